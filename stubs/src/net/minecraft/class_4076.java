package net.minecraft;

/** Stand-in for the game's ChunkSectionPos (no part of the mods). */
public final class class_4076 {
    private class_4076() {}

    public static int method_18675(int coord) {
        return coord >> 4;
    }
}
