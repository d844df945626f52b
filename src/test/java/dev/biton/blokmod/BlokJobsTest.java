/*
 * End-to-end checks for Blok Dizme. Each test hands Play.run a script of launcher commands such as
 * connect, packet, key, click, tick and render, then asserts on the returned transcript.
 * after(out, x) gives the text that follows the last x, which lets a test inspect only the final
 * frame or step, and count counts regex matches. config wraps AREA and extra JSON options into the
 * b:1 configuration packet that turns the mode on.
 */
package dev.biton.blokmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.Play.after;
import static standin.Play.count;
import static standin.Play.run;

import org.junit.jupiter.api.Test;

import standin.Play;

/** One test a Blok Dizme job (../shared/jobs.md B1-B12), played through the launcher. */
class BlokJobsTest {
    static final String JOIN = "connect localhost:25567";
    /**
     * The area origin and size used by every config packet; BlokRulesTest checks cells against the
     * same origin and size.
     */
    static final String AREA = "\"ox\":-5,\"oy\":64,\"oz\":3,\"W\":10,\"H\":9,\"panelY\":70,\"panelZ\":20";

    /**
     * options must be empty or start with a comma, because it is pasted right after AREA inside
     * one JSON object.
     */
    static String config(String options) {
        return "packet biton:blok b:1 s:'{" + AREA + options + "}'";
    }

    @Test void b1JoinSendsTheGreeting() throws Exception {
        assertTrue(run(JOIN).contains("send biton:blokc 01 00 00 00 01 "));
    }

    @Test void b2ServerStateIsKeptUntilDisconnectAndABadPacketIsDropped() throws Exception {
        // The first packet carries cut-off JSON. The b:20 packet gives a string length of 70000,
        // which is over the string cap. The b:6 state gives WIN 3/20 with no countdown (-1) and no
        // jail (0).
        String out = run(JOIN, "packet biton:blok b:1 s:'{\"ox\":'", "tick", config(",\"hudWin\":true"),
                "packet biton:blok b:6 i:3 i:20 i:1 i:2 i:-1 i:0",
                "packet biton:blok b:20 i:70000", "render", "disconnect", JOIN, "render");
        // Only the part before the disconnect may show the counter. After rejoining, the last
        // frame must have no WIN text and no quads, so disconnect clears the server state.
        assertTrue(out.substring(0, out.indexOf("> disconnect")).contains("text \"WIN 3/20\""));
        assertTrue(out.contains("Blok paketi okunamad\u0131: java.lang.IllegalArgumentException"));
        // The cut-off JSON fails exactly once, inside a queued client task, while the oversized
        // string is rejected when the packet is read.
        assertEquals(1, count(out, "error: task failed: com.google.gson.JsonSyntaxException"));
        assertFalse(after(out, "render").contains("WIN"));
        assertFalse(after(out, "render").contains("quad"));
    }

    @Test void b3MenuKeyOpensThePanelOnlyWhileTheModeIsOnAndClosesIt() throws Exception {
        // Without a config packet the mode is off and the key does nothing.
        String off = run(JOIN, "keydown 66", "tick");
        assertFalse(off.contains("screen SettingsScreen"));
        String on = run(JOIN, config(""), "keydown 66", "tick", "key 66", "tick");
        // No screen change may follow the last tick, so the close is not undone.
        assertFalse(after(on, "tick").contains("screen"));
        assertTrue(after(on, "keydown 66").contains("screen SettingsScreen"));
        assertTrue(after(on, "key 66").contains("screen none"));
    }

    @Test void b4SettingsPanelEditsSavesAndSendsActions() throws Exception {
        // Clicks are screen positions tied to the panel layout; moving a row or a tab means
        // updating them.
        String out = run(JOIN, config(",\"hudScale\":1"), "key 66", "tick",
                "click 144 94", "click 335 120", // hudWin on, hudScale + 0.1
                "click 187 47", "click 317 144", // Resim tab, Acil Reset
                "click 324 74", "click 310 68", // Test Alanı tab (the shorter panel sits lower), Doldur
                "click 281 200"); // Kaydet
        // Acil Reset sends an 05 message, Doldur sends an 04 message with its text bytes, and
        // Kaydet sends an 02 message carrying the edited JSON before closing.
        assertTrue(out.contains("send biton:blokc 05 "));
        assertTrue(out.contains("send biton:blokc 04 00 00 00 06 64 6f 6c 64 75 72 "));
        String saved = after(out, "click 281 200");
        assertTrue(saved.contains("send biton:blokc 02 ") && saved.contains("\"hudWin\":true"));
        // hudScale 1 stepped once by 0.1 is saved as 1.1, not as a long binary fraction.
        assertTrue(saved.contains("\"hudScale\":1.1,") && saved.contains("screen none"));
    }

    @Test void b5PickerPicksASearchedBlockIntoTheEditedConfig() throws Exception {
        // (40, 80) is the first search result; picking it returns to the settings panel, and the
        // choice is saved under floor.
        String out = run(JOIN, config(""), "key 66", "tick", "click 310 144", "type oak", "click 40 80", "click 281 200");
        assertTrue(after(out, "click 310 144").contains("screen BlockPickerScreen"));
        assertTrue(after(out, "click 40 80").contains("screen SettingsScreen"));
        assertTrue(after(out, "click 281 200").contains("\"floor\":\"minecraft:oak_planks\""));
    }

    @Test void b6RightClickPlacesTheLayerBlockInFrontOfTheLookedAtFace() throws Exception {
        // The looked-at block is at z 6. The layer block is set at z 5, on the side of the
        // looked-at face, and an 03 message reports it.
        String out = run(JOIN, config(""), "block 0 66 6 minecraft:stone", "use click", "tick");
        assertTrue(out.contains("send biton:blokc 03 00 00 00 00 00 00 00 42 00 00 00 05 "));
        assertTrue(out.contains("set 0 66 5 minecraft:stone"));
    }

