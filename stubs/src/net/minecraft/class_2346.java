/*
 * Nothing falls; only name and properties are kept.
 */
package net.minecraft;

/** Stand-in for the game's FallingBlock (no part of the mods). */
public class class_2346 extends class_2248 {
    public class_2346(String name, int props) {
        super(name, props);
    }
}
