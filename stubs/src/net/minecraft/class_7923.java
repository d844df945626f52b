package net.minecraft;

/** Stand-in for the game's Registries (no part of the mods): only the block registry. */
public final class class_7923 {
    public static final class_7922<class_2248> field_41175 = new class_7922<>();

    static {
        class_2246.bootstrap();
    }

    private class_7923() {}
}
