/*
 * Finds logo spots in each game's world and draws the lettered logo there as translucent quads.
 * Each client tick, tick() compares the current port and world with the last ones and wipes all
 * state when either changes. It then runs the scanner for that game, which adds Decal entries to
 * STATIC (Kum, Parkur) or to SURF (per track segment and side). render() draws every non-null
 * decal within MAX_DIST in one batch. Scans spend a per-tick budget and skip columns whose chunk
 * is not loaded, so results build up over several ticks.
 */
package dev.biton.marka;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_1921;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_4076;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_638;
import net.minecraft.class_761;

import org.joml.Matrix4f;

/**
 * Oyunların kendi dünyalarındaki logolar: uygun zemin ve duvarlar taranır, üzerlerine
 * yarı saydam logo kareleri çizilir.
 */
final class WorldLogos {

    /** Yüzeyle üst üste binmemek için küçük kaydırma. */
    private static final float SURFACE_OFFSET = 0.006f;
    /** Bundan uzaktaki logolar çizilmez. */
    private static final double MAX_DIST = 110;

    /**
     * Alpha values go straight into the vertex colour (0–255), so floor logos are fainter than
     * wall and parkour logos.
     */
    private static final int ALPHA_ZEMIN = 95;
    private static final int ALPHA_DUVAR = 115;
    private static final int ALPHA_PARKUR = 115;

    // --- Surf ---

    /** Surf pistinin taban yüksekliği. */
    private static final int SURF_FLOOR = 100;
    /** Pistin Z boyunca bir parçasının uzunluğu. */
    private static final int SURF_LOT = 16;
    /**
     * At most four segment sides are scanned per Surf update; each segment has two sides, so this
     * covers up to two segments.
     */
    private static final int SURF_SCAN_PER_TICK = 4;
    /** Oyuncunun önünde (+Z) taranan parça sayısı. */
    private static final int SURF_AHEAD = 9;
    /** Oyuncunun arkasında taranan parça sayısı. */
    private static final int SURF_BEHIND = 2;

    // --- Kum ---

    /** Kum alanının zemin yüksekliği. */
    private static final int KUM_FLOOR = 64;
    /** Zeminin kenarı merkezden en fazla bu kadar uzakta aranır. */
    private static final int KUM_MAX = 80;

    // --- Parkur ---

    private static final int PARKUR_RANGE = 42;
    /**
     * Parkur columns are sampled every 3 blocks inside a circle of radius PARKUR_RANGE around the
     * world origin.
     */
    private static final int PARKUR_GRID = 3;
    /** Taranan yükseklik aralığı; 16 blokluk bantlar halinde taranır. */
    private static final int PARKUR_TOP = 300;
    private static final int PARKUR_BOTTOM = 0;
    private static final int PARKUR_BAND = 16;
    /**
     * At most 30 newly visited columns are scanned per tick.
     */
    private static final int PARKUR_SCAN_PER_TICK = 30;
    /** İki parkur logosu arasındaki en küçük yatay uzaklık. */
    private static final int PARKUR_SPACING = 10;

    /** Zaten bakılmış köşeler (yalnız yüklü sütunlardan eklenir). */
    private static final Set<Long> PARKUR_DONE = new HashSet<>();
    /** Tamamen taranmış bantlar; bunlarda köşe başına tekrar bakılmaz. */
    private static final Set<Integer> PARKUR_BANDS = new HashSet<>();

    /** Çizilecek kare logo: merkez, sağ ve yukarı yönleri, yarı boyu, saydamlığı ve ışığın okunduğu blok. */
    private record Decal(float x, float y, float z, float rx, float rz, float ux, float uy, float uz, float half, int alpha,
                         class_2338 lightAt) {
    }

    /**
     * STATIC holds Kum and Parkur decals; SURF is keyed by segment*2 plus a side bit, and a null
     * value means the side was scanned and has no logo.
     */
    private static final List<Decal> STATIC = new ArrayList<>();
    private static final Map<Long, Decal> SURF = new HashMap<>();
    /**
     * -1 means no game is active; render() checks this before drawing.
     */
    private static int lastPort = -1;
    /**
     * Counts ticks since start; Kum updates every 40th tick and Surf every 5th.
     */
    private static int tick;
    /**
     * Last measured half-width of the Kum floor; -1 forces the next update to rebuild.
     */
    private static int kumHalf = -1;
    private static class_638 lastWorld;

    private WorldLogos() {
    }

