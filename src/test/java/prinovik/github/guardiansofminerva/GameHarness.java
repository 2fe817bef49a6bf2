package prinovik.github.guardiansofminerva;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import prinovik.github.guardiansofminerva.api.CubeCoordinate;
import prinovik.github.guardiansofminerva.api.Hexagon;

/**
 * Test helper for GameActivity: one device of a match, while the test plays the other device
 * through the shared store, and drives the main looper's clock. Tests that use it run with the
 * app's package instrumented, so that System.currentTimeMillis() in the app follows that clock.
 */
final class GameHarness {
    static final String HOST = "ada";
    static final String GUEST = "bob";
    static final String GAME_ID = "g1";
    static final long CREATED = 1000L;

    /** GameActivity keeps a match's state in static fields; each test starts from these values. */
    private static final Map<Field, Object> INITIAL = new HashMap<>();

    static {
        for (Field field : GameActivity.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
                try {
                    INITIAL.put(field, field.get(null));
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /** Harnesses made so far in this run (see stopTasks). */
    private static int tests;

    final DynamoDBMapper mapper;
    ActivityController<GameActivity> controller;

    GameHarness(File store) {
        stopTasks();
        System.setProperty("gom.store.dir", store.getPath());
        mapper = new DynamoDBMapper(new AmazonDynamoDBClient(null));
        resetGameActivity();
    }

    private static void resetGameActivity() {
        try {
            for (Map.Entry<Field, Object> initial : INITIAL.entrySet()) {
                Object value = initial.getValue();
                if (value instanceof Map || value instanceof Collection) {
                    value = value.getClass().getDeclaredConstructor().newInstance();
                }
                initial.getKey().set(null, value);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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
        String other = player.equals(HOST) ? GUEST : HOST;
        Concept concept = new Concept();
        concept.setConcept("Fractions");
        Intent intent = new Intent()
                .putExtra("GAME_ID", GAME_ID).putExtra("TIMESTAMP", CREATED)
                .putExtra("PLAYER_1", player).putExtra("PLAYER_2", other)
                .putExtra("CONCEPT", concept).putExtra("GAME_TYPE", "NORMAL").putExtra("OWNER", HOST);
        String[] heroes = {"LUCY", "REINER", "YUNA", "GIGABIT", "ALYSSA"};
        for (int i = 0; i < 5; i++) {
            intent.putExtra("UNIT_" + (i + 1), heroes[i]);
        }
        controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * The host's device as far as its map save: its background tasks are held back and never
     * run, so only the saved Game is left, as the other device would see it.
     */
    Game hostSavedMap() {
        matched();
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        start(HOST);
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        Map<ImageView, Integer> hostIdle = new HashMap<>(GameActivity.idleAnimFlag);
        resetGameActivity();
        // The host's idle animations keep posting themselves; as in the app, a changed flag ends each.
        hostIdle.forEach((view, flag) -> GameActivity.idleAnimFlag.put(view, flag + 1));
        return mapper.load(Game.class, GAME_ID, CREATED);
    }

    /** Advances the main looper's clock in small steps, letting worker threads keep up. */
    static void run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pause(2);
        }
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The other device's part of a turn handshake, on its own thread, as the main thread may be
     * waiting on it: once the stored Game reaches the given turn, it is changed and saved.
     */
    Thread otherDeviceAtTurn(final int turn, final Consumer<Game> change) {
        Thread thread = new Thread(() -> {
            long deadline = System.nanoTime() + 300_000_000_000L;
            while (System.nanoTime() < deadline) {
                Game game = mapper.load(Game.class, GAME_ID, CREATED);
                if (game != null && game.getTurn() == turn) {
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
        deployFirstHero(game, -6, 24);
        Thread other = otherDeviceAtTurn(1, g -> g.setTurn(2));
        run(61000);
        other.join();
        return game;
    }

    /** Drags the first hero of the deployment boxes onto the hexagon at (x, z). */
    static void deployFirstHero(GameActivity game, int x, int z) {
        ImageView hero = game.deploymentLayerings.get(0).get(0);
        long now = SystemClock.uptimeMillis();
        hero.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        drop(game, hero, x, z);
    }

    /** Drops the dragged view on the hexagon at (x, z), through the given drag listener's view. */
    static void drop(GameActivity game, View dragged, int x, int z) {
        Hexagon hex = game.honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates(x, z)).get();
        float screenX = (float) (hex.getCenterX() - game.honey.getMCurrentViewport().left);
        float screenY = (float) (hex.getCenterY() * Math.sqrt(3) / 2 + game.honey.getMCurrentViewport().bottom);
        for (int action : new int[] {DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DROP}) {
            DragEvent event = DragEventBuilder.newBuilder().setAction(action).setX(screenX).setY(screenY)
                    .setLocalState(dragged).build();
            game.honey.dispatchDragEvent(event);
        }
    }

    /**
     * Ends what earlier tests left running. The app's background loops and the other device's
     * threads wait on the looper's clock, which Robolectric sets back for each test: each test
     * moves it a day further than the one before, and what those tasks then post to the main
     * thread is dropped.
     */
    private static void stopTasks() {
        ShadowSystemClock.advanceBy(Duration.ofDays(++tests));
        for (int i = 0; i < 500 && appThreadRunning(); i++) {
            pause(10);
        }
        try {
            Method handler = AsyncTask.class.getDeclaredMethod("getMainHandler");
            handler.setAccessible(true);
            ((Handler) handler.invoke(null)).removeCallbacksAndMessages(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** True while a thread runs the app's or the test's code, or an AsyncTask (until its result is posted). */
    private static boolean appThreadRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() != Thread.currentThread() && Arrays.stream(thread.getValue()).anyMatch(frame -> frame.getClassName()
                    .startsWith(GameActivity.class.getPackage().getName()) || frame.getClassName().startsWith(AsyncTask.class.getName()))) {
                return true;
            }
        }
        return false;
    }
}
