/*
 * Holds the client's copy of the server-driven mode: the config JSON, the area origin and size,
 * cell ownership by team, two panel slots and score fields, all static. read decodes a type byte
 * and its payload on the calling thread, checks counts and slot, then schedules the change through
 * client.execute. Cells live in a W×W×H box at (ox, oy, oz), indexed with x varying fastest, then
 * z, then y. cellAt and posOf convert between world positions and indices. version increases
 * whenever the cells or config change.
 */
package dev.biton.blokmod;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7923;

/** İstemci blok dizme durumu — sunucu paketleriyle güncellenir. */
public final class BlokState {
    private BlokState() {}

    /** Sunucudan gelen yapılandırma JSON'u. null = blok dizme kapalı. */
    static JsonObject config;

    /**
     * W is the side length on both x and z; H is the height in blocks.
     */
    static int ox, oy, oz, W, H, panelY, panelZ;

    /** Dizilmiş hücreler: idx → team. */
    static final Map<Integer, Integer> CELLS = new HashMap<>();

    /**
     * Slots 0 and 1; -1 means empty.
     */
    static final int[] PANEL = {-1, -1};
    static final String[] PANEL_NAME = {"", ""};

    /**
     * total starts at 1 and is kept at least 1 by case 6, so filled/total never divides by zero.
     */
    static int wins, winTarget = 20, filled, total = 1, countdown = -1, jail;

    /** Render önbelleği bunu izler — her değişimde artar. */
    static long version;

    static boolean active() {
        return config != null;
    }

    /**
     * The payload is read immediately; only the state update is deferred to the client thread.
     * Unknown types are ignored.
     */
    static void read(class_310 client, class_2540 buf) {
        int type = buf.readByte();
        switch (type) {
            case 1 -> {
                String json = str(buf);
                client.execute(() -> setConfig(JsonParser.parseString(json).getAsJsonObject()));
            }
            case 2 -> {
                int team = buf.readInt();
                String owner = str(buf);
                String[] urls = {str(buf), str(buf), str(buf)};
                client.execute(() -> Photos.request(team, owner, urls));
            }
            case 3 -> {
                int team = buf.readInt();
                int n = buf.readInt();
                // A count outside 0..1,000,000 drops the rest of the packet.
                if (n < 0 || n > 1_000_000) return;
                int[] cells = new int[n];
                for (int i = 0; i < n; i++) cells[i] = buf.readInt();
                client.execute(() -> {
                    // A cell that already has an owner is overwritten with the new team.
                    for (int i : cells) CELLS.put(i, team);
                    version++;
                });
            }
            case 4 -> {
                int n = buf.readInt();
                // A negative count means clear every cell.
                if (n < 0) {
                    client.execute(() -> {
                        CELLS.clear();
                        version++;
                    });
                    return;
                }
                if (n > 1_000_000) return;
                int[] cells = new int[n];
                for (int i = 0; i < n; i++) cells[i] = buf.readInt();
                client.execute(() -> {
                    for (int i : cells) CELLS.remove(i);
                    version++;
                });
            }
            case 5 -> {
                int slot = buf.readInt();
                int id = buf.readInt();
                String name = str(buf);
                // Name and id are read first, so the packet is fully consumed even when the slot
                // is rejected.
                if (slot < 0 || slot > 1) return;
                client.execute(() -> {
                    PANEL[slot] = id;
                    PANEL_NAME[slot] = name;
                });
            }
            case 6 -> {
                int wins = buf.readInt();
                int winTarget = buf.readInt();
                int filled = buf.readInt();
                int total = buf.readInt();
                int countdown = buf.readInt();
                int jail = buf.readInt();
                client.execute(() -> {
                    BlokState.wins = wins;
                    BlokState.winTarget = winTarget;
                    BlokState.filled = filled;
                    BlokState.total = Math.max(1, total);
                    BlokState.countdown = countdown;
                    BlokState.jail = jail;
                });
            }
            case 7 -> {
                // Sunucu ritim için bekleme süresini ms olarak bildirir.
                int ms = buf.readInt();
                // The wait is floored at 40 ms, minus 15 ms; 500 gives now+485, and 10 gives
                // now+25.
                client.execute(() -> BlokClient.rhythmUntil =
                        System.currentTimeMillis() + Math.max(40, ms) - 15L);
            }
            case 20 -> {
                // KapisHud verisi (JSON).
                String json = str(buf);
                client.execute(() -> KapisHud.set(json));
            }
        }
    }

