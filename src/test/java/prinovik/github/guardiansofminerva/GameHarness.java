/*
 * Lets a Robolectric test drive GameActivity as one player of a match, while the test plays the
 * other player by loading and saving Game records through a DynamoDBMapper whose store folder
 * comes from the gom.store.dir property. A harness seeds the store with matched(), starts the
 * activity with start(), then moves time with run(), while otherDeviceAtTurn threads wait for the
 * stored turn to change. Touch and drag helpers turn hexagon coordinates into screen points on the
 * board view. The static clockReached links tests: endLeftovers() uses it to stop what earlier
 * tests left running before each new harness.
 */
package prinovik.github.guardiansofminerva;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.function.Consumer;

import prinovik.github.guardiansofminerva.api.CubeCoordinate;
import prinovik.github.guardiansofminerva.api.Hexagon;

/**
 * Test helper for GameActivity: one device of a match, while the test plays the other device
 * through the shared store, and drives the main looper's clock. Tests that use it run with the
 * app's package instrumented, so that System.currentTimeMillis() in the app follows that clock.
 */
final class GameHarness {
    /**
     * HOST is always passed as the OWNER extra, whichever player start() plays.
     */
    static final String HOST = "ada";
    static final String GUEST = "bob";
    /**
     * GAME_ID and CREATED together are the key for every mapper.load of the Game.
     */
    static final String GAME_ID = "g1";
    static final long CREATED = 1000L;

    /** The highest reading of the looper's clock that a test in this JVM reached. */
    private static long clockReached;

    final DynamoDBMapper mapper;
    ActivityController<GameActivity> controller;

    /**
     * Leftovers are ended before the store points at the new folder, and the property is set
     * before the mapper or any activity uses the store.
     */
    GameHarness(File store) {
        endLeftovers();
        System.setProperty("gom.store.dir", store.getPath());
        mapper = new DynamoDBMapper(new AmazonDynamoDBClient(null));
    }

    /** What MainActivity's MatchFinding leaves in the store once the two players are matched. */
    void matched() {
        Game game = new Game();
        game.setGameID(GAME_ID);
        game.setTimestamp(CREATED);
        game.setPlayer1(HOST);
        game.setPlayer2(GUEST);
        game.setType("NORMAL");
        game.setGridRadius(30.0);
        mapper.save(game);
        for (String name : new String[] {HOST, GUEST}) {
            Matchmaking online = new Matchmaking();
            online.setUsername(name);
            mapper.save(online);
        }
    }

