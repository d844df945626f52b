package net.minecraft;

/** Stand-in for the game's Element (no part of the mods). */
public interface class_364 {
    /** charTyped. */
    default boolean method_25400(char c, int modifiers) {
        return false;
    }
}
