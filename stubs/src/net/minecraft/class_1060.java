/*
 * Registering loads the texture at once. A failure is printed and leaves the id unregistered, and
 * success prints the size and upload count.
 */
package net.minecraft;

import com.mojang.blaze3d.platform.TextureUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for the game's TextureManager (no part of the mods): loads at registration and prints what it got. */
public final class class_1060 {
    private final Map<class_2960, class_1044> textures = new HashMap<>();

    public void method_4616(class_2960 id, class_1044 texture) {
        try {
            texture.method_4625(new class_3300());
        } catch (IOException e) {
            System.out.println("texture " + id + " failed: " + e);
            return;
        }
        textures.put(id, texture);
        TextureUtil.Storage s = TextureUtil.STORAGE.get(texture.method_4624());
        System.out.printf(java.util.Locale.ROOT, "texture %s %dx%d mips %d%n", id, s.width, s.height, s.uploads);
    }

    public void method_4615(class_2960 id) {
        if (textures.remove(id) != null) System.out.println("texture destroyed " + id);
    }

    /** A layer or drawTexture names a texture: it must be registered or found in the assets. */
    void use(class_2960 id) {
        if (!textures.containsKey(id) && class_3300.asset(id) == null) System.out.println("missing texture " + id);
    }

    /** Level 0 of a registered texture, or null. */
    public TextureUtil.Storage storage(class_2960 id) {
        class_1044 t = textures.get(id);
        return t == null ? null : TextureUtil.STORAGE.get(t.method_4624());
    }
}
