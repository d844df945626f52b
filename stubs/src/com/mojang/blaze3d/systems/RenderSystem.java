/*
 * Every call is empty, so nothing is checked.
 */
package com.mojang.blaze3d.systems;

/** Stand-in for the game's RenderSystem (no part of the mods): the stand-in renders nothing, so these do nothing. */
public final class RenderSystem {
    private RenderSystem() {}

    public static void assertOnRenderThreadOrInit() {
    }

    public static void enableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void disableBlend() {
    }
}
