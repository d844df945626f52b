/*
 * The size is fixed at 427x240 and the handle is always 1.
 */
package net.minecraft;

/** Stand-in for the game's Window (no part of the mods): a handle and the scaled size. */
public final class class_1041 {
    public final int scaledWidth = 427, scaledHeight = 240;

    public long method_4490() {
        return 1L;
    }
}
