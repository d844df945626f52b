/*
 * Wires the mod into the client. Packets on IN are decoded by State.read; joining sends a one-byte
 * hello on OUT; disconnecting clears State and then Photos on the client thread. The world-render
 * and HUD hooks hand drawing to TagDraw and Hud.
 */
package dev.biton.survivormod;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** İstemci girişi: kanal kaydı, bağlantı olayları ve çizim kancaları. */
public final class SurvivorClient implements ClientModInitializer {

    public static final Logger LOG = LoggerFactory.getLogger("Biton Survivor");

    static final class_2960 IN = new class_2960("biton", "survivor");
    static final class_2960 OUT = new class_2960("biton", "survivorc");

    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(IN, (client, handler, buf, sender) -> {
            try {
                State.read(client, buf);
            } catch (Exception e) {
                LOG.warn("Survivor paketi okunamadı: {}", e.toString());
            }
        });

        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            var b = PacketByteBufs.create();
            b.writeByte(1); // hello
            sender.sendPacket(OUT, b);
        });
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) ->
                client.execute(() -> {
                    // State goes first so active is already false when in-flight photo uploads
                    // arrive, and they discard their images.
                    State.clear();
                    Photos.clear();
                }));

        WorldRenderEvents.AFTER_ENTITIES.register(TagDraw::render);
        HudRenderCallback.EVENT.register(Hud::render);

        LOG.info("Biton Survivor yüklendi (kanal biton:survivor)");
    }
}
