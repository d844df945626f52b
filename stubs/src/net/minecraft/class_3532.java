package net.minecraft;

import java.awt.Color;

/** Stand-in for the game's MathHelper (no part of the mods). */
public final class class_3532 {
    private class_3532() {}

    public static float method_15374(float x) {
        // Exact Math.sin here, where the game reads a lookup table.
        return (float) Math.sin(x);
    }

    /** hsvToRgb: 0xRRGGBB. */
    public static int method_15369(float h, float s, float v) {
        return Color.HSBtoRGB(h, s, v) & 0xFFFFFF;
    }
}
