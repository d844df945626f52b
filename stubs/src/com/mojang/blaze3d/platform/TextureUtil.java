/*
 * Ids count up from 1, and prepareImage only records sizes and rebinds; no graphics memory is
 * touched.
 */
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the game's TextureUtil (no part of the mods): records what a texture's storage and uploads hold. */
public final class TextureUtil {
    /** What the stand-in's graphics memory holds for one texture id. */
    public static final class Storage {
        public int width, height, maxLevel, uploads;
        /** Level 0 as ABGR pixels, kept for the script's save command. */
        public int[] level0;
    }

    public static final Map<Integer, Storage> STORAGE = new HashMap<>();
    /** The texture that uploads go to, as the one bound last. */
    public static int bound;
    private static int nextId = 1;

    private TextureUtil() {}

    public static int generateTextureId() {
        return nextId++;
    }

    public static void prepareImage(int id, int maxLevel, int width, int height) {
        Storage s = new Storage();
        s.width = width;
        s.height = height;
        s.maxLevel = maxLevel;
        STORAGE.put(id, s);
        bound = id;
    }
}
