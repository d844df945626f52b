/*
 * Turns a list of image addresses for a numeric id into an uploaded texture. request records the
 * joined addresses in LOADED_FROM and hands the work to a three-thread pool. There each address is
 * tried through download, with placeholder as the fallback; the result is center-cropped by square
 * and turned into a halving chain by mipLevels. The finished class_1011 levels go to the client's
 * execute queue, where upload checks that the key is still current, replaces any older texture and
 * registers a MipTexture under a fresh name. clear drops every texture and key, so the next
 * request for any id starts over.
 */
package dev.biton.blokmod;

import com.mojang.blaze3d.platform.TextureUtil;
import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import net.minecraft.class_1011;
import net.minecraft.class_1044;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3300;

/**
 * Fotoğrafları adres listesinden arka planda indirir, kare kırpar, ek indirgemeli
 * (mipmap) zincir üretir ve dokuya yükler. Hiçbir adres işe yaramazsa harfli geçici
 * bir görsel kullanılır.
 */
final class Photos {

    /** Doku kenar uzunluğu tavanı. */
    static final int MAX_SIDE = 1080;

    /** id → dokudaki fotoğraf (WorldDraw çizerken okur). */
    static final Map<Integer, class_2960> TEXTURES = new HashMap<>();
    /** Aynı adresin yeniden indirilmesin diye "idye şu anda hangi adresler yüklendi". */
    private static final Map<Integer, String> LOADED_FROM = new HashMap<>();

