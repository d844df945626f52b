package net.minecraft;

import com.mojang.blaze3d.platform.TextureUtil;

import java.io.IOException;

/** Stand-in for the game's AbstractTexture (no part of the mods). */
public abstract class class_1044 {
    private int glId = -1;

    public int method_4624() {
        if (glId < 0) glId = TextureUtil.generateTextureId();
        return glId;
    }

    /** setFilter: the stand-in samples nothing. */
    public void method_4527(boolean bilinear, boolean mipmap) {
    }

    public abstract void method_4625(class_3300 manager) throws IOException;
}
