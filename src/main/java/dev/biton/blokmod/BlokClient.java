/*
 * Client entry point for a server-driven block placing mode. It registers a receiver on IN whose
 * packets BlokState decodes, sends a hello on join, clears all state on disconnect, and hooks
 * tick, world render and HUD callbacks. Each outgoing message on OUT is a leading type byte
 * followed by ints or length-prefixed UTF-8 strings. While BlokState.active(), each tick reads
 * pending field_1886 and field_1904 presses, breaks blocks first, then places into the aimed empty
 * cell. Each change is applied to the client world right away as well as sent to the server.
 */
package dev.biton.blokmod;

import dev.biton.blokmod.mixin.MinecraftClientAccessor;

import java.nio.charset.StandardCharsets;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1268;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_3965;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** İstemci: sunucu blok yapılandırmasını alır; menü + koyma/kırma/basılı tutma tıklayıcısı (CPS). */
public final class BlokClient implements ClientModInitializer {
    public static final Logger LOG = LoggerFactory.getLogger("Biton Blok");

    /**
     * IN is the channel listened on; OUT carries every message this client sends.
     */
    static final class_2960 IN = new class_2960("biton", "blok");
    static final class_2960 OUT = new class_2960("biton", "blokc");

    /** Menüyü açan tuş (varsayılan B). */
    static class_304 menuKey;

    /** Yerleştirilecek hedef hücre; yoksa null. */
    static class_2338 target;

    /**
     * Fractional leftovers of the clicker rate, carried from tick to tick and reset to 0 whenever
     * the key is not held or a screen is open.
     */
    private static double clickBudget, breakBudget;
    /** Ritim modunda bir sonraki yerleştirmeye izin verilen zaman (ms). */
    static long rhythmUntil;