    /**
     * Resetting lastPort and lastWorld makes the next tick treat the world as new, and resetting
     * kumHalf makes Kum rebuild even if the size is unchanged.
     */
    static void clear() {
        STATIC.clear();
        SURF.clear();
        PARKUR_DONE.clear();
        PARKUR_BANDS.clear();
        lastPort = -1;
        lastWorld = null;
        kumHalf = -1;
    }

    static void tick(class_310 client) {
        class_638 world = client.field_1687;
        if (world == null || client.field_1724 == null) {
            return;
        }

        int port = MarkaClient.port();
        // Port ya da dünya değişince eski logolar atılır.
        if (port != lastPort || world != lastWorld) {
            // clear() must come first because it resets lastPort and lastWorld, which are then set
            // to the current values.
            clear();
            lastPort = port;
            lastWorld = world;
        }
        tick++;

        // Parkur runs every tick, since its own budget limits the work per tick; Surf also
        // requires the world name check.
        if (port == MarkaClient.PARKUR) {
            updateParkur(world, client.field_1724.method_31478());
        } else if (port == MarkaClient.KUM && tick % 40 == 0) {
            updateKum(world);
        } else if (port == MarkaClient.SURF && tick % 5 == 0 && isSurfTrack(world)) {
            updateSurf(world, client.field_1724.method_31479());
        }
    }

    /** Yalnız adında "livegame" geçen dünyalar Surf pisti sayılır. */
    private static boolean isSurfTrack(class_638 world) {
        return world.method_27983().method_29177().method_12832().contains("livegame");
    }

    private static void updateKum(class_638 world) {
        // If the block at the floor centre is air, no Kum field is present and nothing is built.
        if (world.method_8320(new class_2338(0, KUM_FLOOR, 0)).method_26215()) {
            return;
        }

        // Walks +X along z=0 until the first air block; e.g. floor at x=1..50 with air at 51 gives
        // half=50. An unloaded chunk aborts the walk and leaves STATIC untouched.
        int half = 0;
        for (int x = 1; x <= KUM_MAX; x++) {
            if (!loaded(world, x, 0)) {
                return; // kenar henüz yüklenmedi, sonra tekrar bakılır
            }
            if (world.method_8320(new class_2338(x, KUM_FLOOR, 0)).method_26215()) {
                break;
            }
            half = x;
        }
        // Skips an unchanged size, so decals are rebuilt only when the field grows or shrinks; a
        // width under 8 is ignored.
        if (half == kumHalf || half < 8) {
            return;
        }
        kumHalf = half;
        STATIC.clear();

        // For half=50: r=47, sz=94, and count=(int)(94/20)=4 logos per edge.
        float r = half - 3f;
        float sz = r * 2f;
        float y = KUM_FLOOR + 1 + SURFACE_OFFSET;
        int count = Math.max(1, (int) (sz / 20f));
        int ly = KUM_FLOOR + 1; // zeminin üstündeki hava sırası
        // The light sample blocks use the floored radius so they land on whole block coordinates.
        int ri = (int) Math.floor(r);

        // Logolar kenardan 3 blok içeride, dört kenar boyunca eşit aralıkla dizilir.
        for (int i = 0; i < count; i++) {
            // With count=4, t is 0.125, 0.375, 0.625 and 0.875; the first gives
            // along=-47+11.75+0.5=-34.75 and ai=-35.
            float t = count == 1 ? 0.5f : (i + 0.5f) / count;
            float along = -r + sz * t + 0.5f; // blok merkezine oturt
            int ai = (int) Math.floor(along);

            // One decal per edge, each 4×4 blocks (half 2); the up vector always points toward the
            // field centre, e.g. (0,0,1) for the z=-r edge.
            STATIC.add(new Decal(along, y, -r + 0.5f, -1, 0, 0, 0, 1, 2f, ALPHA_ZEMIN,
                    new class_2338(ai, ly, -ri)));
            STATIC.add(new Decal(along, y, r + 0.5f, 1, 0, 0, 0, -1, 2f, ALPHA_ZEMIN,
                    new class_2338(ai, ly, ri)));
            STATIC.add(new Decal(r + 0.5f, y, along, 0, -1, -1, 0, 0, 2f, ALPHA_ZEMIN,
                    new class_2338(ri, ly, ai)));
            STATIC.add(new Decal(-r + 0.5f, y, along, 0, 1, 1, 0, 0, 2f, ALPHA_ZEMIN,
                    new class_2338(-ri, ly, ai)));
        }
    }

