/*
 * BlockOutlineContext carries nothing here.
 */
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_4184;
import net.minecraft.class_4587;

/** Stand-in for Fabric API's WorldRenderContext (no part of the mods). */
public interface WorldRenderContext {
    class_4587 matrixStack();

    class_4184 camera();

    float tickDelta();

    interface BlockOutlineContext {
    }
}
