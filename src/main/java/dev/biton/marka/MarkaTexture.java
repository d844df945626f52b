package dev.biton.marka;

import com.mojang.blaze3d.platform.TextureUtil;

import java.io.IOException;
import java.io.InputStream;

import net.minecraft.class_1011;
import net.minecraft.class_1044;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3300;

/**
 * Mipmap düzeylerini kendisi üreten logo dokusu ({@code assets/biton_marka}).
 */
final class MarkaTexture extends class_1044 {

    /** Duraklat menüsünde ({@link PauseLogo}) kullanılan logo. */
    static final class_2960 ID = new class_2960("biton_marka", "textures/logo.png");

    /** Dünyaya çizilen ({@link WorldLogos}) yazılı logo. */
    static final class_2960 YAZILI = new class_2960("biton_marka", "textures/logo_yazili.png");

    /** Mipmap düzey sayısı. */
    private static final int LEVELS = 5;

    /**
     * These flags are static, so registration of both textures is tried once per run. After a
     * failure, ensure() returns false for the rest of the run, because clear() does not reset
     * them.
     */
    private static boolean registered;
    private static boolean failed;
    private final class_2960 source;

    private MarkaTexture(class_2960 source) {
        this.source = source;
    }

    /**
     * Dokuları bir kez kaydeder. Kayıt patlarsa uyarı yazılır ve logo bundan sonra
     * hep atlanır.
     */
    static boolean ensure() {
        if (failed) {
            return false;
        }
        if (!registered) {
            // This is set before the try, so a throwing registration is not retried every frame.
            registered = true; // failed=true sonrasında burası bir daha koşmaz
            try {
                class_310.method_1551().method_1531()
                        .method_4616(ID, new MarkaTexture(ID));
                class_310.method_1551().method_1531()
                        .method_4616(YAZILI, new MarkaTexture(YAZILI));
            } catch (RuntimeException e) {
                failed = true;
                MarkaClient.LOG.warn("Logo yüklenemedi: {}", e.toString());
                return false;
            }
        }
        return true;
    }

    @Override
    public void method_4625(class_3300 manager) throws IOException {
        // Her düzey bir öncekinin yarısına küçültülerek elle yüklenir.
        try (InputStream in = manager.getResourceOrThrow(source).method_14482();
                class_1011 base = class_1011.method_4309(in)) {
            int w = base.method_4307();
            int h = base.method_4323();

            // Storage for levels 0 to LEVELS - 1, the highest mipmap level.
            TextureUtil.prepareImage(method_4624(), LEVELS - 1, w, h);
            base.method_22619(0, 0, 0, 0, 0, w, h, true, true, true, false);

            class_1011 prev = base;
            for (int level = 1; level < LEVELS; level++) {
                // For a 512x512 image, levels 1–4 are 256, 128, 64 and 32. Math.max keeps each
                // side at least 1 on small images.
                int lw = Math.max(1, w >> level);
                int lh = Math.max(1, h >> level);
                class_1011 next = new class_1011(lw, lh, false);
                // Each level is built from the previous level, not from base.
                prev.method_4300(0, 0, prev.method_4307(), prev.method_4323(), next);
                next.method_22619(level, 0, 0, 0, 0, lw, lh, true, true, true, false);
                // base is closed by try-with-resources. Only intermediate images are closed here,
                // and the last one is closed after the loop.
                if (prev != base) {
                    prev.close();
                }
                prev = next;
            }
            if (prev != base) {
                prev.close();
            }
        }
    }

    @Override
    public void method_4527(boolean bilinear, boolean mipmap) {
        // İstenen ne olursa olsun doğrusal ve mipmap'li filtre kullanılır.
        super.method_4527(true, true);
    }
}
