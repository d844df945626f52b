package net.minecraft;

/** Stand-in for the game's ServerInfo (no part of the mods): the entry's address. */
public final class class_642 {
    public String field_3761;

    public class_642(String address) {
        field_3761 = address;
    }
}
