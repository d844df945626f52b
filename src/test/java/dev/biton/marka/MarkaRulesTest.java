/*
 * Finer checks on Marka: which server addresses count as a game, and how many logos each game
 * places and where. gameName and port read the client's serverEntry, so the first test swaps that
 * entry on one client and asserts the result for each address.
 */
package dev.biton.marka;

import static dev.biton.marka.MarkaJobsTest.LOGO_QUAD;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static standin.Play.count;
import static standin.Play.run;

import net.minecraft.class_310;
import net.minecraft.class_642;

import org.junit.jupiter.api.Test;

/** The rules that Marka's jobs rest on. */
class MarkaRulesTest {
    @Test void onlyLocalHostsOnTheFiveGamePortsNameAGame() {
        class_310 client = new class_310();
        String[][] cases = {{"localhost:25565", "Minecraft Surf"}, {" LOCALHOST:25566 ", "Biton Dropper"},
                {"127.0.0.1:25569", "Biton Parkur"}, {"localhost:25570", null}, {"localhost", null},
                {":25565", null}, {"example.com:25567", null}, {"localhost:abc", null}};
        for (String[] c : cases) {
            client.serverEntry = new class_642(c[0]);
            assertEquals(c[1], MarkaClient.gameName(), c[0]);
        }
        // With no server entry at all, port returns -1.
        client.serverEntry = null;
        assertEquals(-1, MarkaClient.port());
    }

    @Test void surfLotsAlternateSidesWithinTheLotWindow() throws Exception {
        // Two stone walls at x -8 and x 8 run the length of the lot window, and logos alternate
        // sides: 5 on the negative side and 4 on the positive.
        String out = run("world livegame", "connect localhost:25565", "player 0.5 101 0.5",
                "fill -8 105 -48 -8 110 170 minecraft:stone", "fill 8 105 -48 8 110 170 minecraft:stone", "tick 60", "render");
        assertEquals(5, count(out, LOGO_QUAD + " \\(-7.49"));
        assertEquals(4, count(out, LOGO_QUAD + " \\(7.49"));
        // Without the livegame world and the player position, the same wall gets no logo.
        assertEquals(0, count(run("connect localhost:25565", "fill -8 105 -48 -8 110 170 minecraft:stone", "tick 60",
                "render"), LOGO_QUAD));
    }

    @Test void kumPutsOneLogoPer20BlocksOfEdgeAndNoneOnSmallFloors() throws Exception {
        // A 41-block square gets 4 logos and a 15-block square gets none; with the 81-block floor
        // in MarkaJobsTest giving 12, the count grows with edge length.
        assertEquals(4, count(run("connect localhost:25568", "fill -20 64 -20 20 64 20 minecraft:sand", "tick 40", "render"),
                LOGO_QUAD));
        assertEquals(0, count(run("connect localhost:25568", "fill -7 64 -7 7 64 7 minecraft:sand", "tick 40", "render"),
                LOGO_QUAD));
    }

    @Test void parkurLogosSitOnFlatTopsAtLeastTenBlocksApart() throws Exception {
        // Three stone pads 6 blocks apart and a magma pad further off give only 2 logos, because
        // no two logos may sit closer than 10 blocks.
        String out = run("connect localhost:25569", "fill -1 70 -1 1 70 1 minecraft:stone",
                "fill 5 70 -1 7 70 1 minecraft:stone", "fill 11 70 -1 13 70 1 minecraft:stone",
                "fill -1 70 20 1 70 22 minecraft:magma_block", "tick 80", "render");
        assertEquals(2, count(out, LOGO_QUAD));
        assertEquals(1, count(out, LOGO_QUAD + " \\(10.50 4.39 1.50\\)"));
    }
}
