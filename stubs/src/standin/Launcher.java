package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Stand-in for Fabric Loader (no part of the mods): reads fabric.mod.json, sets Mixin up with its
 * configs, loads the stand-in game and the mods through a class loader that hands every class to
 * Mixin's transformer, creates each client entrypoint and plays a script.
 */
public final class Launcher {
    /** Packages that the game loader defines itself, so that Mixin transforms them. */
    private static final String[] GAME = {"net.minecraft.", "net.fabricmc.", "com.mojang.", "dev.biton.", "standin.game."};

    private static JsonObject mod;
    private static IMixinTransformer transformer;

    private Launcher() {}

    /** java standin.Launcher [SCRIPT]: plays the script file, or standard input. */
    public static void main(String[] args) throws Exception {
        try (Reader in = args.length > 0 ? new FileReader(args[0], StandardCharsets.UTF_8)
                : new InputStreamReader(System.in, StandardCharsets.UTF_8)) {
            play(in);
        }
        System.exit(0);
    }

    /** Plays one script in a fresh game (a fresh class loader); returns that loader. */
    public static ClassLoader play(Reader script) throws Exception {
        setUp();
        ClassLoader loader = new GameLoader();
        Class<?> game = loader.loadClass("standin.game.Script");
        Object player = game.getConstructor().newInstance();
        try {
            for (JsonElement e : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                // Each client entrypoint must be a plain class name here; Fabric Loader also
                // accepts the object form with an adapter and member references, which fail or go
                // unresolved in this stub.
                Object entry = loader.loadClass(e.getAsString()).getConstructor().newInstance();
                entry.getClass().getMethod("onInitializeClient").invoke(entry);
            }
            game.getMethod("play", Reader.class).invoke(player, script);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception x ? x : e;
        }
        return loader;
    }

    private static synchronized void setUp() throws Exception {
        if (transformer != null) return;
        // Only the one fabric.mod.json on the class path is read, while Fabric Loader gathers
        // every mod's file and checks their dependencies.
        try (InputStream in = Launcher.class.getResourceAsStream("/fabric.mod.json")) {
            mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        System.setProperty("mixin.service", MixinService.class.getName());
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        // Each mixins entry must be a string here; the object form with an environment, which
        // Fabric Loader accepts, throws.
        for (JsonElement c : mod.getAsJsonArray("mixins")) Mixins.addConfiguration(c.getAsString());
        Method phase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        phase.setAccessible(true);
        phase.invoke(null, MixinEnvironment.Phase.INIT);
        phase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        transformer = MixinService.factory.createTransformer();
    }

    static byte[] bytes(String className) throws IOException {
        try (InputStream in = Launcher.class.getClassLoader().getResourceAsStream(className.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        }
    }

    /** Defines the game's and the mods' classes itself, each through Mixin's transformer. */
    private static final class GameLoader extends ClassLoader {
        GameLoader() {
            super(Launcher.class.getClassLoader());
        }

        @Override protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            boolean game = false;
            for (String p : GAME) game |= name.startsWith(p);
            if (!game) return super.loadClass(name, resolve);
            synchronized (getClassLoadingLock(name)) {
                Class<?> c = findLoadedClass(name);
                if (c != null) return c;
                byte[] b;
                try {
                    b = bytes(name);
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                if (b == null) throw new ClassNotFoundException(name);
                b = transformer.transformClassBytes(name, name, b);
                return defineClass(name, b, 0, b.length);
            }
        }
    }
}
