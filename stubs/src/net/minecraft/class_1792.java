package net.minecraft;

/** Stand-in for the game's Item (no part of the mods): known by its id. */
public class class_1792 {
    final String id;

    class_1792(String id) {
        this.id = id;
    }

    @Override public String toString() {
        return id;
    }
}