    private static void updateSurf(class_638 world, int playerZ) {
        // floorDiv keeps negative Z in the right segment: z=-1 gives segment -1, not 0.
        int lot = Math.floorDiv(playerZ, SURF_LOT);

        // Pencereden uzaklaşan parçalar atılır.
        Iterator<Long> it = SURF.keySet().iterator();
        while (it.hasNext()) {
            // The arithmetic shift drops the side bit and keeps negative segments. Eviction
            // reaches two segments further than the scan window, so a segment just behind the
            // player is not dropped and rescanned repeatedly.
            int l = (int) (it.next() >> 1);
            if (l < lot - SURF_BEHIND - 2 || l > lot + SURF_AHEAD + 2) {
                it.remove();
            }
        }

        int budget = SURF_SCAN_PER_TICK;
        for (int l = lot - SURF_BEHIND; l <= lot + SURF_AHEAD && budget > 0; l++) {
            for (int side = -1; side <= 1 && budget > 0; side += 2) {
                // E.g. segment 3, right side gives key 7; segment -1, left side gives key -2.
                long key = ((long) l << 1) | (side > 0 ? 1 : 0);
                if (SURF.containsKey(key)) {
                    continue;
                }

                int z0 = l * SURF_LOT;
                // Parçanın iki ucu da yüklenmeden taranmaz.
                if (!loaded(world, side * SURF_LOT, z0)
                        || !loaded(world, side * SURF_LOT, z0 + SURF_LOT - 1)) {
                    continue;
                }
                // Logo iki parçada bir, taraflar sırayla değişerek konur; boş sonuç
                // da kaydedilir ki parça yeniden taranmasın.
                budget--;
                // A logo slot exists where segment+sideBit is even: segment 4 has one on the left,
                // segment 5 on the right. Odd slots store null without scanning.
                SURF.put(key, Math.floorMod(l + (side > 0 ? 1 : 0), 2) == 0
                        ? surfDecal(world, l, side) : null);
            }
        }
    }

    /**
     * Parçanın bir yanı için logo arar: önce parça boyunca uzanan yan cephe, o yoksa
     * parçanın başındaki küçük duvar. İkisi de yoksa null.
     */
    private static Decal surfDecal(class_638 world, int lot, int side) {
        int z0 = lot * SURF_LOT;
        boolean facade = true;
        // The facade test needs solid blocks at x=±8 and air at x=±7 for z0+3..z0+12 and heights
        // 5..10 above the floor; one miss rejects it.
        int fx = side * 8; // dış duvarın sütunu
        int front = side * 7; // duvarın önündeki hava sütunu
        for (int z = z0 + 3; z <= z0 + 12 && facade; z++) {
            for (int h = 5; h <= 10; h++) {
                if (!solid(world, fx, SURF_FLOOR + h, z)
                        || !world.method_8320(new class_2338(front, SURF_FLOOR + h, z)).method_26215()) {
                    facade = false;
                    break;
                }
            }
        }
        if (facade) {
            // Duvar yüzünün hemen önüne.
            float x = side > 0 ? front + 0.994f : front + 1 - 0.994f;
            float rz = side > 0 ? 1 : -1;
            // Six blocks square (half 3), centred 8 blocks above the floor and midway along the
            // segment; rz flips with the side so the logo reads correctly from the track.
            return new Decal(x, SURF_FLOOR + 8.0f, z0 + SURF_LOT / 2, 0, rz, 0, 1, 0, 3f, ALPHA_DUVAR,
                    new class_2338(front, SURF_FLOOR + 8, z0 + SURF_LOT / 2));
        }

        // The fallback wall sits at z0+2: x=±12..±14 and heights 4..6 must be solid with air at
        // z0+1; any failure means no logo.
        int wall = z0 + 2;
        for (int reach = 12; reach <= 14; reach++) {
            for (int h = 4; h <= 6; h++) {
                if (!solid(world, side * reach, SURF_FLOOR + h, wall)
                        || !world.method_8320(new class_2338(side * reach, SURF_FLOOR + h, wall - 1))
                                .method_26215()) {
                    return null;
                }
            }
        }
        // Centred on reach 13, the quad sits 0.006 before the wall's -Z face, facing -Z with half
        // size 1.3.
        float cx = side * (SURF_LOT - 3) + 0.5f;
        return new Decal(cx, SURF_FLOOR + 5.3f, wall - SURFACE_OFFSET, -1, 0, 0, 1, 0, 1.3f, ALPHA_DUVAR,
                new class_2338(side * (SURF_LOT - 3), SURF_FLOOR + 5, wall - 1));
    }