    static void setConfig(JsonObject o) {
        // Compared against raw values before clamping, so a W or H of 0 or less always counts as a
        // resize; an oy change alone keeps the cells.
        boolean resized = config == null
                || i(o, "W") != W || i(o, "H") != H
                || i(o, "ox") != ox || i(o, "oz") != oz;
        config = o;
        ox = i(o, "ox");
        oy = i(o, "oy");
        oz = i(o, "oz");
        // Clamped to 1 so the index math in posOf and layerState never divides by zero.
        W = Math.max(1, i(o, "W"));
        H = Math.max(1, i(o, "H"));
        panelY = i(o, "panelY");
        panelZ = i(o, "panelZ");
        if (resized) CELLS.clear();
        version++;
    }

    /**
     * Scores and countdown are left as they are; only the config, cells and panels reset.
     */
    static void clear() {
        config = null;
        CELLS.clear();
        PANEL[0] = PANEL[1] = -1;
        PANEL_NAME[0] = PANEL_NAME[1] = "";
        version++;
    }

    /** Dünya blok konumu → hücre indeksi; alanın dışındaysa -1. */
    static int cellAt(class_2338 p) {
        int lx = p.method_10263() - ox;
        int ly = p.method_10264() - oy;
        int lz = p.method_10260() - oz;
        if (lx < 0 || lz < 0 || ly < 0 || lx >= W || lz >= W || ly >= H) return -1;
        // With W=10, H=6 and origin 0, the position (3,2,4) gives (2*10+4)*10+3 = 243.
        return (ly * W + lz) * W + lx;
    }

    /** Hücrenin dünya konumu. */
    static class_2338 posOf(int i) {
        // Inverse of cellAt: 243 gives x 3, z 24%10 = 4, y 243/100 = 2.
        int lx = i % W;
        int lz = (i / W) % W;
        int ly = i / (W * W);
        return new class_2338(ox + lx, oy + ly, oz + lz);
    }

    /** Katmanın blok durumu: alt 1/3 layer1, orta layer2, üst layer3 (hava = taş). */
    static class_2680 layerState(int i) {
        int ly = i / (W * W);
        // With H=6, rows 0–1 map to part 0, 2–3 to part 1 and 4–5 to part 2; the min caps the part
        // at 2.
        int part = Math.min(2, ly * 3 / H);
        String id = s("layer" + (part + 1), "minecraft:stone");
        class_2248 b = class_7923.field_41175.method_10223(class_2960.method_12829(id));
        return b == class_2246.field_10124 ? class_2246.field_10340.method_9564() : b.method_9564();
    }

    /**
     * A missing key reads as false; a non-primitive value makes getAsBoolean throw.
     */
    static boolean b(String key) {
        return config != null && config.has(key) && config.get(key).getAsBoolean();
    }

    static int n(String key, int def) {
        return config != null && config.has(key) ? config.get(key).getAsInt() : def;
    }

    static String s(String key, String def) {
        return config != null && config.has(key) ? config.get(key).getAsString() : def;
    }

    /**
     * A missing key reads as 0.
     */
    private static int i(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsInt() : 0;
    }

    static String str(class_2540 buf) {
        int len = buf.readInt();
        // A negative length or one over 65,536 throws, and the receiver logs it and drops the
        // packet.
        if (len < 0 || len > 65_536) throw new IllegalArgumentException("metin \u00e7ok uzun");
        byte[] b = new byte[len];
        buf.readBytes(b);
        return new String(b, StandardCharsets.UTF_8);
    }
}
