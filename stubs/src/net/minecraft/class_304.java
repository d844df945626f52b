package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the game's KeyBinding (no part of the mods): counts presses and follows its key. */
public class class_304 {
    static final List<class_304> ALL = new ArrayList<>();

    private final class_3675.class_306 key;
    private int presses;
    private boolean down;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        key = new class_3675.class_306(type, code);
        ALL.add(this);
    }

    public boolean method_1436() {
        if (presses == 0) return false;
        presses--;
        return true;
    }

    public boolean method_1434() {
        return down;
    }

    public boolean method_1417(int keyCode, int scanCode) {
        // The scan code is ignored here, while the game's KeyBinding compares it when the key code
        // is unknown.
        return key.method_1442() == class_3675.class_307.field_1668 && key.method_1444() == keyCode;
    }

    public class_3675.class_306 boundKey() {
        return key;
    }

    /** A key or button of the given kind goes down (counted as a press) or up. */
    public static void set(class_3675.class_307 type, int code, boolean down) {
        for (class_304 b : ALL) {
            if (b.key.method_1442() != type || b.key.method_1444() != code) continue;
            if (down) b.presses++;
            b.down = down;
        }
    }
}
