/*
 * Plays whole turns and the end of a match from one device, while the test acts for the other
 * device through the shared store. Each device saves a new turn number at its end of turn, and the
 * other answers with the next one. The other side acts either on a thread from otherDeviceAtTurn
 * or directly through saveTurn. runUntil and bannerShown advance the simulated clock in steps
 * until a turn title or a banner appears. marchLucy repeats whole rounds to bring LUCY next to a
 * target. completedGame returns the single match record, whose fields hold both players' halves
 * joined with '#'.
 */
package prinovik.github.guardiansofminerva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBScanExpression;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import prinovik.github.guardiansofminerva.api.CubeCoordinate;
import prinovik.github.guardiansofminerva.api.Hexagon;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "prinovik.github.guardiansofminerva")
public class EndOfMatchTest {
    /** The joining side's LUCY stands on a blue summoning platform next to its hexcore (17,1). */
    static final String GUEST_LUCY = "18,0";
    static final String BLUE_HEXCORE = "17,1";

    @Rule public TemporaryFolder store = new TemporaryFolder();

    /** No match of this test runs on into the next one. */
    @After
    public void endLeftovers() {
        GameHarness.endLeftovers();
    }

    @Test
    public void turnEndTicksTimersAndHandsTheTurnOver() throws Exception {
        GameHarness h = new GameHarness(store.getRoot());
        GameActivity game = hostAtTurnOneAgainstGuestLucy(h, 500);
        assertEquals("Turn 1: Your Move", game.turn_name.getText().toString());

        // End of turn 1: the host saves turn 3 with its units, the other device answers with 4.
        Thread other = h.otherDeviceAtTurn(3, g -> g.setTurn(4));
        runUntil(game, "Turn 2: Opponent's Move");
        // Joins the other device's thread, turning an interrupt into an assertion failure.
        join(other);

        // The other device's turn: its LUCY turns invisible (ability 1), which the host replays.
        saveTurn(h, 4, g -> g.setActionQueue(new LinkedList<>(Collections.singletonList(
                "ABILITY_CAST_INITIAL#" + GameHarness.GUEST + "#" + GUEST_LUCY + "#" + GUEST_LUCY + "#LUCY#1"))));
        GameHarness.run(2000);
        // Alpha 0 hides the enemy LUCY completely on this device.
        assertEquals(0.0f, GameActivity.enemyImageUnitMap.get(GUEST_LUCY).getAlpha(), 0);
        assertEquals("1", field(GameActivity.currentUnitData.get(GUEST_LUCY), 35));

        // End of turn 2: the other device saves turn 5 with its units (its own turn does not
        // count LUCY's ability 1 down), the host answers with 6 and takes those units.
        saveTurn(h, 5, g -> g.getUnitData().put(GUEST_LUCY, set(g.getUnitData().get(GUEST_LUCY), 35, "1")));
        runUntil(game, "Turn 3: Your Move");
        // The host answered the other device's turn-5 save with 6.
        assertEquals(6, load(h).getTurn());
        assertEquals("1", field(GameActivity.currentUnitData.get(GUEST_LUCY), 35));

        // End of turn 3: the host counts the enemy LUCY's ability 1 down, shows her again and
        // saves turn 7 with the timer at 0 (the other device answers with 8).
        other = h.otherDeviceAtTurn(7, g -> g.setTurn(8));
        runUntil(game, "Turn 4: Opponent's Move");
        join(other);
        // Field 35 is counted down to 0, and field 43, the target, holds the text "null".
        assertEquals("0", field(load(h).getUnitData().get(GUEST_LUCY), 35));
        assertEquals("null", field(load(h).getUnitData().get(GUEST_LUCY), 43));
        assertEquals(1.0f, GameActivity.enemyImageUnitMap.get(GUEST_LUCY).getAlpha(), 0);
    }

