package net.minecraft;

/** Stand-in for the game's GameOptions (no part of the mods): the use and attack buttons. */
public final class class_315 {
    public final class_304 field_1904 = new class_304("key.use", class_3675.class_307.field_1672, 1, "key.categories.gameplay");
    public final class_304 field_1886 = new class_304("key.attack", class_3675.class_307.field_1672, 0, "key.categories.gameplay");
}