    private static void updateParkur(class_638 world, int playerY) {
        // E.g. y=70 gives band 4, covering y=64..79.
        int band = Math.floorDiv(playerY, PARKUR_BAND);
        int budget = PARKUR_SCAN_PER_TICK;

        // Yalnız oyuncunun bandı ve komşu iki bant taranır.
        for (int b = band - 1; b <= band + 1 && budget > 0; b++) {
            // Skips bands lying wholly below PARKUR_BOTTOM or starting above PARKUR_TOP.
            if (b * PARKUR_BAND + PARKUR_BAND <= PARKUR_BOTTOM
                    || b * PARKUR_BAND > PARKUR_TOP) {
                continue;
            }
            if (PARKUR_BANDS.contains(b)) {
                continue;
            }

            boolean complete = true;
            for (int ax = -PARKUR_RANGE; ax <= PARKUR_RANGE && budget > 0; ax += PARKUR_GRID) {
                for (int az = -PARKUR_RANGE; az <= PARKUR_RANGE && budget > 0; az += PARKUR_GRID) {
                    if (ax * ax + az * az > PARKUR_RANGE * PARKUR_RANGE) {
                        continue;
                    }
                    // Offsets of 128 and 1024 keep ax, az (-42..42) and the band non-negative in
                    // separate bit ranges, so keys of distinct columns never collide.
                    long key = (long) (ax + 128) << 40 | (long) (az + 128) << 24 | (b + 1024);
                    if (PARKUR_DONE.contains(key)) {
                        continue;
                    }
                    // Yüklenmemiş sütun işaretlenmez; bant da tamam sayılmaz.
                    if (!loaded(world, ax, az)) {
                        complete = false;
                        continue;
                    }
                    // A column is marked before its scan and never scanned again for this band,
                    // even if it yields no logo.
                    PARKUR_DONE.add(key);
                    budget--;

                    scanBand(world, ax, az, b);
                }
            }
            // Bütçe tükenip köşe atladıysak banda "tamamsın" deme; sonraki tick
            // kaldığı yerden sürsün.
            if (complete && budget > 0) {
                PARKUR_BANDS.add(b);
            }
        }
    }

    private static void scanBand(class_638 world, int ax, int az, int band) {
        // Scans top-down and stops at the first suitable surface, so each column gets at most one
        // logo per band, on its highest flat top.
        int top = band * PARKUR_BAND + PARKUR_BAND - 1;
        for (int y = top; y >= band * PARKUR_BAND; y--) {
            if (!flatTop(world, ax, y, az) || !spaced(ax, y, az)) {
                continue;
            }
            // Logonun üstü haritanın merkezine bakacak şekilde döndürülür.
            float rx, rz, ux, uz;
            // The dominant axis picks the orientation so the logo's top faces the origin; e.g.
            // ax=30, az=5 gives up=(-1,0,0).
            if (Math.abs(ax) >= Math.abs(az) && ax != 0) {
                rx = 0;
                rz = ax > 0 ? -1 : 1;
                ux = ax > 0 ? -1 : 1;
                uz = 0;
            } else {
                rx = az < 0 ? -1 : 1;
                rz = 0;
                ux = 0;
                uz = az < 0 ? 1 : -1;
            }
            // Sits 0.006 above the top face; half 1.5 gives a 3×3 quad matching the 3×3 area
            // tested by flatTop.
            STATIC.add(new Decal(ax + 0.5f, y + 1 + SURFACE_OFFSET, az + 0.5f, rx, rz, ux, 0, uz, 1.5f, ALPHA_PARKUR,
                    new class_2338(ax, y + 1, az)));
            return;
        }
    }

    /** Yakınında başka bir logo yoksa true. */
    private static boolean spaced(int x, int y, int z) {
        for (Decal d : STATIC) {
            // Decal centres are at block+0.5, so the 0.5 offset compares them with the candidate's
            // centre; a decal within 6 blocks vertically and 10 horizontally blocks placement.
            double dx = d.x - x - 0.5;
            double dz = d.z - z - 0.5;
            if (Math.abs(d.y - y - 1) < 6 && dx * dx + dz * dz < PARKUR_SPACING * PARKUR_SPACING) {
                return false;
            }
        }
        return true;
    }

