/*
 * Events only hold listeners here, because this Event has no invoker.
 */
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

/** Stand-in for Fabric API's ClientTickEvents (no part of the mods). */
public final class ClientTickEvents {
    public static final Event<StartTick> START_CLIENT_TICK = new Event<>();
    public static final Event<EndTick> END_CLIENT_TICK = new Event<>();

    private ClientTickEvents() {}

    public interface StartTick {
        void onStartTick(class_310 client);
    }

    public interface EndTick {
        void onEndTick(class_310 client);
    }
}
