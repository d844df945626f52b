package net.minecraft;

/** Stand-in for the game's Items (no part of the mods): only the air item. */
public final class class_1802 {
    public static final class_1792 field_8162 = new class_1792("minecraft:air");

    private class_1802() {}
}
