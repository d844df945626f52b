/*
 * Only two events are offered, each a plain listener list.
 */
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

/** Stand-in for Fabric API's WorldRenderEvents (no part of the mods). */
public final class WorldRenderEvents {
    public static final Event<AfterEntities> AFTER_ENTITIES = new Event<>();
    public static final Event<BlockOutline> BLOCK_OUTLINE = new Event<>();

    private WorldRenderEvents() {}

    public interface AfterEntities {
        void afterEntities(WorldRenderContext ctx);
    }

    public interface BlockOutline {
        boolean onBlockOutline(WorldRenderContext ctx, WorldRenderContext.BlockOutlineContext outline);
    }
}
