/*
 * Only getBlockState is offered.
 */
package net.minecraft;

/** Stand-in for the game's BlockView (no part of the mods). */
public interface class_1922 {
    class_2680 method_8320(class_2338 pos);
}