    @Test void b7LeftClickBreaksTheLookedAtBlockInsideTheArea() throws Exception {
        // Breaking sends an 06 message and sets the looked-at block itself to air locally.
        String out = run(JOIN, config(""), "block 0 66 6 minecraft:stone", "attack click", "tick");
        assertTrue(out.contains("send biton:blokc 06 00 00 00 00 00 00 00 42 00 00 00 06 "));
        assertTrue(out.contains("set 0 66 6 minecraft:air"));
    }

    @Test void b8ItemUseCooldownIsFourWhileTheModeIsOn() throws Exception {
        run(JOIN, config(""), "tick");
        // The client class has to come from Play.loader, the launcher's class loader, so the call
        // goes through reflection.
        Object client = Play.loader.loadClass("net.minecraft.class_310").getMethod("method_1551").invoke(null);
        assertEquals(4, client.getClass().getMethod("itemUseCooldown").invoke(client));
    }

    @Test void b9WorldShowsPhotoFacesPanelsLogosNamesAndTheTargetOutline() throws Exception {
        // The wait lets the photo load before the b:3 and b:5 packets arrive. The frame then needs
        // 8 photo quads, 6 logo quads, the name as world text, and the target outline drawn with
        // debug_quads while the normal outline stays hidden.
        String out = run(JOIN, config(",\"photoBlocks\":true"), "packet biton:blok b:2 i:1 s:Ali s:'' s:'' s:''",
                "wait 1500", "block 0 66 6 minecraft:stone", "packet biton:blok b:3 i:1 i:1 i:235",
                "packet biton:blok b:5 i:0 i:1 s:Kırmızı", "tick", "render");
        String frame = after(out, "render");
        assertEquals(8, count(frame, "quad entity_translucent biton_blok:foto/1_"));
        assertEquals(6, count(frame, "quad entity_translucent biton_blok:logo_yazili.png"));
        assertTrue(frame.contains("worldtext \"Kırmızı\""));
        assertTrue(frame.contains("quad debug_quads") && frame.contains("outline hidden"));
    }

    @Test void b10HudShowsWinsBarCountdownAndJail() throws Exception {
        // b:6 holds wins 3, target 20, filled 45, total 90, countdown 5 and jail 7: the counter at
        // scale 1.5, a half-full bar, the jail line and a 4x countdown.
        String hud = after(run(JOIN, config(",\"hudWin\":true,\"hudScale\":1.5"),
                "packet biton:blok b:6 i:3 i:20 i:45 i:90 i:5 i:7", "render"), "render");
        assertTrue(hud.contains("text \"WIN 3/20\" 177 4 #FFFFFFFF x1.5"));
        assertTrue(hud.contains("fill 138 20.5 213 26.5 #FF35D0DC"));
        assertTrue(hud.contains("text \"HAP\u0130S 7 sn\""));
        assertTrue(hud.contains("text \"5\" 201 104 #FFFFFFFF x4"));
    }

    @Test void b11KapisHudShowsItsLinesAndSendsAKeyOncePerPress() throws Exception {
        // The second b:20 packet is broken JSON. It must be logged while the first lines stay
        // shown, and with the key held across two ticks its message is sent only once.
        String out = run(JOIN, config(""), "packet biton:blok b:20 s:'{\"lines\":[\"Kapı 1\"],\"keys\":{\"75\":\"kapi1\"}}'",
                "packet biton:blok b:20 s:'{'", "render", "keydown 75", "tick", "tick");
        assertTrue(out.contains("text \"Kapı 1\""));
        assertTrue(out.contains("KapisHud verisi okunamad\u0131"));
        assertEquals(1, count(out, "send biton:blokc 14 00 00 00 05 6b 61 70 69 31 "));
    }

    @Test void b12PhotoTakesTheFirstWorkingAddressSquaredWithMipLevels() throws Exception {
        String base = Play.serveImages();
        // Addresses are tried in order: missing.png fails, and good.png loads as 128x64 and is
        // squared to a 64x64 texture with 2 mip levels, so biton:logo is never needed.
        String out = run(JOIN, config(""), "packet biton:blok b:2 i:1 s:Ali s:" + base + "/missing.png s:" + base
                + "/good.png s:biton:logo", "wait 2000");
        assertTrue(out.contains("Foto 1 (Ali): 128x64 <- " + base + "/good.png"));
        assertTrue(out.matches("(?s).*texture biton_blok:foto/1_\\d+ 64x64 mips 2\n.*"));
    }

    @Test void b12ASlowOlderPhotoNeverReplacesTheNewerOne() throws Exception {
        String base = Play.serveImages();
        // The second packet, which has no addresses, arrives while slow.png is still loading.
        String out = run(JOIN, config(""), "packet biton:blok b:2 i:1 s:Ali s:" + base + "/slow.png s:'' s:''",
                "packet biton:blok b:2 i:1 s:Ali s:'' s:'' s:''", "wait 3000");
        // The slow image still finishes and is logged, but only one 256x256 texture with 4 mip
        // levels is made, from the newer packet. No photo texture is destroyed, so the late result
        // never takes its place.
        assertTrue(out.contains("Foto 1 (Ali): 128x64 <- " + base + "/slow.png"));
        assertEquals(1, count(out, "texture biton_blok:foto/1_\\d+ 256x256 mips 4\n"));
        assertEquals(0, count(out, "texture destroyed biton_blok:foto/1_"));
    }
}
