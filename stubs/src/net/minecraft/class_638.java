package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the game's ClientWorld (no part of the mods): block states by position, entities by id. */
public final class class_638 implements class_1922 {
    private final Map<Long, class_2680> blocks = new HashMap<>();
    public final Map<Integer, class_1297> entities = new HashMap<>();
    private final class_5321 key;
    private final class_631 chunks = new class_631();
    private final class_5271 properties = new class_5271();

    public class_638(String path) {
        key = new class_5321(new class_2960("minecraft", path));
    }

    @Override public class_2680 method_8320(class_2338 pos) {
        class_2680 s = blocks.get(pos.key());
        return s != null ? s : class_2246.field_10124.method_9564();
    }

    /** Sets a block without a word, as the server's own changes arrive. */
    public void set(class_2338 pos, class_2680 state) {
        if (state.method_26215()) blocks.remove(pos.key());
        else blocks.put(pos.key(), state);
    }

    /** setBlockState: the mods' own local changes, printed. */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        set(pos, state);
        System.out.println("set " + pos + " " + class_7923.field_41175.method_10221(state.method_26204()));
        // Flags are ignored and true always returned here; the game uses flags for neighbour
        // updates and re-rendering, and returns false when nothing changed.
        return true;
    }

    public class_1297 method_8469(int id) {
        return entities.get(id);
    }

    public class_5321 method_27983() {
        return key;
    }

    public class_631 method_2935() {
        return chunks;
    }

    public class_5271 method_28104() {
        return properties;
    }

    /** Stand-in for ClientWorld.Properties. */
    public static final class class_5271 {
        boolean hardcore;

        public boolean method_152() {
            return hardcore;
        }
    }
}
