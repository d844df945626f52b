/*
 * Pixels sit in a Java int array, not native memory. Uploads only count and copy level 0 into the
 * bound TextureUtil record, and close just drops the array.
 */
package net.minecraft;

import com.mojang.blaze3d.platform.TextureUtil;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/** Stand-in for the game's NativeImage (no part of the mods): real ABGR pixels. */
public final class class_1011 implements AutoCloseable {
    private final int width, height;
    private int[] pixels;

    public class_1011(class_1012 format, int width, int height, boolean useStb) {
        this(width, height, useStb);
    }

    public class_1011(int width, int height, boolean useStb) {
        this.width = width;
        this.height = height;
        pixels = new int[width * height];
    }

    /** read: decodes a PNG. */
    public static class_1011 method_4309(InputStream in) throws IOException {
        // ImageIO accepts any format it can read, not only PNG.
        BufferedImage img = ImageIO.read(in);
        if (img == null) throw new IOException("not an image");
        class_1011 n = new class_1011(img.getWidth(), img.getHeight(), false);
        for (int y = 0; y < n.height; y++) {
            for (int x = 0; x < n.width; x++) {
                int argb = img.getRGB(x, y);
                n.method_4305(x, y, swapRedBlue(argb));
            }
        }
        return n;
    }

    /** ARGB to ABGR and back. */
    public static int swapRedBlue(int c) {
        return c & 0xFF00FF00 | (c & 0xFF) << 16 | (c >> 16) & 0xFF;
    }

    public int method_4307() {
        return width;
    }

    public int method_4323() {
        return height;
    }

    public void method_4305(int x, int y, int abgr) {
        pixels[y * width + x] = abgr;
    }

    /** upload to the bound texture's storage at the given level. */
    public void method_22619(int level, int offX, int offY, int skipX, int skipY, int w, int h,
                             boolean blur, boolean clamp, boolean mipmap, boolean close) {
        TextureUtil.Storage s = TextureUtil.STORAGE.get(TextureUtil.bound);
        if (s == null || level > s.maxLevel) throw new IllegalStateException("no storage for level " + level);
        s.uploads++;
        if (level == 0) s.level0 = pixels.clone();
        if (close) close();
    }

    /** resizeSubRectTo: scales the given rectangle onto the whole target (nearest pixel). */
    public void method_4300(int x, int y, int w, int h, class_1011 target) {
        for (int ty = 0; ty < target.height; ty++) {
            for (int tx = 0; tx < target.width; tx++) {
                target.method_4305(tx, ty, pixels[(y + ty * h / target.height) * width + x + tx * w / target.width]);
            }
        }
    }

    @Override public void close() {
        pixels = null;
    }

    /** Stand-in for NativeImage.Format. */
    public enum class_1012 {
        field_4997
    }
}
