/*
 * Runs an empty script through the launcher. It then reads three event listener lists from the
 * game loader of that run and checks how many handlers the mod's client entrypoints registered.
 */
package standin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class LauncherTest {
    /**
     * Reads the static event field from the class in the game loader of the last run. It then
     * calls that object's listeners() by reflection and counts the returned list.
     */
    private static int listeners(String event, String field) throws Exception {
        Object e = Play.loader.loadClass(event).getField(field).get(null);
        return ((List<?>) e.getClass().getMethod("listeners").invoke(e)).size();
    }

    /** All three client entrypoints come from fabric.mod.json and register their handlers. */
    @Test void createsEveryEntrypointOfTheModMetadata() throws Exception {
        // Must run first, because it sets Play.loader, which listeners() reads.
        Play.run("");
        String r = "net.fabricmc.fabric.api.client.rendering.v1.";
        assertEquals(3, listeners(r + "WorldRenderEvents", "AFTER_ENTITIES"));
        assertEquals(3, listeners(r + "HudRenderCallback", "EVENT"));
        assertEquals(1, listeners("net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents", "END_CLIENT_TICK"));
    }
}
