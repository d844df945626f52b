package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/** Stand-in for the game's MinecraftClient (no part of the mods): the world, the player, the screen and a task queue. */
public class class_310 {
    private static class_310 instance;

    public class_638 field_1687;
    public class_1309 field_1724;
    public class_437 field_1755;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    /** itemUseCooldown. */
    private int field_1752;
    public class_642 serverEntry;
    private final class_1041 window = new class_1041();
    private final class_1060 textures = new class_1060();
    private final class_4599 buffers = new class_4599();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** Queues work for the game thread: run at the start of every tick and frame, and while waiting. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued tasks; one that throws is logged in one line and the next runs. */
    public void runTasks() {
        for (Runnable r; (r = tasks.poll()) != null; ) {
            try {
                r.run();
            } catch (RuntimeException e) {
                System.out.println("error: task failed: " + e);
            }
        }
    }

    /**
     * field_1752 is never written in this stub, so this stays 0, unlike the game, which sets the
     * cooldown when an item is used and counts it down each tick.
     */
    public int itemUseCooldown() {
        return field_1752;
    }

    /** setScreen: inits the screen with the window's scaled size. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, window.scaledWidth, window.scaledHeight);
        System.out.println("screen " + (screen == null ? "none" : screen.getClass().getSimpleName()));
    }

    public class_1041 method_22683() {
        return window;
    }

    public class_1060 method_1531() {
        return textures;
    }

    public class_4599 method_22940() {
        return buffers;
    }

    public class_642 method_1558() {
        return serverEntry;
    }
}