    /** Starts GameActivity as MainActivity starts it, for the given player. */
    GameActivity start(String player) {
        // The opponent is whichever of HOST and GUEST is not the given player; any name other than
        // HOST gets HOST as its opponent.
        String other = player.equals(HOST) ? GUEST : HOST;
        Concept concept = new Concept();
        concept.setConcept("Fractions");
        Intent intent = new Intent()
                .putExtra("GAME_ID", GAME_ID).putExtra("TIMESTAMP", CREATED)
                .putExtra("PLAYER_1", player).putExtra("PLAYER_2", other)
                .putExtra("CONCEPT", concept).putExtra("GAME_TYPE", "NORMAL").putExtra("OWNER", HOST);
        // UNIT_1 to UNIT_5 carry the heroes in this order, so deployment column 0 starts with LUCY
        // and column 1 with REINER.
        String[] heroes = {"LUCY", "REINER", "YUNA", "GIGABIT", "ALYSSA"};
        for (int i = 0; i < 5; i++) {
            intent.putExtra("UNIT_" + (i + 1), heroes[i]);
        }
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * The host's device as far as its map save: its background tasks are held back and never
     * run, so only the saved Game is left, as the other device would see it.
     */
    Game hostSavedMap() {
        matched();
        // Tasks the host starts go to a paused executor and never run; the shared pool is put back
        // right after start(), so an activity started later runs its tasks normally.
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        start(HOST);
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // The host's own looper messages would otherwise run during later run() calls.
        discardPosted();
        return mapper.load(Game.class, GAME_ID, CREATED);
    }

    /** Advances the main looper's clock in small steps, letting worker threads keep up. */
    static void run(long millis) {
        // Steps of 50 ms: run(5000) makes 100 steps with at least 200 ms of real sleep, run(150)
        // makes 3, any millis from 1 to 50 makes one, and 0 makes none.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Recorded after every step, so endLeftovers knows how far the clock got even if the
            // test fails midway.
            clockReached = Math.max(clockReached, SystemClock.uptimeMillis());
            // A real 2 ms sleep gives background threads, which wait on this clock, time to act on
            // each new reading.
            pause(2);
        }
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt becomes an AssertionError, failing the calling test or ending the
            // polling thread.
            throw new AssertionError(e);
        }
    }

    /**
     * The other device's part of a turn handshake, on its own thread, as the main thread may be
     * waiting on it: once the stored Game reaches the given turn, it is changed and saved.
     */
    Thread otherDeviceAtTurn(final int turn, final Consumer<Game> change) {
        Thread thread = new Thread(() -> {
            // The deadline is 300 s of real time; if the turn is never seen, the thread ends
            // without saving and join() still returns.
            long deadline = System.nanoTime() + 300_000_000_000L;
            while (System.nanoTime() < deadline) {
                // Reloads every 5 ms; a missing Game (null) is simply polled again.
                Game game = mapper.load(Game.class, GAME_ID, CREATED);
                if (game != null && game.getTurn() == turn) {
                    // The change applies to the freshly loaded copy, which is saved once; the
                    // thread then stops, so it acts on one turn at most.
                    change.accept(game);
                    mapper.save(game);
                    return;
                }
                pause(5);
            }
        });
        thread.start();
        return thread;
    }

    /** Deploys the first hero on the host's platform at (-6, 24) and plays deployment to turn 1. */
    GameActivity hostAtTurnOne() throws InterruptedException {
        matched();
        GameActivity game = start(HOST);
        deployHero(game, 0, -6, 24);
        Thread other = otherDeviceAtTurn(1, g -> g.setTurn(2));
        // 61000 ms of looper time, the same as GameActivityTest's 5000 + 56000, for deployment to
        // hand over to turn 1.
        run(61000);
        other.join();
        return game;
    }

    /** Drops the dragged view on the hexagon at (x, z), through the given drag listener's view. */
    static void drop(GameActivity game, View dragged, int x, int z) {
        // Both events use the same point, DRAG_LOCATION before DROP, with the dragged view as
        // local state so the board can tell what is dropped.
        float[] point = screenPoint(game, x, z);
        for (int action : new int[] {DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DROP}) {
            DragEvent event = DragEventBuilder.newBuilder().setAction(action).setX(point[0]).setY(point[1])
                    .setLocalState(dragged).build();
            game.honey.dispatchDragEvent(event);
        }
    }

    /** Where the centre of hexagon (x, z) is on the screen, as GameActivity maps it. */
    private static float[] screenPoint(GameActivity game, int x, int z) {
        // The hexagon must be on the map; Optional.get() throws for a coordinate off the board.
        Hexagon hex = game.honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates(x, z)).get();
        // x is the centre less the viewport's left edge; y scales the centre by sqrt(3)/2 and adds
        // the viewport's bottom, so a centre of (100, 200) with left and bottom 0 maps to (100,
        // about 173.2).
        return new float[] {(float) (hex.getCenterX() - game.honey.getMCurrentViewport().left),
                (float) (hex.getCenterY() * Math.sqrt(3) / 2 + game.honey.getMCurrentViewport().bottom)};
    }

    /**
     * Ends what an earlier test left running: its background tasks busy-wait on the looper's
     * clock (and would go on with the next test's store and statics). Robolectric sets that clock
     * back for each test, so it is moved a day past the highest reading any test reached, past
     * every wait, and what the tasks post meanwhile is dropped. Every harness starts with it.
     */
    static void endLeftovers() {
        // Advances max(0, clockReached - now) plus one day: if a test reached 61,000 ms and the
        // clock was set back to 100 ms, it moves 60,900 ms plus a day; if now is already past
        // clockReached, it moves just a day.
        ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(0, clockReached - SystemClock.uptimeMillis())).plusDays(1));
        clockReached = SystemClock.uptimeMillis();
        // Half a second of real time lets the old threads see the new clock before what they
        // posted is dropped.
        pause(500);
        discardPosted();
    }

    /**
     * Drops what waits on the main looper, such as the idle animations of hostSavedMap's host,
     * which stands for the other device.
     */
    private static void discardPosted() {
        ((ShadowPausedMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).reset();
    }

    /**
     * After hostSavedMap, the joining device against that map: deploys the heroes of the first
     * deployment columns (LUCY, REINER, YUNA, ...) on the given platforms ("x,z"), one each, and
     * plays deployment to "Turn 1: Opponent's Move". The host, played through the store, deploys
     * a copy of the first hero at (-6, 24) and ends its turn 1 once the joining device is in it.
     */
    GameActivity guestAtTurnOne(String... platforms) throws InterruptedException {
        // Must follow hostSavedMap(), which left the host's Game in the store and restored the
        // task executor.
        GameActivity game = start(GUEST);
        for (int i = 0; i < platforms.length; i++) {
            // Each platform is "x,z" with integer parts; a malformed entry throws from the array
            // index or parseInt.
            String[] xz = platforms[i].split(",");
            deployHero(game, i, Integer.parseInt(xz[0]), Integer.parseInt(xz[1]));
        }
        // Copies the guest's record on the first platform with the guest's name swapped for the
        // host's, so "#bob#" becomes "#ada#"; platforms needs at least one entry, and get() gives
        // null if that platform took no unit.
        String hostHero = GameActivity.currentUnitData.get(platforms[0]).replace("#" + GUEST + "#", "#" + HOST + "#");
        // Waits for turn 0 in the store, then puts the host's unit on (-6, 24) and moves the
        // stored Game to turn 1.
        Thread deployed = otherDeviceAtTurn(0, g -> {
            g.getUnitData().put("-6,24", hostHero);
            g.setTurn(1);
        });
        run(61000);
        deployed.join();
        // only now, as the joining device no longer waits for turn 2 itself
        otherDeviceAtTurn(2, g -> g.setTurn(3)).join();
        return game;
    }

    /** Drags the first hero of the given deployment box (column) onto the hexagon at (x, z). */
    static void deployHero(GameActivity game, int column, int x, int z) {
        // column indexes deploymentLayerings, and the first image in that column is the hero that
        // is dragged.
        ImageView hero = game.deploymentLayerings.get(column).get(0);
        long now = SystemClock.uptimeMillis();
        // The ACTION_DOWN at (0, 0) on the hero comes before the drop; unlike dragAndDrop, no
        // DRAG_STARTED or DRAG_ENDED reaches the board.
        hero.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        drop(game, hero, x, z);
    }

    /** Sends a touch of the given action to the view, at the screen point of hexagon (x, z). */
    static void touch(GameActivity game, View view, int action, int x, int z) {
        float[] point = screenPoint(game, x, z);
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now and meta state is 0; the same point is used
        // whatever action is sent.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, point[0], point[1], 0));
    }

    /** Taps the view standing on hexagon (x, z). */
    static void tap(GameActivity game, View view, int x, int z) {
        // DOWN then UP at the same point, with no clock advance between them.
        touch(game, view, MotionEvent.ACTION_DOWN, x, z);
        touch(game, view, MotionEvent.ACTION_UP, x, z);
    }

    /**
     * Long-presses the view standing on hexagon (fromX, fromZ) and drags it onto hexagon (x, z).
     */
    static void dragOnto(GameActivity game, View view, int fromX, int fromZ, int x, int z) {
        touch(game, view, MotionEvent.ACTION_DOWN, fromX, fromZ);
        // 150 ms of looper time pass between the press and the drag, so work posted by the press
        // runs first.
        run(150);
        dragAndDrop(game, view, x, z);
    }

    /** A whole drag as the board sees it: started, the drop on the hexagon at (x, z), ended. */
    static void dragAndDrop(GameActivity game, View dragged, int x, int z) {
        // DRAG_STARTED and DRAG_ENDED carry no coordinates; only drop()'s location and drop events
        // do.
        game.honey.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).setLocalState(dragged).build());
        drop(game, dragged, x, z);
        game.honey.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).setLocalState(dragged).build());
    }

    /** Types an answer into the question at the given list position and presses its submit button. */
    static ProblemSolvingAdapter.ProblemSolvingViewHolder answer(RecyclerView list, int position, String text) {
        // Scrolling and then 50 ms of looper time let the list lay the item out; a position that
        // is not laid out gives a null holder, and the setText call then throws.
        list.scrollToPosition(position);
        run(50);
        ProblemSolvingAdapter.ProblemSolvingViewHolder item = (ProblemSolvingAdapter.ProblemSolvingViewHolder) list.findViewHolderForAdapterPosition(position);
        item.answer.setText(text);
        item.submitButton.performClick();
        return item;
    }
}