    /**
     * At most three photos are prepared at once; the threads are daemons, so pending downloads do
     * not keep the JVM running on exit.
     */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "BitonBlok-Foto");
        t.setDaemon(true);
        return t;
    });

    private Photos() {}

    static void request(int id, String name, String[] urls) {
        String key = String.join("|", urls);
        // A repeat with the same list is ignored only once its texture exists, so a request whose
        // job is still running is queued again.
        if (key.equals(LOADED_FROM.get(id)) && TEXTURES.containsKey(id)) return;
        // The key is recorded before the job starts so upload can tell whether this job is still
        // the newest one for the id.
        LOADED_FROM.put(id, key);
        POOL.execute(() -> {
            BufferedImage img = null;
            String used = null;
            // Null and blank entries are skipped; the first address that yields an image wins and
            // later ones are never fetched.
            for (String u : urls) {
                if (u == null || u.isBlank()) continue;
                img = download(u);
                if (img != null) { used = u; break; }
            }
            // Reached when every address fails or the list has no usable entry.
            if (img == null) img = placeholder(name, id);
            else BlokClient.LOG.info("Foto {} ({}): {}x{} <- {}", id, name, img.getWidth(), img.getHeight(), used);
            List<class_1011> levels;
            try {
                levels = mipLevels(square(img));
            } catch (Throwable t) {
                BlokClient.LOG.warn("Foto hazırlanamadı ({}): {}", name, t.toString());
                return;
            }
            // Upload is handed to method_1551().execute rather than done on the pool thread.
            class_310.method_1551().execute(() -> upload(id, key, levels));
        });
    }

    private static BufferedImage download(String u) {
        // This address is read from the bundled logo.png instead of the network; a missing
        // resource or a read error gives null, so the next address is tried.
        if ("biton:logo".equals(u)) {
            try (InputStream in = Photos.class.getResourceAsStream("/assets/biton_blok/logo.png")) {
                return in == null ? null : ImageIO.read(in);
            } catch (Exception e) {
                return null;
            }
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(u).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            c.setRequestProperty("User-Agent", "Mozilla/5.0 BitonBlok");
            c.setInstanceFollowRedirects(true);
            // Any status outside 200–299 is a failure, e.g. 404 / 100 = 4.
            if (c.getResponseCode() / 100 != 2) { c.disconnect(); return null; }
            byte[] data;
            try (InputStream in = c.getInputStream()) {
                // At most 8 MiB (8 * 1024 * 1024 bytes) of the body is read.
                data = in.readNBytes(8 * 1024 * 1024);
            }
            // ImageIO.read gives null for a format it has no reader for, which makes request move
            // on to the next address.
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
            if (img == null) {
                BlokClient.LOG.info("Foto biçimi okunamadı (webp olabilir), sıradaki adres deneniyor: {}", u);
            }
            return img;
        } catch (Exception e) {
            BlokClient.LOG.info("Foto indirilemedi: {} ({})", u, e.toString());
            return null;
        }
    }

    /**
     * Center crop to a square, then scale down to MAX_SIDE: 4000x3000 gives side 3000, x = 500, y
     * = 0, and a 1080x1080 result; a 600x800 image stays 600x600 with y = 100.
     */
    private static BufferedImage square(BufferedImage src) {
        int side = Math.min(src.getWidth(), src.getHeight());
        int x = (src.getWidth() - side) / 2;
        int y = (src.getHeight() - side) / 2;
        int size = Math.min(side, MAX_SIDE);
        BufferedImage dst = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = dst.createGraphics();
        hq(g);
        g.drawImage(src, 0, 0, size, size, x, y, x + side, y + side, null);
        g.dispose();
        return dst;
    }

    private static void hq(Graphics2D g) {
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    }

    /** Her seviye bir öncekinin yarı boyutundan üretilir; en fazla 6 seviye, kenar en az 32. */
    private static List<class_1011> mipLevels(BufferedImage base) {
        // A 1080 base yields 1080, 540, 270, 135, 67, 33 (six levels, the cap); a 256 placeholder
        // yields 256, 128, 64, 32 and stops because 16 is below 32.
        List<class_1011> levels = new ArrayList<>();
        BufferedImage cur = base;
        levels.add(toNative(cur));
        while (cur.getWidth() / 2 >= 32 && levels.size() < 6) {
            int s = cur.getWidth() / 2;
            BufferedImage half = new BufferedImage(s, s, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = half.createGraphics();
            hq(g);
            g.drawImage(cur, 0, 0, s, s, null);
            g.dispose();
            cur = half;
            levels.add(toNative(cur));
        }
        return levels;
    }

    private static class_1011 toNative(BufferedImage image) {
        int w = image.getWidth(), h = image.getHeight();
        class_1011 nativeImage = new class_1011(class_1011.class_1012.field_4997, w, h, false);
        int[] px = image.getRGB(0, 0, w, h, null, 0, w);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Alpha is forced to 0xFF, so every pixel is opaque, and the channels are repacked
                // with red in the low byte: ARGB 0x80112233 becomes 0xFF332211.
                int argb = px[y * w + x];
                int alpha = 0xFF;
                int red = (argb >> 16) & 0xFF;
                int green = (argb >> 8) & 0xFF;
                int blue = argb & 0xFF;
                nativeImage.method_4305(x, y, (alpha << 24) | (blue << 16) | (green << 8) | red);
            }
        }
        return nativeImage;
    }

    /** Renkli, üzerinde harf yazan geçici fotoğraf. */
    private static BufferedImage placeholder(String name, int id) {
        final int size = 256;
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        hq(g);
        // The hue comes from the low 16 bits of the name's hash, or of the id when the name is
        // null, so the same name always gets the same color; the bottom 40 pixels get a darker
        // band.
        float hue = ((name == null ? id : name.hashCode()) & 0xFFFF) / 65535f;
        g.setColor(Color.getHSBColor(hue, 0.65f, 0.85f));
        g.fillRect(0, 0, size, size);
        g.setColor(Color.getHSBColor(hue, 0.65f, 0.55f));
        g.fillRect(0, size - 40, size, 40);
        // Uppercasing uses the Turkish locale, so "i" becomes "İ".
        String letter = name == null || name.isBlank() ? "?" : name.substring(0, 1).toUpperCase(new Locale("tr"));
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 150));
        FontMetrics fm = g.getFontMetrics();
        // The letter is centered horizontally by its measured width and vertically within the 216
        // pixels above the band.
        g.drawString(letter, (size - fm.stringWidth(letter)) / 2,
                (size - 40 + fm.getAscent() - fm.getDescent()) / 2);
        g.dispose();
        return image;
    }

    private static void upload(int id, String key, List<class_1011> levels) {
        // A job whose addresses are no longer the ones recorded for the id (a newer request, or
        // clear) is dropped, so a slow older download never replaces a newer photo.
        if (!key.equals(LOADED_FROM.get(id))) { levels.forEach(class_1011::close); return; }
        class_310 client = class_310.method_1551();
        // The previous texture for the id is passed to method_4615 before the new one is
        // registered.
        class_2960 old = TEXTURES.remove(id);
        if (old != null) client.method_1531().method_4615(old);
        // System.nanoTime makes each upload's identifier differ from the one just removed.
        class_2960 tex = new class_2960("biton_blok", "foto/" + id + "_" + System.nanoTime());
        client.method_1531().method_4616(tex, new MipTexture(levels));
        TEXTURES.put(id, tex);
    }

    /**
     * After this, any job still in flight finds no key for its id, and upload closes its levels
     * instead of registering them.
     */
    static void clear() {
        class_310 client = class_310.method_1551();
        for (class_2960 t : TEXTURES.values()) client.method_1531().method_4615(t);
        TEXTURES.clear();
        LOADED_FROM.clear();
    }

    /** Hazır mip zincirini kendisi yükleyen doku. */
    static final class MipTexture extends class_1044 {
        /**
         * Level 0 is the full-size image; each following level is half the previous one.
         */
        private final List<class_1011> levels;

        MipTexture(List<class_1011> levels) {
            this.levels = levels;
        }

        @Override
        public void method_4527(boolean bilinear, boolean mipmap) {
            // bilinear her zaman açık; mipmap yalnızca zincirde birden çok seviye varsa.
            super.method_4527(true, levels.size() > 1);
        }

        public void method_4625(class_3300 manager) {
            RenderSystem.assertOnRenderThreadOrInit();
            // The base size and the highest level index go to prepareImage, then every level is
            // uploaded at its own index, e.g. six levels give max = 5; with a single level max > 0
            // is false.
            class_1011 base = levels.get(0);
            int max = levels.size() - 1; // en yüksek mip seviyesi
            TextureUtil.prepareImage(method_4624(), max, base.method_4307(), base.method_4323());
            for (int level = 0; level <= max; level++) {
                class_1011 img = levels.get(level);
                img.method_22619(level, 0, 0, 0, 0, img.method_4307(), img.method_4323(),
                        true, true, max > 0, true);
            }
        }
    }
}
