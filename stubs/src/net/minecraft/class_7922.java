package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the game's DefaultedRegistry (no part of the mods): unknown or null ids give air. */
public final class class_7922<T> implements Iterable<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new LinkedHashMap<>();

    void add(class_2960 id, T value) {
        byId.put(id, value);
        ids.put(value, id);
    }

    public T method_10223(class_2960 id) {
        T v = id == null ? null : byId.get(id);
        return v != null ? v : byId.get(new class_2960("minecraft", "air"));
    }

    public class_2960 method_10221(T value) {
        // An unregistered value gives null here, where the game's defaulted registry returns its
        // default id.
        return ids.get(value);
    }

    @Override public Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
