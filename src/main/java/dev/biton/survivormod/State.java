/*
 * Holds what the server sends: a tag per entity id, up to five event cards, a HUD settings JSON
 * object and one big title. read decodes one packet, taking every field from the buffer
 * immediately, and defers each write to the client thread through client.execute. clear resets
 * everything at disconnect, and the accessors read keys from the current HUD object, falling back
 * to a default when the key is missing.
 */
package dev.biton.survivormod;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2540;
import net.minecraft.class_310;

/** Sunucudan gelen durum. Paketler okunduktan sonra yazımlar
 *  client.execute içinden yapılır. */
public final class State {

    /**
     * Set only by a type 1 packet and cleared by clear; TagDraw and Photos.upload check it.
     */
    public static volatile boolean active;
    /**
     * Keyed by entity id; written only inside client.execute tasks or clear.
     */
    static final Map<Integer, Tag> TAGS = new HashMap<>();
    static final List<Card> CARDS = new ArrayList<>();
    /**
     * Replaced whole and never mutated, so readers always see one complete object.
     */
    static volatile JsonObject hud = new JsonObject();
    static volatile Big big;

    static final class Tag {
        int kind;
        String name, urls;
    }

    static final class Big {
        String title, sub;
        int titleColor, subColor, stayMs;
        long born;
    }

    /** Olay bildirim kartı; en fazla 5 tanesi tutulur. */
    static final class Card {
        String name;
        String text;
        String urls;
        int tone;
        long born;
    }

    private State() {}

    /**
     * Wire format: a 4-byte length, then that many UTF-8 bytes. A negative length or one longer
     * than the remaining bytes throws, and SurvivorClient logs it.
     */
    private static String str(class_2540 b) {
        int n = b.readInt();
        if (n < 0 || n > b.readableBytes()) {
            throw new IndexOutOfBoundsException("string length " + n
                    + " exceeds readable bytes " + b.readableBytes());
        }
        byte[] d = new byte[n];
        b.readBytes(d);
        return new String(d, StandardCharsets.UTF_8);
    }

    static void read(class_310 client, class_2540 b) {
        // The first byte selects the packet type.
        int type = b.readByte();
        switch (type) {
            // Type 1 resets tags and marks the session active; cards, hud and big are kept.
            case 1 -> client.execute(() -> { // dump
                TAGS.clear();
                active = true;
            });
            case 2 -> {
                // All fields are read here, in wire order, so the deferred task only captures
                // finished values.
                int id = b.readInt();
                Tag t = new Tag();
                t.kind = b.readByte();
                t.name = str(b);
                t.urls = str(b);
                client.execute(() -> { // fotoğrafı önceden yüklemeye başla
                    TAGS.put(id, t);
                    // Starting the photo load now means the texture is often ready before the tag
                    // is first drawn.
                    Photos.get(t.urls, t.name);
                });
            }
            case 3 -> {
                int id = b.readInt();
                client.execute(() -> TAGS.remove(id));
            }
            case 4 -> {
                // The payload must be a JSON object, or getAsJsonObject throws and the packet is
                // dropped.
                JsonObject o = JsonParser.parseString(str(b)).getAsJsonObject();
                client.execute(() -> hud = o);
            }
            case 5 -> {
                Card c = new Card();
                c.name = str(b);
                c.text = str(b);
                c.tone = b.readByte();
                c.urls = str(b);
                client.execute(() -> {
                    // The timestamp is taken on the client thread when the card is queued.
                    c.born = System.currentTimeMillis();
                    Photos.get(c.urls, c.name);
                    CARDS.add(c);
                    while (CARDS.size() > 5) CARDS.remove(0);
                });
            }
            case 6 -> {
                Big t = new Big();
                t.title = str(b);
                t.titleColor = b.readInt();
                t.sub = str(b);
                t.subColor = b.readInt();
                t.stayMs = b.readInt();
                client.execute(() -> {
                    t.born = System.currentTimeMillis();
                    big = t;
                });
            }
            // The unread rest of the packet is ignored.
            default -> { /* bilinmeyen tür — yok say */ }
        }
    }

    /**
     * Runs on the client thread from the disconnect handler.
     */
    static void clear() {
        active = false;
        TAGS.clear();
        CARDS.clear();
        big = null;
        hud = new JsonObject();
    }

    // ---- HUD ayarı okuyucuları; anahtar yoksa varsayılan döner ----

    public static boolean bool(String k, boolean d) {
        JsonElement e = hud.get(k);
        return e == null ? d : e.getAsBoolean();
    }

    static int num(String k, int d) {
        JsonElement e = hud.get(k);
        return e == null ? d : e.getAsInt();
    }

    static String text(String k, String d) {
        JsonElement e = hud.get(k);
        return e == null ? d : e.getAsString();
    }

    /**
     * Returns the nested "c" object, or an empty one when it is missing or not an object, so cb
     * and cn fall back to their defaults.
     */
    private static JsonObject c() {
        JsonElement e = hud.get("c");
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static boolean cb(String k, boolean d) {
        JsonElement e = c().get(k);
        return e == null ? d : e.getAsBoolean();
    }

    static int cn(String k, int d) {
        JsonElement e = c().get(k);
        return e == null ? d : e.getAsInt();
    }
}
