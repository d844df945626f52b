/*
 * No block entity is made.
 */
package net.minecraft;

/** Stand-in for the game's BlockWithEntity (no part of the mods). */
public class class_2237 extends class_2248 {
    public class_2237(String name, int props) {
        super(name, props);
    }
}
