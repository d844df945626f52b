package standin.game;

import com.mojang.blaze3d.platform.TextureUtil;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import io.netty.buffer.Unpooled;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_1011;
import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_4184;
import net.minecraft.class_433;
import net.minecraft.class_4587;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_642;
import net.minecraft.class_7923;

import org.joml.Quaternionf;

/** Stand-in game's script player (no part of the mods): one command a line, as the README lists them. */
public final class Script {
    private final class_310 client = new class_310();
    private final class_634 handler = new class_634();
    private String worldName = "overworld";
    private int mouseX, mouseY;

    public void play(Reader in) throws Exception {
        BufferedReader lines = new BufferedReader(in);
        for (String line; (line = lines.readLine()) != null; ) {
            List<String> words = words(line);
            if (words.isEmpty()) continue;
            System.out.println("> " + line.trim());
            try {
                run(words);
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                System.out.println("error: " + e);
            }
        }
    }

    /** Splits a line into words: '...' and "..." quote, \n in quotes is a newline, # starts a comment. */
    static List<String> words(String line) {
        List<String> out = new ArrayList<>();
        StringBuilder w = null;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '#' && w == null) break;
            if (Character.isWhitespace(c)) {
                if (w != null) out.add(w.toString());
                w = null;
                continue;
            }
            if (w == null) w = new StringBuilder();
            if (c == '\'' || c == '"') {
                int end = line.indexOf(c, i + 1);
                if (end < 0) throw new IllegalArgumentException("unclosed quote: " + line);
                w.append(line, i + 1, end);
                int at;
                while ((at = w.indexOf("\\n")) >= 0) w.replace(at, at + 2, "\n");
                i = end;
            } else {
                w.append(c);
            }
        }
        if (w != null) out.add(w.toString());
        return out;
    }

    private void run(List<String> w) throws Exception {
        switch (w.get(0)) {
            case "world" -> worldName = w.get(1);
            case "connect" -> {
                client.serverEntry = new class_642(w.get(1));
                client.field_1687 = new class_638(worldName);
                client.field_1724 = new class_1309(client.field_1687, 0.5, 65, 0.5, 20, 20);
                for (var l : ClientPlayConnectionEvents.JOIN.listeners()) l.onPlayReady(handler, PacketSender.PRINTER, client);
            }
            case "disconnect" -> {
                for (var l : ClientPlayConnectionEvents.DISCONNECT.listeners()) l.onPlayDisconnect(handler, client);
                client.runTasks();
                client.field_1687 = null;
                client.field_1724 = null;
                client.serverEntry = null;
                // The screen is only closed; the game moves to another screen after leaving a
                // server.
                if (client.field_1755 != null) client.method_1507(null);
            }
            case "packet" -> {
                class_2540 buf = new class_2540(Unpooled.buffer());
                for (String f : w.subList(2, w.size())) {
                    String v = f.substring(2);
                    switch (f.substring(0, 2)) {
                        case "b:" -> buf.writeByte(Integer.parseInt(v));
                        case "i:" -> buf.writeInt(Integer.parseInt(v));
                        case "s:" -> {
                            byte[] b = v.getBytes(StandardCharsets.UTF_8);
                            buf.writeInt(b.length).writeBytes(b);
                        }
                        default -> throw new IllegalArgumentException("field " + f);
                    }
                }
                var receiver = ClientPlayNetworking.RECEIVERS.get(class_2960.method_12829(w.get(1)));
                if (receiver == null) System.out.println("no receiver for " + w.get(1));
                else receiver.receive(client, handler, buf, PacketSender.PRINTER);
            }
            case "block" -> fill(i(w, 1), i(w, 2), i(w, 3), i(w, 1), i(w, 2), i(w, 3), w.get(4));
            case "fill" -> fill(i(w, 1), i(w, 2), i(w, 3), i(w, 4), i(w, 5), i(w, 6), w.get(7));
            case "entity" -> client.field_1687.entities.put(i(w, 1), new class_1309(client.field_1687, d(w, 2), d(w, 3),
                    d(w, 4), w.size() > 5 ? (float) d(w, 5) : 20, w.size() > 6 ? (float) d(w, 6) : 20));
            case "remove" -> client.field_1687.entities.remove(i(w, 1)).removed = true;
            case "player" -> {
                class_1309 p = client.field_1724;
                p.x = d(w, 1);
                p.y = d(w, 2);
                p.z = d(w, 3);
                if (w.size() > 5) {
                    p.yaw = (float) d(w, 4);
                    p.pitch = (float) d(w, 5);
                }
            }
            case "keydown" -> keyDown(i(w, 1));
            case "keyup" -> keyUp(i(w, 1));
            case "key" -> {
                keyDown(i(w, 1));
                keyUp(i(w, 1));
            }
            case "use", "attack" -> {
                int button = w.get(0).equals("use") ? 1 : 0;
                String how = w.get(1);
                if (!how.equals("up")) class_304.set(class_3675.class_307.field_1672, button, true);
                if (!how.equals("down")) class_304.set(class_3675.class_307.field_1672, button, false);
            }
            case "mouse" -> {
                mouseX = i(w, 1);
                mouseY = i(w, 2);
            }
            case "click" -> {
                mouseX = i(w, 1);
                mouseY = i(w, 2);
                if (client.field_1755 != null) client.field_1755.method_25402(mouseX, mouseY, w.size() > 3 ? i(w, 3) : 0);
            }
            case "scroll" -> {
                if (client.field_1755 != null) client.field_1755.method_25401(d(w, 1), d(w, 2), d(w, 3));
            }
            case "type" -> {
                for (char c : w.get(1).toCharArray()) if (client.field_1755 != null) client.field_1755.method_25400(c, 0);
            }
            case "tick" -> {
                for (int n = w.size() > 1 ? i(w, 1) : 1; n > 0; n--) tick();
            }
            case "wait" -> {
                long end = System.currentTimeMillis() + i(w, 1);
                do {
                    client.runTasks();
                    Thread.sleep(5);
                } while (System.currentTimeMillis() < end);
                client.runTasks();
            }
            case "render" -> render();
            case "save" -> save(class_2960.method_12829(w.get(1)), new File(w.get(2)));
            default -> throw new IllegalArgumentException("unknown command " + w.get(0));
        }
    }

    private static int i(List<String> w, int at) {
        return Integer.parseInt(w.get(at));
    }

    private static double d(List<String> w, int at) {
        return Double.parseDouble(w.get(at));
    }

    private void fill(int x1, int y1, int z1, int x2, int y2, int z2, String id) {
        var state = class_7923.field_41175.method_10223(class_2960.method_12829(id)).method_9564();
        for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++)
            for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++)
                for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++)
                    client.field_1687.set(new class_2338(x, y, z), state);
    }

    private void keyDown(int code) {
        class_3675.HELD.add(code);
        if (client.field_1755 != null) client.field_1755.method_25404(code, 0, 0);
        else if (code == 256 && client.field_1687 != null) client.method_1507(new class_433(true));
        else class_304.set(class_3675.class_307.field_1668, code, true);
    }

    private void keyUp(int code) {
        class_3675.HELD.remove(code);
        class_304.set(class_3675.class_307.field_1668, code, false);
    }

    private void tick() {
        client.runTasks();
        // Start and end listeners fire back to back with no game tick between them, unlike the
        // game, which ticks the world and player in between.
        for (var l : ClientTickEvents.START_CLIENT_TICK.listeners()) l.onStartTick(client);
        for (var l : ClientTickEvents.END_CLIENT_TICK.listeners()) l.onEndTick(client);
    }

    private void render() {
        client.runTasks();
        int width = client.method_22683().scaledWidth, height = client.method_22683().scaledHeight;
        class_1309 p = client.field_1724;
        if (client.field_1687 != null && p != null) {
            System.out.println("-- world");
            // Eye height is fixed at 1.62, while the game uses the player's current eye height,
            // lower when sneaking.
            class_4184 camera = new class_4184(new net.minecraft.class_243(p.x, p.y + 1.62, p.z),
                    new Quaternionf().rotationYXZ((float) Math.toRadians(-p.yaw), (float) Math.toRadians(p.pitch), 0));
            class_4587 matrices = new class_4587();
            WorldRenderContext ctx = new WorldRenderContext() {
                @Override public class_4587 matrixStack() {
                    return matrices;
                }

                @Override public class_4184 camera() {
                    return camera;
                }

                // Always a whole tick, where the game passes the fraction of a tick elapsed since
                // the last one.
                @Override public float tickDelta() {
                    return 1f;
                }
            };
            // Only these two world render events fire; Fabric's other stages, such as START and
            // LAST, never run here.
            for (var l : WorldRenderEvents.AFTER_ENTITIES.listeners()) l.afterEntities(ctx);
            boolean outline = true;
            // Every listener runs and a null outline context is passed, unlike Fabric, which gives
            // a real context and stops at the first listener returning false.
            for (var l : WorldRenderEvents.BLOCK_OUTLINE.listeners()) outline &= l.onBlockOutline(ctx, null);
            System.out.println("outline " + (outline ? "shown" : "hidden"));
            System.out.println("-- hud");
            // Hardcore hearts are only printed here, not drawn as in the game.
            System.out.println("hearts " + (client.field_1687.method_28104().method_152() ? "hardcore" : "normal"));
            class_332 hud = new class_332(width, height);
            for (var l : HudRenderCallback.EVENT.listeners()) l.onHudRender(hud, 1f);
        }
        if (client.field_1755 != null) {
            System.out.println("-- screen");
            client.field_1755.method_25394(new class_332(width, height), mouseX, mouseY, 1f);
        }
    }

    private void save(class_2960 id, File file) throws Exception {
        TextureUtil.Storage s = client.method_1531().storage(id);
        if (s == null) throw new IllegalArgumentException("no texture " + id);
        BufferedImage img = new BufferedImage(s.width, s.height, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < s.level0.length; i++) img.setRGB(i % s.width, i / s.width, class_1011.swapRedBlue(s.level0[i]));
        ImageIO.write(img, "png", file);
        System.out.println("saved " + file);
    }
}