    @Override
    public void onInitializeClient() {
        // A decoding error is logged and the packet dropped; BlokState.read itself defers state
        // changes through client.execute.
        ClientPlayNetworking.registerGlobalReceiver(IN, (client, handler, buf, sender) -> {
            try {
                BlokState.read(client, buf);
            } catch (Exception e) {
                LOG.warn("Blok paketi okunamad\u0131: {}", e.toString());
            }
        });

        // Oyuna katılınca sunucuya karşılama paketi gönder...
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            // Hello message: type byte 1 followed by int 1.
            class_2540 b = PacketByteBufs.create();
            b.writeByte(1);
            b.writeInt(1);
            sender.sendPacket(OUT, b);
        });

        // ...ve çıkınca durum/HUD kalmasın.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) ->
                client.execute(() -> {
                    // Runs inside client.execute, so it is applied on the same thread as the other
                    // state changes.
                    BlokState.clear();
                    Photos.clear();
                    KapisHud.clear();
                    target = null;
                }));

        // 66 = B tuşu
        menuKey = KeyBindingHelper.registerKeyBinding(new class_304("key.biton_blok.menu", class_3675.class_307.field_1668, 66, "category.biton_blok"));

        ClientTickEvents.START_CLIENT_TICK.register(BlokClient::tick);
        WorldRenderEvents.AFTER_ENTITIES.register(WorldDraw::render);
        HudRenderCallback.EVENT.register(Hud::render);
        HudRenderCallback.EVENT.register((ctx, td) -> KapisHud.render(ctx, BlokState.active()));

        // Blok dizme açıkken vanilya blok çerçevesini bastır.
        WorldRenderEvents.BLOCK_OUTLINE.register((ctx, outline) -> !BlokState.active());

        LOG.info("Biton Blok Dizme y\u00fcklendi (kanal biton:blok)");
    }

    /**
     * Runs at the start of every client tick; the order is menu key, then breaking, then aiming
     * and placing.
     */
    private static void tick(class_310 client) {
        // KapisHud'un ürettiği metni sunucuya gönder.
        KapisHud.tick(client, BlokState.active(), k -> {
            class_2540 b = PacketByteBufs.create();
            b.writeByte(20);
            str(b, k);
            ClientPlayNetworking.send(OUT, b);
        });

        // Menü tuşu — wasPressed'e ek olarak bağlı tuşun fiziksel durumuna da bak.
        boolean pressed = false;
        while (menuKey.method_1436()) pressed = true;
        // The physical key is polled as well, and only a rising edge counts (menuKeyWasDown holds
        // last tick's state); this applies only to a keyboard binding with a positive key code.
        class_3675.class_306 key = KeyBindingHelper.getBoundKeyOf(menuKey);
        boolean down = key.method_1442() == class_3675.class_307.field_1668
                && key.method_1444() > 0
                && class_3675.method_15987(client.method_22683().method_4490(), key.method_1444());
        if (down && !menuKeyWasDown) pressed = true;
        menuKeyWasDown = down;

        // Opens the menu only when no screen is showing and the mode is active.
        if (pressed && client.field_1755 == null && BlokState.active()) {
            client.method_1507(new SettingsScreen());
        }

        // Cleared first so target is null on any early return.
        target = null;
        if (!BlokState.active() || client.field_1724 == null || client.field_1687 == null) return;

        ((MinecraftClientAccessor) client).biton$setItemUseCooldown(4); // sağ tık basılı kalsa bile hızlı seri

        // Press counters are drained even while a screen is open, so clicks made there are not
        // replayed once it closes.
        int presses = 0;
        while (client.field_1690.field_1904.method_1436()) presses++;
        int hits = 0;
        while (client.field_1690.field_1886.method_1436()) hits++;
        if (client.field_1755 != null) { breakBudget = 0; clickBudget = 0; return; }

        // Kırma önce: tıklayıcı açıksa basılı tutuş.
        breakBlocks(client, hits);

        // Aiming happens after breaking, so it sees the world with the broken blocks already
        // removed.
        target = aim(client);
        boolean held = client.field_1690.field_1904.method_1434();

        int places = presses;
        // Ritim modu (piyano): basılı tutulurken izin verilen zamanda bir yerleştirme.
        boolean rhythm = BlokState.b("rhythm") && "piyano".equals(BlokState.s("soundMode", "piyano"));
        if (held && rhythm) {
            clickBudget = 0;
            long now = System.currentTimeMillis();
            // At most one held placement per window: 1500 ms from here, unless a type 7 packet
            // moves rhythmUntil. Separate presses still count through places.
            if (now >= rhythmUntil && target != null) {
                places = Math.max(places, 1);
                rhythmUntil = now + 1500;
            }
        } else if (held && BlokState.b("clicker")) {
            // The rate is 12 per tick when unlimited, otherwise cps/20; cps 30 gives 1.5, so held
            // placements alternate 1, 2, 1, 2 per tick.
            double perTick = BlokState.b("unlimited") ? 12.0 : BlokState.n("cps", 20) / 20.0;
            clickBudget += perTick;
            int extra = (int) clickBudget;
            clickBudget -= extra;
            places = Math.max(places, extra);
        } else {
            clickBudget = 0;
        }

        boolean swung = false;
        for (int k = 0; k < places; k++) {
            // Later placements re-aim, because the previous one already filled its cell locally
            // and the ray now stops on the new block; the loop stops at the first invalid cell.
            class_2338 p = k == 0 ? target : aim(client);
            if (p == null) break;
            int i = BlokState.cellAt(p);
            if (i < 0) break;

            class_2540 b = PacketByteBufs.create();
            b.writeByte(3);
            b.writeInt(p.method_10263());
            b.writeInt(p.method_10264());
            b.writeInt(p.method_10260());
            ClientPlayNetworking.send(OUT, b);

            // Local placement uses the layer block for that cell's height, matching what the
            // server is asked to place.
            client.field_1687.method_8652(p, BlokState.layerState(i), 0);
            // The arm swings once per tick however many blocks were placed.
            if (!swung) {
                client.field_1724.method_6104(class_1268.field_5808);
                swung = true;
            }
        }
        // Refreshed so the target drawn this frame is the next free cell.
        if (swung) target = aim(client);
    }

    /**
     * Each iteration raycasts again and stops at the first miss, a cell outside the area or an
     * empty block; when unlimited, the rate is 6 per tick.
     */
    private static void breakBlocks(class_310 client, int hits) {
        int n = hits;
        if (client.field_1690.field_1886.method_1434() && BlokState.b("clicker")) {
            double perTick = BlokState.b("unlimited") ? 6.0 : BlokState.n("cps", 20) / 20.0;
            breakBudget += perTick;
            int extra = (int) breakBudget;
            breakBudget -= extra;
            n = Math.max(n, extra);
        } else {
            breakBudget = 0;
        }
        for (int k = 0; k < n; k++) {
            // Reach is at least 5 blocks, and 30 when the config sets none.
            double reach = Math.max(5, BlokState.n("reach", 30));
            class_239 hit = client.field_1724.method_5745(reach, 1.0f, false);
            if (!(hit instanceof class_3965 bh) || hit.method_17783() != class_239.class_240.field_1332) return;
            class_2338 p = bh.method_17777();
            if (BlokState.cellAt(p) < 0 || client.field_1687.method_8320(p).method_26215()) return;

            class_2540 b = PacketByteBufs.create();
            b.writeByte(6);
            b.writeInt(p.method_10263());
            b.writeInt(p.method_10264());
            b.writeInt(p.method_10260());
            ClientPlayNetworking.send(OUT, b);

            // Cleared locally to class_2246.field_10124's default state right away, without
            // waiting for the server.
            client.field_1687.method_8652(p, class_2246.field_10124.method_9564(), 0);
            if (k == 0) client.field_1724.method_6104(class_1268.field_5808);
        }
    }

    // Oyuncunun baktığı yüzün önündeki boş hücre. Geçersizse null.
    private static class_2338 aim(class_310 client) {
        double reach = Math.max(5, BlokState.n("reach", 30));
        class_239 hit = client.field_1724.method_5745(reach, 1.0f, false);
        if (!(hit instanceof class_3965 bh) || hit.method_17783() != class_239.class_240.field_1332) return null;
        // The candidate is the neighbour of the hit block across the hit face, and it must lie in
        // the area and be empty in the client world.
        class_2338 p = bh.method_17777().method_10093(bh.method_17780());
        if (BlokState.cellAt(p) < 0 || !client.field_1687.method_8320(p).method_26215()) return null;

        // Oyuncunun durduğu hücrelere koyma.
        class_2338 feet = client.field_1724.method_24515();
        // Both the feet cell and the cell above it are excluded.
        if (p.equals(feet) || p.equals(feet.method_10084())) return null;
        return p;
    }

    /** Ayarları (JSON) sunucuya yolla. */
    static void sendSave(String json) {
        // Type 2 followed by the settings JSON as a string.
        class_2540 b = PacketByteBufs.create();
        b.writeByte(2);
        str(b, json);
        ClientPlayNetworking.send(OUT, b);
    }

    /** Test eylemini sunucuya yolla. */
    static void sendTest(String action) {
        // Type 4 followed by the action name.
        class_2540 b = PacketByteBufs.create();
        b.writeByte(4);
        str(b, action);
        ClientPlayNetworking.send(OUT, b);
    }

    /** Fotoğraf sıfırlama isteği. */
    static void sendPhotoReset() {
        // Type 5 with no payload.
        class_2540 b = PacketByteBufs.create();
        b.writeByte(5);
        ClientPlayNetworking.send(OUT, b);
    }

    /**
     * Writes the byte length (not the character count) as an int, then the UTF-8 bytes;
     * BlokState.str reads this format and rejects lengths over 65,536.
     */
    private static void str(class_2540 b, String s) {
        byte[] d = s.getBytes(StandardCharsets.UTF_8);
        b.writeInt(d.length);
        b.writeBytes(d);
    }

    /**
     * Physical menu key state from the previous tick, used for rising-edge detection.
     */
    static boolean menuKeyWasDown;
}
