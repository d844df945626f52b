/*
 * End-to-end checks that the Marka branding appears only on the local game ports: the pause menu
 * logo and lettering, logos along sand floors on the Kum port, and logo textures with mip levels.
 * Each test runs a launcher script and searches the transcript. LOGO_QUAD is the line logged for
 * one in-world logo and is shared with MarkaRulesTest.
 */
package dev.biton.marka;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.Play.after;
import static standin.Play.count;
import static standin.Play.run;

import org.junit.jupiter.api.Test;

/** One test a Marka job (../shared/jobs.md M1-M4), played through the launcher. */
class MarkaJobsTest {
    static final String LOGO_QUAD = "quad entity_translucent biton_marka:textures/logo_yazili.png";

    @Test void m1AnAddressThatIsNoLocalGamePortGetsNoBrand() throws Exception {
        // A non-local host keeps the unchanged pause menu title and gets no branded texture or
        // quad.
        String out = run("connect play.example.com:25569", "key 256", "render");
        assertTrue(out.contains("text \"Game Menu\""));
        assertFalse(out.contains("biton_marka"));
    }

    @Test void m2PauseMenuHidesTheTitleAndDrawsTheLogoAndGradientAboveTheTopButton() throws Exception {
        String out = after(run("connect localhost:25569", "key 256", "render"), "render");
        assertFalse(out.contains("Game Menu"));
        // The logo is drawn as a 32-pixel square, and the B and N letters get different colours at
        // scale 1.8.
        assertTrue(out.contains("texture biton_marka:textures/logo.png 134 42 166 74"));
        assertTrue(out.contains("text \"**B**\" 169 50 #FF49C8FF x1.8"));
        assertTrue(out.contains("text \"**N**\" 281 50 #FFFF4C5C x1.8"));
    }

    @Test void m3KumLogosLineTheFloorEdgesAndGoOnDisconnect() throws Exception {
        String out = run("connect localhost:25568", "fill -40 64 -40 40 64 40 minecraft:sand", "tick 40", "render",
                "disconnect", "connect localhost:25568", "render");
        String first = out.substring(0, out.indexOf("> disconnect"));
        assertEquals(12, count(first, LOGO_QUAD));
        assertEquals(0, count(after(out, "render"), LOGO_QUAD));
    }

    @Test void m4LogoTexturesLoadFromTheAssetsWithFiveMipLevels() throws Exception {
        String out = run("connect localhost:25566", "key 256", "render");
        assertTrue(out.contains("texture biton_marka:textures/logo.png 512x512 mips 5"));
        assertTrue(out.contains("texture biton_marka:textures/logo_yazili.png 512x512 mips 5"));
    }
}
