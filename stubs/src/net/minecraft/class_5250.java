package net.minecraft;

import java.util.function.UnaryOperator;

/** Stand-in for the game's MutableText (no part of the mods): a literal string with a style. */
public final class class_5250 implements class_2561 {
    private final String text;
    private class_2583 style = new class_2583(false, -1);

    class_5250(String text) {
        this.text = text;
    }

    public class_5250 method_27694(UnaryOperator<class_2583> styler) {
        style = styler.apply(style);
        return this;
    }

    @Override public String getString() {
        return text;
    }

    @Override public int width() {
        return text.length() * (style.bold ? 7 : 6);
    }

    @Override public String toString() {
        return (style.bold ? "**" : "") + text + (style.bold ? "**" : "");
    }
}
