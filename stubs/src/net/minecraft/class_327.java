package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Stand-in for the game's TextRenderer (no part of the mods): 6 px a character (bold 7), 9 high; prints what it draws in the world. */
public final class class_327 {

    public int method_1727(String s) {
        // Every character is 6 px wide here, where the game measures each glyph's own advance.
        return s.length() * 6;
    }

    public int method_27525(class_2561 text) {
        return text.width();
    }

    /** draw: one line for the text drawn in the world, at its place after the matrix. */
    public int method_30882(class_2561 text, float x, float y, int color, boolean shadow, Matrix4f m,
                            class_4597 buffers, class_6415 layer, int background, int light) {
        Vector3f p = m.transformPosition(x, y, 0, new Vector3f());
        System.out.printf(java.util.Locale.ROOT, "worldtext \"%s\" %.2f %.2f %.2f %s%n", text.getString(), p.x, p.y, p.z, layer);
        return (int) x + text.width();
    }

    /** Stand-in for TextRenderer.TextLayerType. */
    public enum class_6415 {
        field_33993, field_33994
    }
}
