package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Stand-in for the game's DrawContext (no part of the mods): prints each call in screen coordinates. */
public final class class_332 {
    private final class_4587 matrices = new class_4587();
    private final int width, height;

    public class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public class_4587 method_51448() {
        return matrices;
    }

    public int method_51421() {
        return width;
    }

    public int method_51443() {
        return height;
    }

    /** A point after the matrix, as "x y". */
    private String at(float x, float y) {
        Vector3f p = matrices.method_23760().method_23761().transformPosition(x, y, 0, new Vector3f());
        return num(p.x) + " " + num(p.y);
    }

    private String scale() {
        Matrix4f m = matrices.method_23760().method_23761();
        return m.m00() == 1f ? "" : " x" + num(m.m00());
    }

    private static String num(float v) {
        return v == Math.round(v) ? String.valueOf(Math.round(v)) : String.format(java.util.Locale.ROOT, "%.1f", v);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        // Corners are printed as passed, unordered, while the game's fill orders them before
        // drawing.
        System.out.printf(java.util.Locale.ROOT, "fill %s %s #%08X%n", at(x1, y1), at(x2, y2), color);
    }

    public int method_51433(class_327 tr, String s, int x, int y, int color, boolean shadow) {
        return method_51439(tr, class_2561.method_43470(s), x, y, color, shadow);
    }

    public int method_51439(class_327 tr, class_2561 text, int x, int y, int color, boolean shadow) {
        System.out.printf(java.util.Locale.ROOT, "text \"%s\" %s #%08X%s%n", text, at(x, y), color, scale());
        return x + text.width();
    }

    public void method_27534(class_327 tr, class_2561 text, int centerX, int y, int color) {
        method_51439(tr, text, centerX - text.width() / 2, y, color, true);
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        System.out.printf(java.util.Locale.ROOT, "scissor %d %d %d %d%n", x1, y1, x2, y2);
    }

    public void method_44380() {
        System.out.println("scissor off");
    }

    public void method_51427(class_1799 stack, int x, int y) {
        System.out.printf(java.util.Locale.ROOT, "item %s %s%s%n", stack.item, at(x, y), scale());
    }

    public void method_51438(class_327 tr, class_2561 text, int x, int y) {
        System.out.printf(java.util.Locale.ROOT, "tooltip \"%s\" %s%n", text, at(x, y));
    }

    public void method_25293(class_2960 id, int x, int y, int w, int h, float u, float v, int regionW, int regionH,
                             int textureW, int textureH) {
        // The texture region and size arguments are ignored here; the game draws that region of
        // the texture.
        class_310.method_1551().method_1531().use(id);
        System.out.printf(java.util.Locale.ROOT, "texture %s %s %s%n", id, at(x, y), at(x + w, y + h));
    }
}
