/*
 * World and position arguments are ignored, and answers come only from the block's property bits.
 */
package net.minecraft;

/** Stand-in for the game's BlockState (no part of the mods): answers from its block's properties. */
public final class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) {
        this.block = block;
    }

    public class_2248 method_26204() {
        return block;
    }

    public boolean method_26215() {
        return block.is(class_2248.AIR);
    }

    /** isOpaqueFullCube. */
    public boolean method_26216(class_1922 world, class_2338 pos) {
        return block.is(class_2248.OPAQUE) && block.is(class_2248.CUBE);
    }

    /** isFullCube. */
    public boolean method_26234(class_1922 world, class_2338 pos) {
        return block.is(class_2248.CUBE);
    }

    /** isSolid. */
    public boolean method_51367() {
        return block.is(class_2248.SOLID);
    }

    public class_3610 method_26227() {
        return block.is(class_2248.FLUID) ? class_3610.FULL : class_3610.EMPTY;
    }

    public boolean method_27852(class_2248 other) {
        return block == other;
    }
}
