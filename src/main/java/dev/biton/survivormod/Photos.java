/*
 * Turns newline-separated avatar URL lists into textures on demand. get starts at most one
 * background job per key; the job tries each URL in turn, falls back to a letter placeholder,
 * center-crops to a square, builds a circle-masked mip chain and hands it to the client thread for
 * upload. Results are cached in TEX under the raw URL string, while LOADING marks keys in flight
 * so repeat calls return null without queuing again. upload evicts least-recently-used entries
 * above MAX_TEXTURES that no tag still uses, clear drops the cache on disconnect, and ring builds
 * one shared white ring through the same mip pipeline.
 */
package dev.biton.survivormod;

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
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import net.minecraft.class_1011;
import net.minecraft.class_1044;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3300;

/** Avatar yükleme: halka gibi mükemmel yuvarlak + mipmap + trilinear. */
final class Photos {

    /**
     * Caps the cropped square's side, so a 2000x1500 source is cropped to 1500x1500 and then
     * scaled to 1080x1080.
     */
    private static final int MAX_SIDE = 1080; // tam kalite üst sınırı
    /**
     * A soft limit: upload never evicts keys that a current tag uses or the key it just added, so
     * the map can stay above it.
     */
    private static final int MAX_TEXTURES = 48;

    /**
     * Access-ordered (third argument true): every get moves its key to the end, so iteration in
     * upload starts at the least recently used entry.
     */
    private static final Map<String, class_2960> TEX =
            new LinkedHashMap<>(64, 0.75f, true);
    /**
     * Keys whose job is queued or running; they are removed on the client thread by upload, by a
     * failed job or by clear.
     */
    private static final Set<String> LOADING = new HashSet<>();
    /**
     * Built once on first use by ring(); clear leaves it in place.
     */
    private static class_2960 ring;
    /**
     * Incremented on every upload, so each texture gets a fresh path and a reloaded key never
     * reuses an older identifier.
     */
    private static long counter;

