package net.minecraft;

import org.joml.Quaternionf;

/** Stand-in for the game's Camera (no part of the mods): at the player's eye. */
public final class class_4184 {
    private final class_243 pos;
    private final Quaternionf rotation;

    public class_4184(class_243 pos, Quaternionf rotation) {
        this.pos = pos;
        this.rotation = rotation;
    }

    public class_243 method_19326() {
        return pos;
    }

    public Quaternionf method_23767() {
        return rotation;
    }
}
