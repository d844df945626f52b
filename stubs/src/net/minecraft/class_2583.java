/*
 * A null bold throws on unboxing.
 */
package net.minecraft;

/** Stand-in for the game's Style (no part of the mods): bold and a colour. */
public final class class_2583 {
    final boolean bold;
    final int color;

    class_2583(boolean bold, int color) {
        this.bold = bold;
        this.color = color;
    }

    public class_2583 method_10982(Boolean bold) {
        return new class_2583(bold, color);
    }

    public class_2583 method_36139(int color) {
        return new class_2583(bold, color);
    }
}
