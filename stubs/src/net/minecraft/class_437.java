package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the game's Screen (no part of the mods): children, focus, Esc closes. */
public abstract class class_437 implements class_364 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    public int field_22789, field_22790;
    protected class_327 field_22793;
    private final List<class_339> children = new ArrayList<>();
    private class_364 focused;

    protected class_437(class_2561 title) {
        field_22785 = title;
    }

    /** init(client, width, height): sets the screen up anew. */
    public final void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        children.clear();
        focused = null;
        method_25426();
    }

    protected void method_25426() {
    }

    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        for (class_339 w : children) w.method_25394(ctx, mouseX, mouseY, delta);
    }

    public void method_25420(class_332 ctx) {
        // One flat fill here, where the game draws a gradient over a world or a dirt texture
        // without one.
        ctx.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public boolean method_25421() {
        return true;
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double amount) {
        return false;
    }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape always closes here; the game's screen first asks shouldCloseOnEsc and also moves
        // focus on Tab and arrow keys.
        if (keyCode == 256) {
            method_25419();
            return true;
        }
        return false;
    }

    @Override public boolean method_25400(char c, int modifiers) {
        return focused != null && focused.method_25400(c, modifiers);
    }

    public static boolean method_25442() {
        return class_3675.HELD.contains(340) || class_3675.HELD.contains(344);
    }

    public List<? extends class_364> method_25396() {
        return children;
    }

    protected <T extends class_339> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    protected void method_48265(class_364 element) {
        focused = element;
    }
}
