/*
 * Plays unit actions on the board, mostly from the host's side, while a background thread from
 * otherDeviceAtTurn stands in for the other device. That thread edits the stored Game's unitData
 * or action queue and advances its turn once the stored turn reaches a given value. hostAtTurnOne
 * brings the host to its first own turn with three heroes deployed, and theirs turns copies of the
 * host's records into enemy units placed next to them. Checks read the static view maps,
 * currentUnitData and the stored action queue.
 */
package prinovik.github.guardiansofminerva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static prinovik.github.guardiansofminerva.GameHarness.GUEST;
import static prinovik.github.guardiansofminerva.GameHarness.HOST;

import android.view.View;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import prinovik.github.guardiansofminerva.api.CubeCoordinate;
import prinovik.github.guardiansofminerva.api.Hexagon;

/**
 * Selecting, moving, attacking, capturing and inspecting units on the board. The host deploys
 * LUCY at (-6,24), REINER at (-4,24) and GIGABIT at (-6,22), next to its hexcore at (-5,23); the
 * other device's units reach it through the store, merged into unitData at the deployment
 * handshake as the joining device merges its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "prinovik.github.guardiansofminerva")
public class BoardActionsTest {
    @Rule public TemporaryFolder store = new TemporaryFolder();

    @After
    public void endLeftovers() {
        GameHarness.endLeftovers();
    }

    @Test
    public void selectingAUnitShowsItsPanelAndItsMoveAndAttackRange() throws Exception {
        GameHarness h = new GameHarness(store.getRoot());
        // An enemy GIGABIT with 120 hp stands right next to LUCY.
        GameActivity game = hostAtTurnOne(h, units -> units.put("-6,23", theirs(units.get("-6,22"), 120)));

        GameHarness.tap(game, GameActivity.imageUnitMap.get("-6,24"), -6, 24);
        for (View shown : new View[] {game.unitPanel, game.unitName, game.ability1, game.ability2, game.upgrade, game.unit_info}) {
            assertEquals(View.VISIBLE, shown.getVisibility());
        }
        assertEquals("LUCY", game.unitName.getText().toString());
        assertTrue(game.ability1.getDrawable() != null && game.ability2.getDrawable() != null);
        // Only the tapped unit is highlighted.
        assertEquals(Collections.singleton("-6,24"), game.honey.highlightedUnitImageView.keySet());
        Hexagon lucy = hex(game, -6, 24);
        Set<String> reach = new HashSet<>();
        // The expected move ticks are all hexagons within 5 steps of LUCY that hold no unit
        // record, computed with the app's own calculator.
        for (Hexagon hex : game.honey.getMapCalculator().hexagonReachableAxialKeys(lucy, 5)) {
            if (GameActivity.currentUnitData.get(hex.getCubeCoordinate().toAxialKey()) == null) {
                reach.add(hex.getCubeCoordinate().toAxialKey());
            }
        }
        assertEquals(reach, game.honey.inMoveRangeImageView.keySet());
        // -5,23 is the host's hexcore: occupied cells get no tick even when adjacent.
        assertTrue(reach.contains("-5,24") && !reach.contains("-5,23"));
        // Within LUCY's range 1 are her own hexcore, an empty cell and the enemy GIGABIT.
        assertEquals(Collections.singleton("-6,23"), game.honey.inAttackRangeImageView.keySet());
    }

    @Test
    public void movingAUnitQueuesAndSendsTheMove() throws Exception {
        GameHarness h = new GameHarness(store.getRoot());
        // A hero of the other device's own, far away: without one the host would win at once.
        GameActivity game = hostAtTurnOne(h, units -> units.put("18,0", theirs(units.get("-6,24"), 55)));
        View lucy = GameActivity.imageUnitMap.get("-6,24");
        GameHarness.tap(game, lucy, -6, 24);
        // The map is random: LUCY goes to the reachable cell farthest from her.
        String to = "-6,24";
        for (String key : game.honey.inMoveRangeImageView.keySet()) {
            // Strict > keeps the first of equally far cells. Starting from her own cell (distance
            // 0), any reachable cell replaces it.
            if (distance(game, key) > distance(game, to)) {
                to = key;
            }
        }
        CubeCoordinate target = CubeCoordinate.fromAxialKey(to);
        GameHarness.dragOnto(game, lucy, -6, 24, target.getGridX(), target.getGridZ());

        // The queue holds just this move, and moves carry 0 in the ability field.
        assertEquals("[MOVE#ada#-6,24#" + to + "#LUCY#0]", stored(h).getActionQueue().toString());
        assertTrue(GameActivity.currentUnitData.get(to).startsWith("LUCY#"));
        assertNull(GameActivity.currentUnitData.get("-6,24"));
        assertEquals(lucy, GameActivity.imageUnitMap.get(to));
        // Time for the move animation to end.
        GameHarness.run(6000);
        assertEquals(View.VISIBLE, lucy.getVisibility());

        // The end-of-turn handshake sends the unit data with LUCY at her new place.
        Thread other = h.otherDeviceAtTurn(3, g -> g.setTurn(4));
        GameHarness.run(60000);
        other.join();
        Game sent = stored(h);
        assertTrue(sent.getUnitData().get(to).startsWith("LUCY#"));
        assertFalse(sent.getUnitData().containsKey("-6,24"));
    }

    @Test
    public void theJoiningDeviceReplaysTheHostsMove() throws Exception {
        GameHarness h = new GameHarness(store.getRoot());
        h.hostSavedMap();
        GameActivity game = h.start(GUEST);
        // Takes the first summoning platform the joining device is shown.
        String platform = game.honey.summonPortalImageView.keySet().iterator().next();
        CubeCoordinate own = CubeCoordinate.fromAxialKey(platform);
        GameHarness.deployHero(game, 0, own.getGridX(), own.getGridZ());
        GameHarness.run(30000);
        // The host deploys LUCY (a record like the joiner's own) and hands over turn 1.
        String hostsLucy = GameActivity.currentUnitData.get(platform).replace("#" + GUEST + "#", "#" + HOST + "#");
        // Answers the joining device's deployment save (turn 0) with the host's LUCY and turn 1.
        // The second thread then adds the host's move to the turn-2 save.
        Thread deployed = h.otherDeviceAtTurn(0, g -> {
            g.getUnitData().put("-6,24", hostsLucy);
            g.setTurn(1);
        });
        Thread moved = h.otherDeviceAtTurn(2, g -> g.getActionQueue().add("MOVE#ada#-6,24#-3,22#LUCY#0"));
        GameHarness.run(31000);
        deployed.join();
        moved.join();
        assertEquals("Turn 1: Opponent's Move", game.turn_name.getText().toString());
        // Time for the replayed move to play out.
        GameHarness.run(6000);

        assertNull(GameActivity.currentUnitData.get("-6,24"));
        assertTrue(GameActivity.currentUnitData.get("-3,22").startsWith("LUCY#"));
        assertTrue(GameActivity.currentUnitData.get("-3,22").contains("#" + HOST + "#"));
        // The enemy view entry is moved to the new cell.
        assertFalse(GameActivity.enemyImageUnitMap.containsKey("-6,24"));
        assertTrue(GameActivity.enemyImageUnitMap.get("-3,22") != null);
    }

    @Test
    public void attacksAreReducedByArmourAndKillAWoundedUnit() throws Exception {
        GameHarness h = new GameHarness(store.getRoot());
        GameActivity game = hostAtTurnOne(h, units -> {
            units.put("-6,23", theirs(units.get("-6,22"), 120));
            units.put("-5,24", theirs(units.get("-6,24"), 20));
        });
        View lucy = GameActivity.imageUnitMap.get("-6,24");
        GameHarness.tap(game, lucy, -6, 24);
        GameHarness.dragOnto(game, lucy, -6, 24, -6, 23);
        GameHarness.run(3000);
        // LUCY's 40 damage against GIGABIT's armour 40: 40 * 100 / 140, rounded to 29.
        assertEquals("91", GameActivity.currentUnitData.get("-6,23").split("#")[11]);
        assertEquals("ATTACK#ada#-6,24#-6,23#LUCY#0", stored(h).getActionQueue().getLast());

        View reiner = GameActivity.imageUnitMap.get("-4,24");
        View wounded = GameActivity.enemyImageUnitMap.get("-5,24");
        GameHarness.tap(game, reiner, -4, 24);
        // The 20-hp copy dies from REINER's attack: its record goes, its entry in the enemy view
        // map goes, and its view is hidden.
        GameHarness.dragOnto(game, reiner, -4, 24, -5, 24);
        GameHarness.run(3000);
        assertNull(GameActivity.currentUnitData.get("-5,24"));
        assertFalse(GameActivity.enemyImageUnitMap.containsKey("-5,24"));
        assertEquals(View.GONE, wounded.getVisibility());
        assertEquals("ATTACK#ada#-4,24#-5,24#REINER#0", stored(h).getActionQueue().getLast());
    }

    @Test
    public void destroyingANeutralBuildingCapturesIt() throws Exception {
        GameHarness h = new GameHarness(store.getRoot());
        // The host's map, rid of its random rocks, so that the joiner's LUCY on (18,0) can reach
        // (13,5) next to the blue barracks at (12,6) in one move.
        Game map = h.hostSavedMap();
        for (Map.Entry<String, String> cell : map.getMapData().entrySet()) {
            // Every rock cell gets the flags and terrain of a plain cell, and the map is saved
            // before the joining device starts.
            cell.setValue(cell.getValue().replace("true,false,rock", "false,true,plain"));
        }
        h.mapper.save(map);
        GameActivity game = h.start(GUEST);
        GameHarness.deployHero(game, 0, 18, 0);
        GameHarness.run(30000);
        String hostsLucy = GameActivity.currentUnitData.get("18,0").replace("#" + GUEST + "#", "#" + HOST + "#");
        Thread deployed = h.otherDeviceAtTurn(0, g -> {
            g.getUnitData().put("-6,24", hostsLucy);
            g.setTurn(1);
        });
        GameHarness.run(31000);
        deployed.join();
        // The host's turn wears the barracks down to 30 hp and hands over turn 3.
        Thread hostsTurn = h.otherDeviceAtTurn(2, g -> {
            // The barracks' hp pair goes from 150/150 to 30/150 by replacing that substring of its
            // record.
            g.getUnitData().put("12,6", g.getUnitData().get("12,6").replace("#150#150#", "#30#150#"));
            g.setTurn(3);
        });
        // Long enough for the host's turn to pass and the joining device's turn 2 to begin.
        GameHarness.run(66000);
        hostsTurn.join();
        assertEquals("Turn 2: Your Move", game.turn_name.getText().toString());

        View lucy = GameActivity.imageUnitMap.get("18,0");
        GameHarness.tap(game, lucy, 18, 0);
        GameHarness.dragOnto(game, lucy, 18, 0, 13, 5);
        // Time for the move animation before LUCY is tapped on 13,5.
        GameHarness.run(6000);
        GameHarness.tap(game, lucy, 13, 5);
        GameHarness.dragOnto(game, lucy, 13, 5, 12, 6);
        GameHarness.run(3000);

        String[] barracks = GameActivity.currentUnitData.get("12,6").split("#");
        // Captured: field 48, the owner, now names the joining device and hp is back at 150. The
        // building leaves the neutral map and joins the device's own views.
        assertEquals(GUEST, barracks[48]);
        assertEquals("150", barracks[11]);
        assertFalse(GameActivity.neutralObjectivesMap.containsKey("12,6"));
        assertTrue(GameActivity.imageUnitMap.get("12,6") != null);
    }

    @Test
    public void duringTheOpponentsTurnEnemyNeutralAndOwnUnitsCanBeInspected() throws Exception {
        GameHarness h = new GameHarness(store.getRoot());
        GameActivity game = hostAtTurnOne(h, units -> units.put("-6,23", theirs(units.get("-6,22"), 120)));
        Thread other = h.otherDeviceAtTurn(3, g -> g.setTurn(4));
        GameHarness.run(66000);
        other.join();
        assertEquals("Turn 2: Opponent's Move", game.turn_name.getText().toString());

        // Parallel arrays: each inspected key is looked up in the map of the same index (enemy,
        // then neutral, then own).
        String[][] inspected = {{"-6,23", "GIGABIT"}, {"0,18", "BARRACKS"}, {"-6,24", "LUCY"}};
        Map<?, ?>[] maps = {GameActivity.enemyImageUnitMap, GameActivity.neutralObjectivesMap, GameActivity.imageUnitMap};
        for (int i = 0; i < inspected.length; i++) {
            View unit = (View) maps[i].get(inspected[i][0]);
            // A first click opens the panel; a second click on the same unit closes it.
            unit.performClick();
            assertEquals(inspected[i][1], game.unitName.getText().toString());
            assertEquals(View.VISIBLE, game.unitPanel.getVisibility());
            assertEquals(View.VISIBLE, game.unit_info.getVisibility());
            // During the opponent's turn the panel is read-only: no upgrade, no abilities, no
            // ticks and no highlight.
            assertEquals(View.GONE, game.upgrade.getVisibility());
            assertEquals(View.GONE, game.ability1.getVisibility());
            assertTrue(game.honey.inMoveRangeImageView.isEmpty() && game.honey.highlightedUnitImageView.isEmpty());
            unit.performClick();
            assertEquals(View.GONE, game.unitPanel.getVisibility());
        }
    }

    /**
     * Deployment to "Turn 1: Your Move" for the host (LUCY, REINER, GIGABIT on its platforms);
     * the other device adds its units to the stored unitData as it hands over turn 2.
     */
    private static GameActivity hostAtTurnOne(GameHarness h, Consumer<Map<String, String>> theirUnits) throws InterruptedException {
        h.matched();
        GameActivity game = h.start(HOST);
        // Heroes 0, 1 and 3 of the deploy list go to the LUCY, REINER and GIGABIT cells.
        GameHarness.deployHero(game, 0, -6, 24);
        GameHarness.deployHero(game, 1, -4, 24);
        GameHarness.deployHero(game, 3, -6, 22);
        // At the host's deployment save (turn 1) the other device adds its units and hands over
        // with turn 2.
        Thread other = h.otherDeviceAtTurn(1, g -> {
            theirUnits.accept(g.getUnitData());
            g.setTurn(2);
        });
        // 61 s of simulated time take the match from deployment to the host's turn.
        GameHarness.run(61000);
        other.join();
        assertEquals("Turn 1: Your Move", game.turn_name.getText().toString());
        return game;
    }

    /** The other device's unit like the given one of the host's, with the given hp. */
    private static String theirs(String record, int hp) {
        // The -1 limit keeps trailing empty fields, so the joined copy has as many fields as the
        // original.
        String[] fields = record.split("#", -1);
        fields[11] = Integer.toString(hp);
        // Field 48 is the owner; together with hp in field 11, these are the only changes from the
        // host's record.
        fields[48] = GUEST;
        return String.join("#", fields);
    }

    private static Game stored(GameHarness h) {
        return h.mapper.load(Game.class, GameHarness.GAME_ID, GameHarness.CREATED);
    }

    private static Hexagon hex(GameActivity game, int x, int z) {
        // get throws when the cell is off the board.
        return game.honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates(x, z)).get();
    }

    private static int distance(GameActivity game, String key) {
        CubeCoordinate cell = CubeCoordinate.fromAxialKey(key);
        // Distances are measured from LUCY's start at -6,24, the origin of the farthest-cell
        // search.
        return game.honey.getMapCalculator().calculateDistanceBetween(hex(game, -6, 24), hex(game, cell.getGridX(), cell.getGridZ()));
    }
}