    /**
     * Every block in the 3×3 around (cx, cz) at height y must pass the state test and must not be
     * either excluded block type. Each also needs air at y+1 and y+2 above it.
     */
    private static boolean flatTop(class_638 world, int cx, int y, int cz) {
        for (int x = cx - 1; x <= cx + 1; x++) {
            for (int z = cz - 1; z <= cz + 1; z++) {
                class_2338 p = new class_2338(x, y, z);
                class_2680 s = world.method_8320(p);
                if (!s.method_26216(world, p) || s.method_27852(class_2246.field_10092)
                        || s.method_27852(class_2246.field_10525)) {
                    return false;
                }
                if (!world.method_8320(p.method_10084()).method_26215()
                        || !world.method_8320(p.method_10086(2)).method_26215()) {
                    return false;
                }
            }
        }
        return true;
    }

    static void render(WorldRenderContext ctx) {
        // Nothing is drawn when no game is active, no decals exist, or texture registration
        // failed.
        if (lastPort < 0 || (STATIC.isEmpty() && SURF.isEmpty()) || !MarkaTexture.ensure()) {
            return;
        }
        class_310 client = class_310.method_1551();
        class_638 world = client.field_1687;
        if (world == null) {
            return;
        }

        class_4587 ms = ctx.matrixStack();
        class_243 cp = ctx.camera().method_19326();
        class_4597.class_4598 imm = client.method_22940().method_23000();
        ms.method_22903();
        // Shifting by minus the camera position lets decals be given in world coordinates.
        ms.method_22904(-cp.field_1352, -cp.field_1351, -cp.field_1350);

        Matrix4f m = ms.method_23760().method_23761();
        // All decals share one buffer with the lettered logo texture; it is drawn by the call at
        // the end of render().
        class_4588 vc = imm.getBuffer(class_1921.method_23028(MarkaTexture.YAZILI));
        for (Decal d : STATIC) {
            draw(vc, m, world, d, cp);
        }
        for (Decal d : SURF.values()) {
            if (d != null) {
                draw(vc, m, world, d, cp);
            }
        }

        ms.method_22909();
        imm.method_22993();
    }

    private static void draw(class_4588 vc, Matrix4f m, class_638 world, Decal d, class_243 cp) {
        double dx = d.x - cp.field_1352;
        double dy = d.y - cp.field_1351;
        double dz = d.z - cp.field_1350;
        // Compares squared distances, so the cutoff is 110² = 12100.
        if (dx * dx + dy * dy + dz * dz > MAX_DIST * MAX_DIST) {
            return;
        }

        // Köşeler dokunun sol üstünden (u=0, v=0) başlayarak sırayla verilir.
        int light = class_761.method_23794(world, d.lightAt);
        float h = d.half;
        // Corners are centre ± right ± up, scaled by the half size, listed top-left, bottom-left,
        // bottom-right, top-right with matching u and v.
        float rx = d.rx * h, rz = d.rz * h;
        float ux = d.ux * h, uy = d.uy * h, uz = d.uz * h;
        vertex(vc, m, d.x - rx + ux, d.y + uy, d.z - rz + uz, 0, 0, d.alpha, light);
        vertex(vc, m, d.x - rx - ux, d.y - uy, d.z - rz - uz, 0, 1, d.alpha, light);
        vertex(vc, m, d.x + rx - ux, d.y - uy, d.z + rz - uz, 1, 1, d.alpha, light);
        vertex(vc, m, d.x + rx + ux, d.y + uy, d.z + rz + uz, 1, 0, d.alpha, light);
    }

    private static void vertex(class_4588 vc, Matrix4f m, float x, float y, float z,
                               float u, float t, int alpha, int light) {
        vc.method_22918(m, x, y, z).method_1336(255, 255, 255, alpha).method_22913(u, t)
                .method_22916(light).method_1344();
    }

    private static boolean solid(class_638 world, int x, int y, int z) {
        class_2680 s = world.method_8320(new class_2338(x, y, z));
        // Solid here means not air and holding no fluid.
        return !s.method_26215() && s.method_26227().method_15769();
    }

    private static boolean loaded(class_638 world, int x, int z) {
        // Converts block x and z to chunk coordinates and asks the client chunk manager whether
        // that chunk is loaded.
        return world.method_2935().method_12123(class_4076.method_18675(x), class_4076.method_18675(z));
    }
}
