package net.minecraft;

/** Stand-in for the game's Hand (no part of the mods). */
public enum class_1268 {
    field_5808, field_5810
}
