/*
 * No count is kept.
 */
package net.minecraft;

/** Stand-in for the game's ItemStack (no part of the mods). */
public final class class_1799 {
    final class_1792 item;

    public class_1799(class_1792 item) {
        this.item = item;
    }
}