    /**
     * Three daemon workers keep downloads and resizing off the client thread and do not keep the
     * JVM running at exit.
     */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "BitonSurvivor-Foto");
        t.setDaemon(true);
        return t;
    });

    private Photos() {}

    /**
     * Returns the cached texture, or null while it loads, so callers skip drawing and ask again
     * next frame. It must run on the client thread, because TEX and LOADING are plain collections
     * that the queued upload tasks also touch.
     */
    static class_2960 get(String urls, String name) {
        // Null or blank lists map to the bundled logo key; upload applies the same mapping when it
        // works out which keys are in use.
        if (urls == null || urls.isBlank()) urls = "biton:logo";
        class_2960 t = TEX.get(urls);
        // LOADING.add returns false while a job for this key is pending, so each key is requested
        // only once until it is uploaded or fails.
        if (t == null && LOADING.add(urls)) {
            String key = urls;
            POOL.execute(() -> {
                BufferedImage img = null;
                // URLs are tried in order and the first that decodes wins: for "a\nb", b is only
                // fetched if a fails.
                for (String u : key.split("\n")) {
                    if (!u.isBlank()) {
                        img = download(u);
                        if (img != null) break;
                    }
                }
                if (img == null) img = placeholder(name);
                List<class_1011> levels;
                try {
                    // Throwable is caught and the key is removed from LOADING, so a failed
                    // preparation is retried on a later get.
                    levels = mipLevels(square(img), true);
                } catch (Throwable e) {
                    SurvivorClient.LOG.warn("Foto hazırlanamadı ({}): {}", name, e.toString());
                    class_310.method_1551().execute(() -> LOADING.remove(key));
                    return;
                }
                // The finished levels go back to the client thread, where upload registers them.
                class_310.method_1551().execute(() -> upload(key, levels));
            });
            return null;
        }
        return t;
    }

    /** Net anti-aliased beyaz halka — karenin üzerine basılır ve etiketin
     *  kimlik rengine boyanır. Logoyla aynı mipli pipeline. */
    static class_2960 ring() {
        if (ring == null) {
            int s = 512;
            BufferedImage b = new BufferedImage(s, s, BufferedImage.TYPE_INT_ARGB);
            // For s = 512 the center is 255.5, the outer radius 255 and the inner radius 223.125.
            // Alpha is 1 between the radii and fades over one pixel at each edge, so d = 255 gives
            // 0.5.
            double c = (s - 1) / 2.0, outer = s / 2.0 - 1.0, inner = outer * 0.875;
            for (int y = 0; y < s; y++) for (int x = 0; x < s; x++) {
                double d = Math.hypot(x - c, y - c);
                double a = Math.max(0, Math.min(1, (outer - d) + 0.5))
                        * Math.max(0, Math.min(1, (d - inner) + 0.5));
                // The ring is pure white with coverage as alpha, so the vertex colour passed in
                // TagDraw fully decides its tint.
                b.setRGB(x, y, ((int) (a * 255) << 24) | 0xFFFFFF);
            }
            ring = new class_2960("biton_survivor", "halka");
            // circle is false here, so the ring keeps its computed alpha instead of the disc mask.
            class_310.method_1551().method_1531().method_4616(ring,
                    new MipTexture(mipLevels(b, false)));
        }
        return ring;
    }

    private static BufferedImage download(String u) {
        // This special key reads the bundled PNG instead of going to the network.
        if ("biton:logo".equals(u)) {
            try (InputStream in = Photos.class
                    .getResourceAsStream("/assets/biton_survivor/logo.png")) {
                return in == null ? null : ImageIO.read(in);
            } catch (Exception e) { return null; }
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(u).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            c.setRequestProperty("User-Agent", "Mozilla/5.0 BitonSurvivor");
            c.setInstanceFollowRedirects(true);
            // Any non-2xx status yields null, which moves get on to the next URL.
            if (c.getResponseCode() / 100 != 2) { c.disconnect(); return null; }
            byte[] data;
            try (InputStream in = c.getInputStream()) {
                // At most 8 MiB is read. ImageIO.read returns null for bytes it cannot decode,
                // which also sends get on to the next URL.
                data = in.readNBytes(8 * 1024 * 1024);
            }
            return ImageIO.read(new ByteArrayInputStream(data));
        } catch (Exception e) {
            SurvivorClient.LOG.info("Foto indirilemedi: {} ({})", u, e.toString());
            return null;
        }
    }

    /**
     * Center crop: for 300x200, s = 200, x = 50 and y = 0, and the output is 200x200 because it is
     * under MAX_SIDE.
     */
    private static BufferedImage square(BufferedImage src) {
        int s = Math.min(src.getWidth(), src.getHeight());
        int x = (src.getWidth() - s) / 2, y = (src.getHeight() - s) / 2;
        int out = Math.min(s, MAX_SIDE);
        BufferedImage dst = new BufferedImage(out, out, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = dst.createGraphics();
        hq(g);
        g.drawImage(src, 0, 0, out, out, x, y, x + s, y + s, null);
        g.dispose();
        return dst;
    }

    private static void hq(Graphics2D g) {
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    }

    /** Mipmap zinciri: full, half, quarter … */
    private static List<class_1011> mipLevels(BufferedImage base, boolean circle) {
        List<class_1011> out = new ArrayList<>();
        BufferedImage cur = base;
        out.add(toNative(cur, circle));
        while (cur.getWidth() / 2 >= 32 && out.size() < 6) {
            int s = cur.getWidth() / 2;
            BufferedImage half = new BufferedImage(s, s, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = half.createGraphics();
            hq(g);
            g.drawImage(cur, 0, 0, s, s, null);
            g.dispose();
            cur = half;
            out.add(toNative(cur, circle));
        }
        return out;
    }

    /** BufferedImage'ı native resme çevirir; circle ise alfa yuvarlak maskeyle değiştirilir. */
    private static class_1011 toNative(BufferedImage b, boolean circle) {
        int w = b.getWidth(), h = b.getHeight();
        class_1011 n = new class_1011(class_1011.class_1012.field_4997, w, h, false);
        int[] px = b.getRGB(0, 0, w, h, null, 0, w);
        // For w = 1080 the center is 539.5 and the radius 539.5. Inside the radius alpha is 255,
        // fading over one pixel at the edge. With circle set, the mask replaces source alpha
        // entirely.
        double c = (w - 1) / 2.0, rad = w / 2.0 - 0.5;
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
            int argb = px[y * w + x];
            int a = circle
                    ? (int) (255 * Math.max(0, Math.min(1, rad - Math.hypot(x - c, y - c) + 0.5)))
                    : (argb >>> 24);
            int r = (argb >> 16) & 0xFF, gg = (argb >> 8) & 0xFF, bb = argb & 0xFF;
            n.method_4305(x, y, (a << 24) | (bb << 16) | (gg << 8) | r); // ABGR
        }
        return n;
    }

    private static BufferedImage placeholder(String name) {
        int s = 256;
        BufferedImage b = new BufferedImage(s, s, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = b.createGraphics();
        hq(g);
        // The hue comes from the low 16 bits of hashCode, so a name always gets the same colour; a
        // null name uses 7.
        float hue = (((name == null ? 7 : name.hashCode()) & 0xFFFF)) / 65535f;
        g.setColor(Color.getHSBColor(hue, 0.65f, 0.85f));
        g.fillRect(0, 0, s, s);
        String letter = name == null || name.isBlank() ? "?"
                : name.substring(0, 1).toUpperCase(new Locale("tr"));
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 150));
        FontMetrics fm = g.getFontMetrics();
        // Centered horizontally by string width; the baseline puts the glyph midway between its
        // ascent and descent.
        g.drawString(letter, (s - fm.stringWidth(letter)) / 2, (s + fm.getAscent() - fm.getDescent()) / 2);
        g.dispose();
        return b;
    }

    private static void upload(String key, List<class_1011> levels) {
        // Removed first, so even a discarded result lets a later get retry.
        LOADING.remove(key);
        class_310 client = class_310.method_1551();
        // State.clear runs before Photos.clear on disconnect, so jobs finishing afterwards land
        // here and free their images instead of caching them.
        if (!State.active) { // bağlantı kesildiyse resimleri kapat
            levels.forEach(class_1011::close);
            return;
        }
        class_2960 tex = new class_2960("biton_survivor", "foto/" + (++counter));
        client.method_1531().method_4616(tex, new MipTexture(levels));
        TEX.put(key, tex);

        // Uses the same blank-to-logo mapping as get, so the keys compare equal.
        Set<String> inUse = new HashSet<>();
        for (State.Tag t : State.TAGS.values()) inUse.add(t.urls == null || t.urls.isBlank() ? "biton:logo" : t.urls);
        // The size test runs before each step, so eviction stops as soon as the map is back at
        // MAX_TEXTURES.
        for (var it = TEX.entrySet().iterator(); TEX.size() > MAX_TEXTURES && it.hasNext();) {
            var e = it.next();
            if (inUse.contains(e.getKey()) || e.getKey().equals(key)) continue;
            client.method_1531().method_4615(e.getValue());
            it.remove();
        }
    }

    /**
     * Runs on the client thread at disconnect and frees every cached texture through method_4615.
     */
    static void clear() {
        class_310 client = class_310.method_1551();
        for (class_2960 t : TEX.values()) client.method_1531().method_4615(t);
        TEX.clear();
        LOADING.clear();
    }

    /** Hazır mip seviyelerini sırayla yükler; filtre hep bilinear,
     *  birden fazla seviye varsa mipmap'li. */
    static final class MipTexture extends class_1044 {
        private final List<class_1011> levels;

        MipTexture(List<class_1011> levels) {
            this.levels = levels;
        }

        /**
         * Ignores the requested flags: bilinear is always on, and mipmapping is on only when there
         * is more than one level.
         */
        @Override
        public void method_4527(boolean bilinear, boolean mipmap) {
            super.method_4527(true, levels.size() > 1);
        }

        public void method_4625(class_3300 manager) {
            // Later steps hand image data to method_4624()'s texture, which this assertion
            // requires to happen on the render thread or during init.
            RenderSystem.assertOnRenderThreadOrInit();
            class_1011 base = levels.get(0);
            int max = levels.size() - 1;
            // Storage is prepared for levels 0..max at the base size before any level is written.
            TextureUtil.prepareImage(method_4624(), max, base.method_4307(), base.method_4323());
            for (int l = 0; l <= max; l++) {
                class_1011 img = levels.get(l);
                // Levels are uploaded in index order, each to mip level l at offset 0,0 with its
                // own width and height.
                img.method_22619(l, 0, 0, 0, 0, img.method_4307(), img.method_4323(),
                        true, true, max > 0, true);
            }
        }
    }
}
