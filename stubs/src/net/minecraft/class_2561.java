package net.minecraft;

/** Stand-in for the game's Text (no part of the mods). */
public interface class_2561 {
    static class_5250 method_43470(String s) {
        return new class_5250(s);
    }

    String getString();

    /** Width in the stand-in's font: 6 px a character, 7 when bold. */
    int width();
}
