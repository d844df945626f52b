package dev.biton.marka;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Duraklat menüsünde, en üstteki görünür düğmenin üstüne oyunun logosunu ve
 * yanında renk geçişli marka yazısını çizer.
 */
public final class PauseLogo {

    /** Logonun yanına yazılan marka yazısı. */
    private static final String BRAND = "BİTON OYUN";

    /**
     * These are the gradient end colours as plain RGB. The opaque alpha byte is added when each
     * letter is drawn.
     */
    private static final int FROM = 0x49C8FF;
    private static final int TO = 0xFF4C5C;

    private PauseLogo() {
    }

    public static void render(class_332 ctx, class_437 screen) {
        // Oyun ve doku birlikte hazır olmalı — logosuz bir marka belirmesin.
        String game = MarkaClient.gameName();
        if (game == null || !MarkaTexture.ensure()) {
            return;
        }

        // En üstteki görünür düğmenin üst kenarı; logo onun üstüne oturur.
        int top = Integer.MAX_VALUE;
        // If no button is visible, top stays MAX_VALUE and nothing is drawn.
        for (class_364 child : screen.method_25396()) {
            if (child instanceof class_4185 button && button.field_22764) {
                top = Math.min(top, button.method_46427());
            }
        }
        if (top == Integer.MAX_VALUE) {
            return;
        }

        // Logo en fazla 32 px; üstte 16 px'e yer yoksa hiç çizilmez.
        int size = Math.min(32, (int) ((top - 2) / 0.82f));
        if (size < 16) {
            return;
        }

        // Logonun alt kısmı düğmenin üst kenarına biraz taşar.
        int logoY = top + Math.round(size * 0.18f) - size;

        class_327 tr = class_310.method_1551().field_1772;
        // Each letter is its own bold component so it can get its own colour. textW sums the bold
        // widths so centring matches what is drawn.
        class_2561[] chars = new class_2561[BRAND.length()];
        int textW = 0;
        for (int i = 0; i < chars.length; i++) {
            chars[i] = class_2561.method_43470(String.valueOf(BRAND.charAt(i)))
                    .method_27694(s -> s.method_10982(true));
            textW += tr.method_27525(chars[i]);
        }
        // 9 px'lik yazı logonun yarı boyuna ölçeklenir.
        float scale = (size * 0.5f) / 9f;
        int gap = Math.max(2, size / 10);
        int total = size + gap + Math.round(textW * scale);
        int x = (ctx.method_51421() - total) / 2;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        ctx.method_25293(MarkaTexture.ID, x, logoY, size, size, 0f, 0f, 512, 512, 512, 512);
        RenderSystem.disableBlend();

        ctx.method_51448().method_22903();
        // 4.5 is half the 9 px line in unscaled units, so the text is vertically centred on the
        // logo.
        ctx.method_51448().method_46416(x + size + gap, logoY + size / 2f - 4.5f * scale, 0f);
        ctx.method_51448().method_22905(scale, scale, 1f);
        int cx = 0;
        for (int i = 0; i < chars.length; i++) {
            // t runs from 0 at the first letter to 1 at the last. A single letter gets FROM only,
            // which avoids dividing by zero.
            float t = chars.length == 1 ? 0f : (float) i / (chars.length - 1);
            // Her harf FROM'dan TO'ya geçişteki kendi rengiyle, gölgeli çizilir.
            ctx.method_51439(tr, chars[i], cx, 0, 0xFF000000 | lerp(FROM, TO, t), true);
            cx += tr.method_27525(chars[i]);
        }
        ctx.method_51448().method_22909();
    }

    /**
     * Each channel is interpolated linearly. At t=0.5, red goes from 0x49 (73) to 0xFF (255) and
     * gives 164.
     */
    private static int lerp(int from, int to, float t) {
        int r = Math.round(((from >> 16) & 0xFF) + (((to >> 16) & 0xFF) - ((from >> 16) & 0xFF)) * t);
        int g = Math.round(((from >> 8) & 0xFF) + (((to >> 8) & 0xFF) - ((from >> 8) & 0xFF)) * t);
        int b = Math.round((from & 0xFF) + ((to & 0xFF) - (from & 0xFF)) * t);
        return (r << 16) | (g << 8) | b;
    }
}