    @Test
    public void destroyingTheEnemyHexcoreWinsTheMatch() throws Exception {
        GameHarness h = new GameHarness(store.getRoot());
        GameActivity game = hostAtTurnOneAgainstGuestLucy(h, 30);
        // 30 hp is shown as 6%.
        assertEquals("6%", game.win_condition_box_hexcore_text.getText().toString());
        String lucy = marchLucy(h, game, "-6,24", BLUE_HEXCORE);

        // LUCY (40 damage) attacks the hexcore at 30 hp through the app's drag and drop.
        tap(game, lucy);
        assertTrue(game.honey.inAttackRangeImageView.containsKey(BLUE_HEXCORE));
        drag(game, lucy, BLUE_HEXCORE);
        GameHarness.run(5000);
        // 40 damage against 30 hp leaves 0, not a negative number.
        assertEquals("0", field(GameActivity.currentUnitData.get(BLUE_HEXCORE), 11));
        assertEquals("0%", game.win_condition_box_hexcore_text.getText().toString());

        // End of the turn: after the handshake the host sees the enemy hexcore at 0 and wins.
        int turn = load(h).getTurn();
        Thread other = h.otherDeviceAtTurn(turn + 1, g -> g.setTurn(turn + 2));
        bannerShown(game.victoryBanner);
        other.join();

        // Player 1 saved its half of the record; the other device (player 2) appends its half.
        CompletedGame cg = completedGame(h);
        // Host first, as winner W; only player 1's score is in so far.
        assertEquals("W#L", cg.getVictoryStatus());
        assertEquals("0", cg.getScore());
        // Acts as player 2 appending its half to each '#'-joined field.
        cg.setScore(cg.getScore() + "#0");
        cg.setRanking(cg.getRanking() + "#F");
        h.mapper.save(cg);
        cg = completedGame(h);
        assertEquals(GameHarness.HOST, cg.getPlayer1());
        assertEquals(GameHarness.GUEST, cg.getPlayer2());
        assertEquals("LUCY", cg.getPlayer1UnitType());
        assertEquals("LUCY", cg.getPlayer2UnitType());
        assertEquals("0#0", cg.getScore());
        assertEquals("F#F", cg.getRanking());
        // numTurns counts rounds, which is half the stored turn.
        assertEquals(turn / 2, cg.getNumTurns());
        // Both the Game and the host's Matchmaking record are gone once the match ends.
        assertNull(load(h));
        assertNull(h.mapper.load(Matchmaking.class, GameHarness.HOST));

        GameHarness.run(5000);
        assertTrue(game.isFinishing());
        // The activity finishes after the banner with result code 1, passing the winner's name and
        // the score as extras.
        assertEquals(1, shadowOf(game).getResultCode());
        assertEquals(GameHarness.HOST, shadowOf(game).getResultIntent().getStringExtra("WINNER"));
        assertEquals(0, shadowOf(game).getResultIntent().getIntExtra("SCORE", -1));
    }

