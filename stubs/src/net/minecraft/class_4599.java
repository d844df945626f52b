package net.minecraft;

/** Stand-in for the game's BufferBuilderStorage (no part of the mods). */
public final class class_4599 {
    private final class_4597.class_4598 immediate = new class_4597.class_4598();

    public class_4597.class_4598 method_23000() {
        return immediate;
    }
}
