package net.minecraft;

/** Stand-in for the game's ClickableWidget (no part of the mods): a box with a message that can be hidden. */
public abstract class class_339 implements class_364 {
    public boolean field_22764 = true;
    final int x, y, width, height;
    final class_2561 message;

    class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int method_46427() {
        return y;
    }

    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        if (field_22764) draw(ctx);
    }

    abstract void draw(class_332 ctx);
}