    @Test
    public void losingTheLastHeroShowsTheDefeatBanner() throws Exception {
        // This device joins (player 2, blue) the map a real host saved; the test plays the host.
        GameHarness h = new GameHarness(store.getRoot());
        h.hostSavedMap();
        GameActivity game = h.start(GameHarness.GUEST);
        GameHarness.deployHero(game, 0, 18, 0);
        // The host's turn-1 save carries its LUCY: a copy of this device's own with the owner
        // field set to the host.
        saveTurn(h, 1, g -> g.getUnitData().put("-6,24", set(GameActivity.currentUnitData.get("18,0"), 48, GameHarness.HOST)));
        runUntil(game, "Turn 1: Opponent's Move");
        // No change: the host's turn 1 ends at once with turn 3.
        saveTurn(h, 3, g -> { });
        runUntil(game, "Turn 2: Your Move");
        // LUCY walks up to the host's LUCY at -6,24.
        String lucy = marchLucy(h, game, "18,0", "-6,24");

        // The host's turn: its LUCY (40) and its cannon at (-4,23) (32) attack this LUCY (55 hp).
        int turn = load(h).getTurn();
        Thread other = h.otherDeviceAtTurn(turn + 1, g -> g.setTurn(turn + 2));
        runUntil(game, "Turn " + (turn / 2 + 1) + ": Opponent's Move");
        join(other);
        // 40 + 32 = 72 damage exceeds her 55 hp.
        saveTurn(h, turn + 2, g -> g.setActionQueue(new LinkedList<>(Arrays.asList(
                "ATTACK#" + GameHarness.HOST + "#-6,24#" + lucy + "#LUCY#0", "ATTACK#" + GameHarness.HOST + "#-4,23#" + lucy + "#CANNON#0"))));
        // Time for the replayed attacks.
        GameHarness.run(8000);
        assertNull(GameActivity.currentUnitData.get(lucy));
        assertNull(GameActivity.imageUnitMap.get(lucy));

        // The end of the host's turn: it saves its units (without this LUCY); once this device
        // answers, the host saves its half of the record. The host's Game and Matchmaking record
        // go after this device has added its half: this device takes a missing Matchmaking
        // record for a disconnect, and it still loads the Game after its answer.
        other = new Thread(() -> {
            // Waits for this device's answer to the host's turn + 3 save.
            await(() -> load(h).getTurn() == turn + 4);
            CompletedGame half = new CompletedGame();
            half.setGameID(GameHarness.GAME_ID);
            half.setFinishTime(System.currentTimeMillis());
            half.setPlayer1(GameHarness.HOST);
            half.setPlayer2(GameHarness.GUEST);
            half.setVictoryStatus("W#L");
            half.setScore("0");
            half.setRanking("D-");
            half.setSubject("Math");
            half.setSolveRate("0%");
            h.mapper.save(half);
            // Waits until this device has appended its half, which shows as a '#' in the score.
            await(() -> completedGame(h).getScore().contains("#"));
            Game game1 = new Game();
            game1.setGameID(GameHarness.GAME_ID);
            game1.setTimestamp(GameHarness.CREATED);
            h.mapper.delete(game1);
            Matchmaking host = new Matchmaking();
            host.setUsername(GameHarness.HOST);
            h.mapper.delete(host);
        });
        other.start();
        // The host's end of turn without the dead LUCY; this device then answers with turn + 4.
        saveTurn(h, turn + 3, g -> g.getUnitData().remove(lucy));
        bannerShown(game.defeatBanner);
        join(other);

        CompletedGame cg = completedGame(h);
        // Both halves are joined: score, ranking, subject and solve rate each hold the host's
        // value, then this device's.
        assertEquals("0#0", cg.getScore());
        assertEquals("D-#F", cg.getRanking());
        assertEquals("Math#Math", cg.getSubject());
        assertEquals("0%#0%", cg.getSolveRate());
        // This device removes its own Matchmaking record.
        assertNull(h.mapper.load(Matchmaking.class, GameHarness.GUEST));
        GameHarness.run(5000);
        assertEquals(1, shadowOf(game).getResultCode());
        assertEquals(GameHarness.HOST, shadowOf(game).getResultIntent().getStringExtra("WINNER"));
    }

    /**
     * Plays rounds (the host's turn, then the other device's) moving LUCY each turn to the move
     * tick nearest the target, until she stands next to it. Gives her cell.
     */
    static String marchLucy(GameHarness h, GameActivity game, String lucy, String target) {
        // Each pass plays one round, and the loop ends only when a move leaves LUCY next to the
        // target.
        while (distance(game, lucy, target) > 1) {
            tap(game, lucy);
            String next = lucy;
            for (String tick : game.honey.inMoveRangeImageView.keySet()) {
                // Strict < keeps the first of equally close ticks, and keeps LUCY's own cell when
                // no tick is closer.
                if (distance(game, tick, target) < distance(game, next, target)) {
                    next = tick;
                }
            }
            drag(game, lucy, next);
            assertTrue(GameActivity.currentUnitData.get(next).startsWith("LUCY#"));
            lucy = next;
            // The stored turn at the start of this device's turn. The next two saves are this
            // device's turn + 1 and the other side's turn + 3.
            int turn = load(h).getTurn();
            Thread other = h.otherDeviceAtTurn(turn + 1, g -> g.setTurn(turn + 2));
            runUntil(game, "Turn " + (turn / 2 + 1) + ": Opponent's Move");
            join(other);
            saveTurn(h, turn + 3, g -> { });
            runUntil(game, "Turn " + (turn / 2 + 2) + ": Your Move");
        }
        return lucy;
    }

    /** Runs until the banner shows, and checks that it shows with the 500 ms zoom-in animation. */
    static void bannerShown(ImageView banner) {
        // At most 2000 steps of 50 ms, which is 100 s of simulated time.
        for (int i = 0; i < 2000 && banner.getVisibility() != View.VISIBLE; i++) {
            GameHarness.run(50);
        }
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(shadowOf(banner).getAnimations().get(0) instanceof ScaleAnimation);
        assertEquals(500, shadowOf(banner).getAnimations().get(0).getDuration());
    }

