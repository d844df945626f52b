package net.minecraft;

/** Stand-in for the game's FluidState (no part of the mods). */
public final class class_3610 {
    static final class_3610 EMPTY = new class_3610(), FULL = new class_3610();

    public boolean method_15769() {
        return this == EMPTY;
    }
}
