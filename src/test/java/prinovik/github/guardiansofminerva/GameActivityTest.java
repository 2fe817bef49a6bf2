/*
 * Plays one GameActivity as the host through deployment, with GameHarness standing in for the
 * other device through the shared store. The test drags heroes onto hexagons, moves the looper
 * clock until deployment hands over, and lets a second thread answer the turn handshake. It then
 * checks both the activity's statics and the stored Game.
 */
package prinovik.github.guardiansofminerva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "prinovik.github.guardiansofminerva")
public class GameActivityTest {
    @Rule public TemporaryFolder store = new TemporaryFolder();

    @After
    public void endLeftovers() {
        GameHarness.endLeftovers();
    }

    @Test
    public void deploymentPlacesHeroesOnPlatformsThenHandsOverTurnOne() throws Exception {
        GameHarness h = new GameHarness(store.getRoot());
        h.matched();
        GameActivity game = h.start(GameHarness.HOST);
        assertEquals("Turn 0: Initial Deployment", game.turn_name.getText().toString());
        GameHarness.run(5000);
        assertEquals("00:00:54", game.gameTimer.getText().toString());

        // The drop on (2, 20) records no unit, while (-6, 24) takes the first hero of column 0,
        // LUCY, as start() passed it in UNIT_1.
        GameHarness.deployHero(game, 0, 2, 20);
        assertNull(GameActivity.currentUnitData.get("2,20"));
        GameHarness.deployHero(game, 0, -6, 24);
        assertTrue(GameActivity.currentUnitData.get("-6,24").startsWith("LUCY#"));
        assertTrue(GameActivity.imageUnitMap.containsKey("-6,24"));

        // Started before the clock runs on: once the host saves turn 1, the other device moves the
        // stored Game to turn 2; 5000 + 56000 ms matches the 61000 ms that hostAtTurnOne uses.
        Thread other = h.otherDeviceAtTurn(1, g -> g.setTurn(2));
        GameHarness.run(56000);
        other.join();
        assertTrue(h.mapper.load(Game.class, GameHarness.GAME_ID, GameHarness.CREATED).getUnitData().get("-6,24").startsWith("LUCY#"));
        assertEquals("Turn 1: Your Move", game.turn_name.getText().toString());
    }
}
