package net.minecraft;

import java.util.function.Consumer;

/** Stand-in for the game's TextFieldWidget (no part of the mods): takes typed characters, tells its listener. */
public class class_342 extends class_339 {
    private String text = "";
    private class_2561 placeholder;
    private Consumer<String> listener;

    public class_342(class_327 tr, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    public void method_1852(String text) {
        this.text = text;
        if (listener != null) listener.accept(text);
    }

    public String method_1882() {
        return text;
    }

    public void method_1863(Consumer<String> listener) {
        this.listener = listener;
    }

    @Override public boolean method_25400(char c, int modifiers) {
        // Every character is appended here, unlike the game's field, which checks that it is
        // editable, the character is valid and its 32-character maximum holds.
        method_1852(text + c);
        return true;
    }

    @Override void draw(class_332 ctx) {
        class_327 tr = class_310.method_1551().field_1772;
        if (text.isEmpty() && placeholder != null) ctx.method_51439(tr, placeholder, x + 4, y + 5, 0xFF808080, true);
        else ctx.method_51433(tr, text, x + 4, y + 5, 0xFFE0E0E0, true);
    }
}
