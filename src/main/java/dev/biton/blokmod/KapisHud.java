/*
 * Shows a server-sent list of text lines in a box on the left edge, and turns presses of keys
 * named by the server into messages back to it. set replaces the JSON held in data, render draws
 * its "lines" array, and tick checks each key of its "keys" object against the window's key state.
 * tick uses DOWN so that each press fires only once. clear drops both the data and the record of
 * held keys.
 */
package dev.biton.blokmod;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3675;

/**
 * Sunucunun tag 20 ile yolladığı satırları sol kenarda gösterir; {"lines":[...],"keys":{"kod":"metin"}}
 * içindeki tuşlara basılınca metni sunucuya geri yollatır.
 */
final class KapisHud {
    /**
     * The last object that parsed; null until the first good set and again after clear.
     */
    private static JsonObject data;
    /** Keys that were down at the last tick, for edge detection. */
    private static final Set<Integer> DOWN = new HashSet<>();

    private KapisHud() {}

    /** Runs on the client thread; text that does not parse leaves the old data in place. */
    static void set(String json) {
        try {
            data = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            BlokClient.LOG.warn("KapisHud verisi okunamad\u0131: {}", e.toString());
        }
    }

    static void clear() {
        data = null;
        DOWN.clear();
    }

    static void render(class_332 ctx, boolean active) {
        if (!active || data == null || !data.has("lines")) return;
        class_327 tr = class_310.method_1551().field_1772;
        JsonArray lines = data.getAsJsonArray("lines");
        int w = 0;
        // The box is as wide as the widest line plus 8 pixels of padding.
        for (JsonElement l : lines) w = Math.max(w, tr.method_1727(l.getAsString()));
        // Centres the block of 10-pixel rows vertically: with method_51443() at 240 and one line,
        // y is 115 and the box spans 112 to 126.
        int y = (ctx.method_51443() - lines.size() * 10) / 2;
        ctx.method_25294(0, y - 3, w + 8, y + lines.size() * 10 + 1, 0x90000000);
        for (JsonElement l : lines) {
            ctx.method_51433(tr, l.getAsString(), 4, y, 0xFFFFFFFF, true);
            y += 10;
        }
    }

    /** Each key of "keys" that went down since the last tick sends its text once. */
    static void tick(class_310 client, boolean active, Consumer<String> send) {
        // Whenever keys are not watched (inactive, no data, field_1755 set, or no "keys"), DOWN is
        // emptied. A key still held when watching resumes therefore counts as a new press and
        // sends once.
        if (!active || data == null || client.field_1755 != null || !data.has("keys")) {
            DOWN.clear();
            return;
        }
        long window = client.method_22683().method_4490();
        for (Map.Entry<String, JsonElement> k : data.getAsJsonObject("keys").entrySet()) {
            // Each key of "keys" must be a decimal integer key code.
            int code = Integer.parseInt(k.getKey());
            // Releasing a key removes its code. Set.add returns true only for a code not already
            // held, so a key held across many ticks sends its text a single time.
            if (!class_3675.method_15987(window, code)) DOWN.remove(code);
            else if (DOWN.add(code)) send.accept(k.getValue().getAsString());
        }
    }
}