    static void runUntil(GameActivity game, String turnName) {
        // At most 200 steps of 500 ms, which is 100 s of simulated time.
        for (int i = 0; i < 200 && !turnName.equals(game.turn_name.getText().toString()); i++) {
            GameHarness.run(500);
        }
        assertEquals(turnName, game.turn_name.getText().toString());
    }

    static void join(Thread thread) {
        try {
            thread.join();
        } catch (InterruptedException e) {
            // An interrupt becomes an assertion failure, which keeps this helper free of checked
            // exceptions so it can be used inside lambdas.
            throw new AssertionError(e);
        }
    }

    /** A tap on the unit's view at its hexagon: press and release. */
    static void tap(GameActivity game, String key) {
        ImageView view = GameActivity.imageUnitMap.get(key);
        Hexagon hex = hex(game, key);
        // Moves the hexagon centre into the board view's coordinates: x is shifted by the
        // viewport's left edge, and y is scaled by sqrt(3)/2 and shifted by the viewport's bottom.
        float x = (float) (hex.getCenterX() - game.honey.getMCurrentViewport().left);
        float y = (float) (hex.getCenterY() * Math.sqrt(3) / 2 + game.honey.getMCurrentViewport().bottom);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Drags the focused unit's view from its cell onto another: over it, dropped, ended. */
    static void drag(GameActivity game, String from, String to) {
        ImageView view = GameActivity.imageUnitMap.get(from);
        Hexagon hex = hex(game, to);
        GameHarness.drop(game, view, hex.getGridX(), hex.getGridZ());
        // The drag-ended event carries the dragged view as its local state.
        game.honey.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).setLocalState(view).build());
    }

    static Hexagon hex(GameActivity game, String key) {
        return game.honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(key)).get();
    }

    static int distance(GameActivity game, String a, String b) {
        return game.honey.getMapCalculator().calculateDistanceBetween(hex(game, a), hex(game, b));
    }

    static CompletedGame completedGame(GameHarness h) {
        // Fails unless exactly one record exists, so two half-records saved separately would be
        // caught.
        List<CompletedGame> all = h.mapper.scan(CompletedGame.class, new DynamoDBScanExpression());
        assertEquals(1, all.size());
        return all.get(0);
    }

    /**
     * Deployment to "Turn 1: Your Move": the host deploys LUCY at (-6, 24); the other device
     * merges its own LUCY and its hexcore (at the given hp) into the unit data and saves turn 2.
     */
    static GameActivity hostAtTurnOneAgainstGuestLucy(GameHarness h, int blueHexcoreHp) throws InterruptedException {
        h.matched();
        GameActivity game = h.start(GameHarness.HOST);
        GameHarness.deployHero(game, 0, -6, 24);
        Thread other = h.otherDeviceAtTurn(1, g -> {
            LinkedHashMap<String, String> units = g.getUnitData();
            // The other device's LUCY is the host's record with field 48, the owner, changed.
            units.put(GUEST_LUCY, set(units.get("-6,24"), 48, GameHarness.GUEST));
            // Sets field 11, the hp, of the stored blue hexcore record to the given value.
            units.put(BLUE_HEXCORE, set(units.get(BLUE_HEXCORE), 11, Integer.toString(blueHexcoreHp)));
            g.setTurn(2);
        });
        GameHarness.run(61000);
        other.join();
        return game;
    }

    /** The other device changes the stored Game and saves it with the given turn. */
    static void saveTurn(GameHarness h, int turn, Consumer<Game> change) {
        Game g = load(h);
        change.accept(g);
        // The turn is set after the change runs, so it overrides any turn the change sets.
        g.setTurn(turn);
        h.mapper.save(g);
    }

    /** Waits (off the main thread) until the condition holds. */
    static void await(BooleanSupplier condition) {
        // The deadline is 300 s of real time. At the deadline it returns without failing, and the
        // caller's next check decides.
        long deadline = System.nanoTime() + 300_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < deadline) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static Game load(GameHarness h) {
        return h.mapper.load(Game.class, GameHarness.GAME_ID, GameHarness.CREATED);
    }

    /** Field i of a unit record ('#'-separated: 11 hp, 35 ability 1 turns, 43 its target, 48 player). */
    static String field(String unit, int i) {
        // Like set, this split drops trailing empty fields.
        return unit.split("#")[i];
    }

    static String set(String unit, int i, String value) {
        // i must lie within the fields left by the split.
        String[] fields = unit.split("#");
        fields[i] = value;
        return String.join("#", fields);
    }
}
