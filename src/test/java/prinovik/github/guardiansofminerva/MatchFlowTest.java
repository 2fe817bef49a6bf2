/*
 * Plays one device's side of a match in GameActivity while the test acts as the other device by
 * changing the shared Game record. The test then checks the board, turns, mana, fog of war,
 * banners and what is left in the store. GameHarness builds the stored match (hostSavedMap,
 * matched, hostAtTurnOne, guestAtTurnOne), starts the activity and moves time with run.
 * otherDeviceAtTurn returns a thread that applies a change to the Game record at a given turn; the
 * test joins it after the run that reaches that turn. Many checks read GameActivity's static maps
 * and counters, so the later tests also check that a second match starts from its own state, and
 * exceptions from any thread are gathered in crashes.
 */
package prinovik.github.guardiansofminerva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBQueryExpression;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import prinovik.github.guardiansofminerva.api.CubeCoordinate;
import prinovik.github.guardiansofminerva.api.Hexagon;
import prinovik.github.guardiansofminerva.api.contract.SatelliteData;

/** A match's flow on one device, the test playing the other device through the store. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "prinovik.github.guardiansofminerva")
public class MatchFlowTest {
    /**
     * Each test's own store folder, handed to GameHarness.
     */
    @Rule public TemporaryFolder store = new TemporaryFolder();
    /** What any thread of the test threw. */
    private final List<Throwable> crashes = new CopyOnWriteArrayList<>();
    /**
     * Read when JUnit builds the test instance, one per test method, so endLeftovers can put back
     * the handler that was in place before this test replaced it.
     */
    private final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();

    @Before
    public void recordCrashes() {
        // An exception on another thread would not fail the test by itself, so it is recorded
        // here, and several tests assert that the list is empty.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    }

    @After
    public void endLeftovers() {
        // Ends what the match left running before the next test, then puts back the earlier
        // handler.
        GameHarness.endLeftovers();
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    @Test
    public void joiningDeviceLoadsTheHostsMapAndObjectives() {
        GameHarness h = new GameHarness(store.getRoot());
        Game saved = h.hostSavedMap();
        // 469 hexes and 13 units. The view maps checked below add up to the same 13: 3 of the
        // guest's, 3 of the host's and 7 neutral objectives.
        assertEquals(469, saved.getMapData().size());
        assertEquals(13, saved.getUnitData().size());

        GameActivity game = h.start(GameHarness.GUEST);
        int cells = 0;
        // Every hex the guest built carries exactly the host's saved cell: movement cost, opaque,
        // passable and tile joined by commas, keyed by the hex's axial key.
        for (Hexagon<SatelliteData> hex : game.honey.getMap().getHexagons().toBlocking().toIterable()) {
            SatelliteData data = hex.getSatelliteData().get();
            assertEquals(saved.getMapData().get(hex.getCubeCoordinate().toAxialKey()),
                    data.getMovementCost() + "," + data.isOpaque() + "," + data.isPassable() + "," + data.getTile());
            cells++;
        }
        assertEquals(469, cells);
        for (String key : saved.getUnitData().keySet()) {
            // A unit record is '#'-separated: field 0 is the type and field 48 the owning player.
            String[] record = saved.getUnitData().get(key).split("#");
            Unit unit = unitAt(game, key);
            assertEquals(record[0], unit.type);
            assertEquals(record[48], unit.player);
        }
        // Seen from the guest's side, its own HEXCORE stands on 17,1, its unit images are on the
        // three keys there, and the enemy's three are near -5,23.
        assertEquals("HEXCORE", unitAt(game, "17,1").type);
        assertEquals(GameHarness.GUEST, unitAt(game, "17,1").player);
        assertEquals(new HashSet<>(Arrays.asList("17,1", "16,1", "17,2")), GameActivity.imageUnitMap.keySet());
        assertEquals(new HashSet<>(Arrays.asList("-5,23", "-4,23", "-5,22")), GameActivity.enemyImageUnitMap.keySet());
        assertEquals(7, GameActivity.neutralObjectivesMap.size());
    }

    @Test
    public void turnsAlternateAndSolvesDuringTheOpponentsMoveRegenerateManaOnYourMove() throws Exception {
        GameHarness h = new GameHarness(store.getRoot());
        h.hostSavedMap();
        // The host's move at turn 0 ends by setting turn 1. The thread is joined after the run so
        // its change has landed before the checks.
        Thread host = h.otherDeviceAtTurn(0, g -> g.setTurn(1));
        GameActivity game = h.start(GameHarness.GUEST);
        // A hero of its own, or the joiner would lose once the host has moved.
        GameHarness.deployHero(game, 0, 17, 0);
        // 61 s takes the game past a 60 s turn.
        GameHarness.run(61000);
        host.join();
        assertEquals("Turn 1: Opponent's Move", game.turn_name.getText().toString());
        assertEquals("0/1000", game.gameMana.getText().toString());

        // Problems are opened and answered during the opponent's move. The mana stays 0 then, and
        // shows 25 only once this device's own move comes.
        game.problemSolvingButton.performClick();
        GameHarness.run(100);
        ProblemSolvingAdapter.ProblemSolvingViewHolder first =
                (ProblemSolvingAdapter.ProblemSolvingViewHolder) game.mainPageView.findViewHolderForAdapterPosition(0);
        first.answer.setText("3/4");
        first.submitButton.performClick();
        game.question_answering_recycler_cancel_button.performClick();

        // The host plays its next move, from turn 2 to 3, which hands the move back.
        host = h.otherDeviceAtTurn(2, g -> g.setTurn(3));
        GameHarness.run(65000);
        host.join();
        assertEquals("Turn 2: Your Move", game.turn_name.getText().toString());
        assertEquals("25/1000", game.gameMana.getText().toString());
    }

    @Test
    public void fogOfWarHidesAnEnemyOutOfEveryUnitsViewAndShowsOneInView() throws Exception {
        GameHarness h = new GameHarness(store.getRoot());
        h.matched();
        GameActivity game = h.start(GameHarness.HOST);
        // The host deploys its first hero, LUCY, at -6,24.
        GameHarness.deployHero(game, 0, -6, 24);
        Thread guest = h.otherDeviceAtTurn(1, g -> {
            // The guest copies that LUCY record twice as its own: at 18,0, far from the host's
            // units, and at -5,24, next to the host's hero.
            String lucy = g.getUnitData().get("-6,24");
            g.getUnitData().put("18,0", hero(game, lucy, GameHarness.GUEST, 18, 0));
            g.getUnitData().put("-5,24", hero(game, lucy, GameHarness.GUEST, -5, 24));
            g.setTurn(2);
        });
        GameHarness.run(61000);
        guest.join();
        assertEquals("Turn 1: Your Move", game.turn_name.getText().toString());
        // The enemy at 18,0 is out of every host unit's view, so it is marked not visible and its
        // image hidden; the one at -5,24 is seen.
        assertFalse(GameActivity.isVisibleMap.get("18,0"));
        assertEquals(View.GONE, GameActivity.enemyImageUnitMap.get("18,0").getVisibility());
        assertTrue(GameActivity.isVisibleMap.get("-5,24"));
        assertEquals(View.VISIBLE, GameActivity.enemyImageUnitMap.get("-5,24").getVisibility());
    }

    @Test
    public void winConditionBoxShowsTheEnemyHexcoreAndHeroesAliveAfterDeployment() throws Exception {
        GameHarness h = new GameHarness(store.getRoot());
        h.hostSavedMap();
        GameActivity game = h.start(GameHarness.GUEST);
        // The guest's hero at 17,0 supplies the record that the host's two heroes are copied from.
        GameHarness.deployHero(game, 0, 17, 0);
        String lucy = GameActivity.currentUnitData.get("17,0");
        Thread host = h.otherDeviceAtTurn(0, g -> {
            g.getUnitData().put("-6,24", hero(game, lucy, GameHarness.HOST, -6, 24));
            g.getUnitData().put("-6,23", hero(game, lucy, GameHarness.HOST, -6, 23));
            g.setTurn(1);
        });
        // Hidden while heroes are still being deployed.
        assertEquals(View.GONE, game.win_condition_box.getVisibility());
        GameHarness.run(61000);
        host.join();
        assertEquals(View.VISIBLE, game.win_condition_box.getVisibility());
        // After deployment the box shows the enemy HEXCORE untouched at 100% and its two heroes
        // alive.
        assertEquals("100%", game.win_condition_box_hexcore_text.getText().toString());
        assertEquals("2", game.win_condition_box_heroes_text.getText().toString());
    }

    @Test
    public void opponentLeavingDuringTheMatchGivesAnAutomaticVictoryWithResultSeven() throws Exception {
        GameHarness h = new GameHarness(store.getRoot());
        GameActivity game = h.hostAtTurnOne();
        // Deleting the guest's Matchmaking row is how the other device leaving reaches the host.
        h.mapper.delete(online(GameHarness.GUEST));
        GameHarness.run(70000);
        assertEquals(View.VISIBLE, game.victoryBanner.getVisibility());
        CompletedGame probe = new CompletedGame();
        probe.setPlayer1(GameHarness.HOST);
        // The CompletedGame is looked up with the host as player 1, and exactly one exists.
        List<CompletedGame> done = h.mapper.query(CompletedGame.class, new DynamoDBQueryExpression<CompletedGame>().withHashKeyValues(probe));
        assertEquals(1, done.size());
        assertEquals(GameHarness.GUEST, done.get(0).getPlayer2());
        assertEquals("W#L", done.get(0).getVictoryStatus());
        // Player 1's unit list holds just LUCY.
        assertEquals("LUCY", done.get(0).getPlayer1UnitType());
        // Ending the match removes the live Game row and the host's Matchmaking row.
        assertNull(h.mapper.load(Game.class, GameHarness.GAME_ID, GameHarness.CREATED));
        assertNull(h.mapper.load(Matchmaking.class, GameHarness.HOST));
        // Result 7 with a WINNER extra is the automatic victory that MainActivity shows.
        assertEquals(7, shadowOf(game).getResultCode());
        assertEquals(GameHarness.HOST, shadowOf(game).getResultIntent().getStringExtra("WINNER"));
        assertTrue(game.isFinishing());
    }

    @Test
    public void opponentLeavingBeforeWritingTheirHalfOfTheRecordEndsTheMatchWithoutACrash() throws Exception {
        GameHarness h = new GameHarness(store.getRoot());
        h.hostSavedMap();
        Thread host = h.otherDeviceAtTurn(0, g -> g.setTurn(1));
        GameActivity game = h.start(GameHarness.GUEST);
        GameHarness.run(61000);
        host.join();
        // The joiner deployed no hero, so it loses after the host's move, and the host leaves
        // once the joiner has saved turn 4, before writing its half of the CompletedGame.
        host = h.otherDeviceAtTurn(2, g -> g.setTurn(3));
        // Busy-waits until the stored turn reaches 4, the turn the joiner saves, then deletes the
        // host's Matchmaking row. The host is thus gone before it writes its half of the record.
        Thread leaving = new Thread(() -> {
            while (h.mapper.load(Game.class, GameHarness.GAME_ID, GameHarness.CREATED).getTurn() != 4) {
                Thread.yield();
            }
            h.mapper.delete(online(GameHarness.HOST));
        });
        leaving.start();
        GameHarness.run(71000);
        host.join();
        leaving.join();
        assertEquals(View.VISIBLE, game.defeatBanner.getVisibility());
        CompletedGame probe = new CompletedGame();
        probe.setPlayer2(GameHarness.GUEST);
        // The record comes from the joiner's side alone, looked up with the joiner as player 2 and
        // marked L#W.
        List<CompletedGame> done = h.mapper.query(CompletedGame.class, new DynamoDBQueryExpression<CompletedGame>().withHashKeyValues(probe));
        assertEquals(1, done.size());
        assertEquals("L#W", done.get(0).getVictoryStatus());
        assertNull(h.mapper.load(Game.class, GameHarness.GAME_ID, GameHarness.CREATED));
        assertNull(h.mapper.load(Matchmaking.class, GameHarness.GUEST));
        assertTrue(game.isFinishing());
        // Leaving at that moment threw on no thread.
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void aSecondMatchInTheSameRunStartsFromItsOwnState() throws Exception {
        // The first match: this device hosts with LUCY, and wins when the other leaves.
        GameHarness h = new GameHarness(store.getRoot());
        GameActivity first = h.hostAtTurnOne();
        // The guest leaves, so the host wins with result 7.
        h.mapper.delete(online(GameHarness.GUEST));
        GameHarness.run(70000);
        assertEquals(7, shadowOf(first).getResultCode());
        // The first activity is fully destroyed before the second match starts.
        h.controller.pause().stop().destroy();

        // The second match: the other device hosts a new map, and this device joins it.
        h.hostSavedMap();
        // This device joins the second match with a hero at 18,0.
        GameActivity second = h.guestAtTurnOne("18,0");
        assertEquals("Turn 1: Opponent's Move", second.turn_name.getText().toString());
        List<String> heroes = new ArrayList<>();
        // GameActivity's unit data is static, so a leftover from the first match would show up
        // here as an extra LUCY.
        GameActivity.currentUnitData.forEach((key, unit) -> {
            // Matches records whose type field is LUCY or REINER; field 48 holds the owner.
            if (unit.matches("(LUCY|REINER)#.*")) {
                heroes.add(key + " " + unit.split("#")[48]);
            }
        });
        // Sorted so the order is fixed: '-' sorts before '1', so -6,24 comes first.
        Collections.sort(heroes);
        assertEquals(Arrays.asList("-6,24 " + GameHarness.HOST, "18,0 " + GameHarness.GUEST), heroes);
        List<ImageView> views = new ArrayList<>(GameActivity.imageUnitMap.values());
        views.addAll(GameActivity.enemyImageUnitMap.values());
        // Every unit image sits in the second activity's game layout, not in the first one's.
        for (ImageView view : views) {
            assertSame(second.findViewById(R.id.mainGameLayout), view.getParent());
        }
    }

    @Test
    public void aMatchLeftHalfwayEndsItsTurnTasksSoTheNextMatchRunsWithoutACrash() throws Exception {
        // The first match: this device joins, and leaves in turn 1 while its turn task waits.
        GameHarness h = new GameHarness(store.getRoot());
        h.hostSavedMap();
        GameActivity first = h.guestAtTurnOne("18,0");
        // Pausing and stopping the joiner in turn 1 ends that match with result 2 while its turn
        // task still waits.
        h.controller.pause().stop();
        GameHarness.run(1000);
        assertEquals(2, shadowOf(first).getResultCode());
        h.controller.destroy();

        // The second match: this device hosts, past the first match's 60 s turn.
        GameActivity second = h.hostAtTurnOne();
        GameHarness.run(10000);
        assertEquals("Turn 1: Your Move", second.turn_name.getText().toString());
        // A turn task left over from the first match would advance these. Both the static counter
        // and the stored turn reading 2 show that it did not.
        assertEquals(2, GameActivity.turns);
        assertEquals(2, h.mapper.load(Game.class, GameHarness.GAME_ID, GameHarness.CREATED).getTurn());
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void joiningDeviceWhoseOpponentIsGoneBeforeTheMapCameFinishesWithResultThreeWithoutACrash() {
        GameHarness h = new GameHarness(store.getRoot());
        h.matched();
        // The host's Matchmaking row is gone before the guest starts, so the map the guest waits
        // for never comes.
        h.mapper.delete(online(GameHarness.HOST));
        GameActivity game = h.start(GameHarness.GUEST);
        // A frame and a tap on the board come while the map is still awaited.
        game.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        game.honey.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        game.honey.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        GameHarness.run(1000);
        // The guest drops its own Matchmaking row and ends with result 3.
        assertNull(h.mapper.load(Matchmaking.class, GameHarness.GUEST));
        assertEquals(3, shadowOf(game).getResultCode());
        assertTrue(game.isFinishing());
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void leavingTheAppDropsThePlayerFromMatchmakingWithResultTwo() {
        GameHarness h = new GameHarness(store.getRoot());
        h.matched();
        GameActivity game = h.start(GameHarness.HOST);
        // Pausing and stopping the activity counts as leaving: only the host's row is deleted, and
        // the activity finishes with result 2.
        h.controller.pause().stop();
        assertNull(h.mapper.load(Matchmaking.class, GameHarness.HOST));
        assertNotNull(h.mapper.load(Matchmaking.class, GameHarness.GUEST));
        assertEquals(2, shadowOf(game).getResultCode());
        assertTrue(game.isFinishing());
    }

    /** A copy of a hero's record, owned by the given player and standing on (x, z). */
    private static String hero(GameActivity game, String record, String player, int x, int z) {
        String[] fields = record.split("#");
        Hexagon<SatelliteData> hex = game.honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates(x, z)).get();
        // Fields 1 and 2 become the target hex's pixel centre and field 48 the owner, so the copy
        // stands on and belongs to the given place and player; every other field of the record is
        // kept.
        fields[1] = Double.toString(hex.getCenterX());
        fields[2] = Double.toString(hex.getCenterY());
        fields[48] = player;
        return String.join("#", fields);
    }

    private static Matchmaking online(String player) {
        // Only the username is set, which is the key mapper.load and mapper.delete use to find the
        // row.
        Matchmaking online = new Matchmaking();
        online.setUsername(player);
        return online;
    }

    private static Unit unitAt(GameActivity game, String key) {
        // Reads the unit on the hex at an axial key, the same key form used by the saved map and
        // unit data.
        Hexagon<SatelliteData> hex = game.honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(key)).get();
        return hex.getSatelliteData().get().getUnit();
    }
}
