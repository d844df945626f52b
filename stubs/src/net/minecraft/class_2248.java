/*
 * Every block has one shared state, and state queries read its property bits.
 */
package net.minecraft;

/** Stand-in for the game's Block (no part of the mods): a name, a few properties and an item. */
public class class_2248 {
    /** Property bits of the stand-in's small block registry. */
    public static final int AIR = 1, CUBE = 2, OPAQUE = 4, SOLID = 8, FLUID = 16, ITEM = 32;

    final String name;
    final int props;
    class_1792 item = class_1802.field_8162;
    private final class_2680 state = new class_2680(this);

    public class_2248(String name, int props) {
        this.name = name;
        this.props = props;
    }

    boolean is(int prop) {
        return (props & prop) != 0;
    }

    public class_2680 method_9564() {
        return state;
    }

    public class_1792 method_8389() {
        return item;
    }

    public class_5250 method_9518() {
        return class_2561.method_43470(name);
    }
}
