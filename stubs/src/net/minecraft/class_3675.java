package net.minecraft;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for the game's InputUtil (no part of the mods): answers from the keys held down. */
public final class class_3675 {
    /** GLFW key codes held down now. */
    public static final Set<Integer> HELD = new HashSet<>();

    private class_3675() {}

    public static boolean method_15987(long window, int code) {
        // The window handle is ignored here; the game asks GLFW for that key's state.
        return HELD.contains(code);
    }

    /** Stand-in for InputUtil.Key. */
    public static final class class_306 {
        private final class_307 type;
        private final int code;

        class_306(class_307 type, int code) {
            this.type = type;
            this.code = code;
        }

        public class_307 method_1442() {
            return type;
        }

        public int method_1444() {
            return code;
        }
    }

    /** Stand-in for InputUtil.Type: keyboard keys and mouse buttons. */
    public enum class_307 {
        field_1668, field_1672
    }
}
