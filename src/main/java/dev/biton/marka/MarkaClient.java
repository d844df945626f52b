package dev.biton.marka;

import java.util.Locale;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_310;
import net.minecraft.class_642;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fabric istemci giriş noktası. Bağlanılan yerel sunucunun portundan hangi oyunda
 * olunduğunu anlar; sunucudan çıkınca dünyadaki logoları temizler.
 */
public final class MarkaClient implements ClientModInitializer {

    static final Logger LOG = LoggerFactory.getLogger("Biton Marka");

    /**
     * These ports are the keys of GAMES; port() returns -1 for any other port, so a new game needs
     * both a constant and a map entry.
     */
    static final int SURF = 25565;
    static final int DROPPER = 25566;
    static final int BLOK = 25567;
    static final int KUM = 25568;
    static final int PARKUR = 25569;

    private static final Map<Integer, String> GAMES = Map.of(
            SURF, "Minecraft Surf",
            DROPPER, "Biton Dropper",
            BLOK, "Blok Dizme",
            KUM, "Biton Kum",
            PARKUR, "Biton Parkur");

    @Override
    public void onInitializeClient() {
        ClientTickEvents.END_CLIENT_TICK.register(WorldLogos::tick);
        WorldRenderEvents.AFTER_ENTITIES.register(WorldLogos::render);

        // Clearing is handed to the client executor so it runs on the same thread as tick and
        // render, which share WorldLogos' static state.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) ->
                client.execute(WorldLogos::clear));
    }

    /** Oyunun bağlandığı yerel portu döndürür; yerel olmayan veya bilinmeyen adreste -1. */
    static int port() {
        class_642 info = class_310.method_1551().method_1558();
        if (info == null || info.field_3761 == null) {
            return -1;
        }
        String address = info.field_3761.trim().toLowerCase(Locale.ROOT);
        // The last colon splits host from port, e.g. "localhost:25567" gives host "localhost" and
        // port 25567 (BLOK); an address with no colon (-1) or a leading colon (0) yields -1, so a
        // bare "localhost" is not recognised even though 25565 is SURF.
        int colon = address.lastIndexOf(':');
        if (colon <= 0) {
            return -1;
        }

        String host = address.substring(0, colon);
        if (!host.equals("localhost") && !host.equals("127.0.0.1")) {
            return -1;
        }

        try {
            // A non-numeric tail such as "localhost:abc" throws and falls to -1.
            int port = Integer.parseInt(address.substring(colon + 1));
            return GAMES.containsKey(port) ? port : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** O an bağlı oyunun adı; bilinen bir oyun değilse null. */
    public static String gameName() {
        // A port of -1 is never a key, so Map.get returns null for unknown or non-local servers.
        return GAMES.get(port());
    }
}
