package net.minecraft;

import java.io.FileNotFoundException;
import java.net.URL;

/** Stand-in for the game's ResourceManager (no part of the mods): reads assets/NS/PATH from the class path. */
public final class class_3300 {
    static URL asset(class_2960 id) {
        return class_3300.class.getResource("/assets/" + id.method_12836() + "/" + id.method_12832());
    }

    public class_3298 getResourceOrThrow(class_2960 id) throws FileNotFoundException {
        URL url = asset(id);
        if (url == null) throw new FileNotFoundException(id.toString());
        return new class_3298(url);
    }
}
