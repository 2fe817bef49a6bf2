/*
 * Drives MainActivity under Robolectric against a per-test store in a temporary folder. It covers
 * the profile and XP bar, the match history list, the Play page with its concept spinner,
 * game-type panel and hero slots, the matchmaking search, and the handling of game results.
 * Helpers write users, games and completed games straight into the store and start the activity
 * the way the login screen does. A second player named bob is played by editing Game records while
 * the search runs in the background. waitFor alternates real sleeps with main-looper idling so
 * that work posted from that thread reaches the views, and finishGame delivers a result as
 * GameActivity would.
 */
package prinovik.github.guardiansofminerva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBScanExpression;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A new folder for each test, deleted afterwards; its root is the store location.
     */
    @Rule public TemporaryFolder store = new TemporaryFolder();
    private DynamoDBMapper mapper;

    @Before
    public void useFreshStore() {
        System.setProperty("gom.store.dir", store.getRoot().getPath());
        mapper = new DynamoDBMapper(new AmazonDynamoDBClient(null));
    }

    /** MainActivity as the login screen starts it, for a user saved in the store. */
    private MainActivity start(String name, int level, int xp) {
        // Saves the user and hands the same object to MainActivity as the CURRENT_USER extra.
        // setup then takes the activity through create, start and resume, so the profile is filled
        // when it returns.
        User user = new User();
        user.setUsername(name);
        user.setRealName("Ada Lovelace");
        user.setLevel(level);
        user.setXP(xp);
        mapper.save(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("CURRENT_USER", user);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** ada's Play page with the spinner's concept at that place picked. */
    private MainActivity play(int concept) {
        // Starts ada at level 1 with no XP. The idle after each step lets work posted by the click
        // or the selection run before the next step reads the page. Spinner position 0 is
        // Exponents, which needs a password; position 1 is Fractions, which the match tests use
        // without one.
        MainActivity activity = start("ada", 1, 0);
        activity.playButton.performClick();
        idle();
        activity.concept_choice_spinner.setSelection(concept);
        idle();
        return activity;
    }

    /** Picks a game type in the panel, typing owner and password where a custom choice asks for them. */
    private static void chooseType(MainActivity activity, View choice, String owner, String password) {
        // The title opens the panel. The normal choice takes effect on its own click, while the
        // create and join choices take effect only after owner and password are typed and
        // confirmed.
        activity.normalGameTypeTitleFindingMatch.performClick();
        choice.performClick();
        if (choice != activity.normalGameTypeChooseFindingMatch) {
            activity.createCustomGameOwnerTextChooseFindingMatchEditText.setText(owner);
            activity.createCustomGamePasswordTextChooseFindingMatchEditText.setText(password);
            activity.customGameConfirmChooseFindingMatch.performClick();
        }
    }

    /**
     * Writes a game directly to the store with a random id and a nanoTime timestamp. Later loads
     * pass both values, so callers keep the returned object to find the record again.
     */
    private Game game(String player1, String player2, String type, String password) {
        Game game = new Game();
        game.setGameID(UUID.randomUUID().toString());
        game.setTimestamp(System.nanoTime());
        game.setPlayer1(player1);
        game.setPlayer2(player2);
        game.setType(type);
        game.setPassword(password);
        mapper.save(game);
        return game;
    }

    private List<Game> games() {
        // A scan with no conditions returns every game in the store.
        return mapper.scan(Game.class, new DynamoDBScanExpression());
    }

    /** bob's device, searching after ada: takes the NORMAL game that she hosts. */
    private void bobPlays() {
        // Seats bob in each NORMAL game that ada hosts with no second player. awaitGame calls it
        // on every poll, so it acts as soon as ada's search has written its game, and it changes
        // nothing when ada joins a game someone else hosts.
        for (Game game : games()) {
            if ("NORMAL".equals(game.getType()) && game.getPlayer2() == null && game.getPlayer1().equals("ada")) {
                game.setPlayer2("bob");
                mapper.save(game);
            }
        }
    }

    /** Runs the main looper while the search's worker thread goes on, until done (at most 20 s). */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Checks the condition before each wait, then sleeps 50 ms and runs the main looper. 400
        // rounds give 20 s, and the assertion fails the test if the condition never held.
        boolean ok = false;
        for (int i = 0; i < 400 && !(ok = done.getAsBoolean()); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(ok);
    }

    /** The GameActivity intent that the search started for request 1, once the search has ended. */
    private Intent awaitGame(MainActivity activity, boolean bobPlays) throws InterruptedException {
        // A one-element array, because the lambda cannot assign a local variable.
        // getNextStartedActivityForResult also removes the intent it returns, so the intent must
        // be kept on the first hit.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor(() -> {
            if (bobPlays) bobPlays();
            return (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null;
        });
        // The button text ends in '!' once the search has finished, as in Match Found! or Joined
        // Match!. This second wait lets the search's last update reach the view before the checks.
        waitFor(() -> text(activity.findMatchButton).endsWith("!"));
        assertEquals(1, started[0].requestCode);
        assertEquals(GameActivity.class.getName(), started[0].intent.getComponent().getClassName());
        return started[0].intent;
    }

    /** Comes back from the game as GameActivity does, with its result. */
    private static void finishGame(MainActivity activity, int result, String winner, int score) {
        // Starting the game with request code 1 first gives receiveResult a pending request to
        // answer. The result then reaches MainActivity with WINNER and SCORE extras, and the idle
        // runs anything it posts.
        Intent game = new Intent(activity, GameActivity.class);
        activity.startActivityForResult(game, 1);
        shadowOf(activity).receiveResult(game, result, new Intent().putExtra("WINNER", winner).putExtra("SCORE", score));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static int image(ImageView view) {
        // The resource id the shown drawable was created from, which the tests compare with
        // R.drawable constants.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void profileShowsNameLevelAndXpBar() {
        // At level 2 with 130 XP the bar has a maximum of 200 and shows 30; xpText holds the
        // level, not the XP.
        MainActivity activity = start("ada", 2, 130);
        assertEquals("ada", text(activity.username));
        assertEquals("Ada Lovelace", text(activity.fullName));
        assertEquals("2", text(activity.xpText));
        assertEquals(200, activity.xpProgressBar.getMax());
        assertEquals(30, activity.xpProgressBar.getProgress());
    }

    @Test
    public void instructionsPageOpensAndGoesBack() {
        MainActivity activity = start("ada", 1, 0);
        // The instructions page reuses the match history title and back button, with the list
        // hidden.
        activity.rallyPointMenu.performClick();
        assertEquals("Instructions for Gameplay", text(activity.matchHistoryTitle));
        assertEquals(View.VISIBLE, activity.matchHistoryTitle.getVisibility());
        assertEquals(View.GONE, activity.matchHistoryRecycler.getVisibility());
        activity.matchHistoryBackButton.performClick();
        assertEquals(View.GONE, activity.matchHistoryTitle.getVisibility());
        assertEquals(View.GONE, activity.matchHistoryBackButton.getVisibility());
    }

    /**
     * Stores a finished NORMAL game whose per-player fields are joined with '#', player 1's value
     * first. kd holds two numbers per side separated by '|'; the first of them is the kill count
     * the list shows.
     */
    private void completed(String player1, String player2, long finishTime, String kd) {
        CompletedGame game = new CompletedGame();
        game.setGameID(UUID.randomUUID().toString());
        game.setFinishTime(finishTime);
        game.setPlayer1(player1);
        game.setPlayer2(player2);
        game.setType("NORMAL");
        game.setVictoryStatus("W#L");
        game.setPlayer1UnitType("REINER#YUNA#GIGABIT#LUCY#ALYSSA");
        game.setPlayer2UnitType("ALYSSA#LUCY#GIGABIT#YUNA#REINER");
        game.setKd(kd);
        game.setScore("120#60");
        game.setRanking("1#2");
        game.setSubject("MATH#MATH");
        game.setConcept("Fractions#Exponents");
        game.setAverageDifficulty("3.5#7.2");
        game.setSolveRate("50%#90%");
        mapper.save(game);
    }

    @Test
    public void matchHistoryShowsValidGamesOfBothSidesNewestFirst() {
        MainActivity activity = start("ada", 1, 0);
        activity.profileMenu.performClick();
        idle();
        assertEquals("Match History", text(activity.matchHistoryTitle));
        // With nothing stored the list is empty. Leaving and reopening the page later shows that
        // it reloads from the store.
        assertEquals(0, activity.matchHistoryRecycler.getAdapter().getItemCount());
        assertEquals(0, activity.matchHistoryRecycler.getChildCount());
        activity.matchHistoryBackButton.performClick();
        // Three games: ada as player 1 at finish time 1000, ada as player 2 at 3000, and one at
        // 2000 whose kd has no '#' and so no second side. Only the first two appear, newest first.
        completed("ada", "bob", 1000, "4|2#1|5");
        completed("carol", "ada", 3000, "0|3#3|0");
        completed("ada", "dan", 2000, "4|2");
        activity.profileMenu.performClick();
        idle();
        assertEquals(2, activity.matchHistoryRecycler.getChildCount());
        // Each row shows ada's side of its game. The carol game comes first: its second halves
        // give DEFEAT, Exponents, 7.2 and 90%, kd 3|0 gives 3 kills, and player 2's first hero is
        // ALYSSA. The ada-bob game takes the first halves: VICTORY, Fractions, 3.5, 50%, 4 kills
        // and REINER.
        String[][] rows = {{"DEFEAT", "Exponents", "7.2", "90%", "3"}, {"VICTORY", "Fractions", "3.5", "50%", "4"}};
        int[] firstHeroes = {R.drawable.alyssa_avatar, R.drawable.reiner_avatar};
        for (int i = 0; i < rows.length; i++) {
            MatchHistoryAdapter.MatchHistoryViewHolder row = (MatchHistoryAdapter.MatchHistoryViewHolder)
                    activity.matchHistoryRecycler.findViewHolderForAdapterPosition(i);
            assertEquals(rows[i][0], text(row.completed_game_item_victoryStatus));
            assertEquals(firstHeroes[i], image(row.completed_game_item_unit1));
            assertEquals(rows[i][1], text(row.completed_game_item_concept));
            assertEquals(rows[i][2], text(row.completed_game_item_difficultyText));
            assertEquals(rows[i][3], text(row.completed_game_item_solveRateText));
            assertEquals(rows[i][4], text(row.completed_game_item_killText));
        }
    }

    @Test
    public void matchHistoryShowsTheTenNewestWhenThereAreMoreThanTenAsPlayerOne() {
        // Days 1 to 13, ada as player 2 on days 4 and 12; ada's kills are the day.
        for (int day = 1; day <= 13; day++) {
            if (day == 4 || day == 12) completed("carol", "ada", day * 86400000L, "0|0#" + day + "|0");
            else completed("ada", "bob", day * 86400000L, day + "|0#0|0");
        }
        MainActivity activity = start("ada", 1, 0);
        activity.profileMenu.performClick();
        idle();
        // Thirteen games give only ten rows: days 13 down to 4, including days 12 and 4 where ada
        // is player 2. The cut therefore counts both sides and drops the three oldest.
        assertEquals(10, activity.matchHistoryRecycler.getAdapter().getItemCount());
        for (int i = 0; i < 10; i++) {
            // Scrolls first, since findViewHolderForAdapterPosition returns only rows that are
            // laid out.
            activity.matchHistoryRecycler.scrollToPosition(i);
            idle();
            MatchHistoryAdapter.MatchHistoryViewHolder row = (MatchHistoryAdapter.MatchHistoryViewHolder)
                    activity.matchHistoryRecycler.findViewHolderForAdapterPosition(i);
            assertEquals(Integer.toString(13 - i), text(row.completed_game_item_killText));
        }
    }

    @Test
    public void playPageListsStoredConceptsAndPickingOneSelectsIt() {
        // A concept saved in the store joins the three others in the spinner, at position 3, with
        // its own password.
        Concept vectors = new Concept();
        vectors.setConceptID("C9");
        vectors.setConcept("Vectors");
        vectors.setPassword("arrow");
        mapper.save(vectors);
        MainActivity activity = play(3);
        ArrayList<Object> names = new ArrayList<>();
        for (int i = 0; i < activity.concept_choice_spinner.getCount(); i++) names.add(activity.concept_choice_spinner.getItemAtPosition(i));
        assertEquals(Arrays.asList("Exponents", "Fractions", "Linear Equations", "Vectors"), names);
        assertEquals("Find Match", text(activity.findMatchButton));
        activity.findMatchButton.performClick();
        assertEquals("Password Required", text(activity.chooseUnitPanelTitleFindMatch));
        activity.createCustomGamePasswordTextChooseFindingMatchEditText.setText("minerva"); // Exponents', not Vectors'
        activity.customGameConfirmChooseFindingMatch.performClick();
        assertEquals("Incorrect!", text(activity.customGameConfirmChooseFindingMatch));
    }

    @Test
    public void protectedConceptGoesOnOnlyWithItsPassword() throws Exception {
        MainActivity activity = play(0);
        activity.findMatchButton.performClick();
        // Exponents is password protected. A wrong password only changes the confirm button's
        // text, leaves the search unstarted and writes no game.
        assertEquals("The chosen concept is password protected.", text(activity.passwordStatusNotification));
        activity.createCustomGamePasswordTextChooseFindingMatchEditText.setText("wrong");
        activity.customGameConfirmChooseFindingMatch.performClick();
        assertEquals("Incorrect!", text(activity.customGameConfirmChooseFindingMatch));
        assertEquals("Find Match", text(activity.findMatchButton));
        assertTrue(games().isEmpty());
        // The right password closes the panel and starts the search at once.
        activity.createCustomGamePasswordTextChooseFindingMatchEditText.setText("minerva");
        activity.customGameConfirmChooseFindingMatch.performClick();
        assertEquals(View.GONE, activity.chooseUnitPanelFindMatch.getVisibility());
        assertEquals("Finding Match...", text(activity.findMatchButton));
        // bob joins, and the started game carries the chosen concept.
        assertEquals("Exponents", ((Concept) awaitGame(activity, true).getSerializableExtra("CONCEPT")).getConcept());
    }

    @Test
    public void gameTypePanelChoosesNormalCreateOrJoin() {
        MainActivity activity = play(1);
        activity.normalGameTypeTitleFindingMatch.performClick();
        assertEquals("Select Game Type", text(activity.chooseUnitPanelTitleFindMatch));
        // Creating shows the current user as owner. Confirming switches the title to CUSTOM and
        // the button to Create Match. Joining sets Join Match, and the normal choice restores
        // NORMAL and Find Match and closes the panel.
        activity.createCustomGameTypeChooseFindingMatch.performClick();
        assertEquals("ada", text(activity.createCustomGameOwnerNameChooseFindingMatch));
        activity.customGameConfirmChooseFindingMatch.performClick();
        assertEquals("CUSTOM", text(activity.normalGameTypeTitleFindingMatch));
        assertEquals("Create Match", text(activity.findMatchButton));
        chooseType(activity, activity.joinCustomGameTypeChooseFindingMatch, "bob", "pw");
        assertEquals("CUSTOM", text(activity.normalGameTypeTitleFindingMatch));
        assertEquals("Join Match", text(activity.findMatchButton));
        chooseType(activity, activity.normalGameTypeChooseFindingMatch, null, null);
        assertEquals("NORMAL", text(activity.normalGameTypeTitleFindingMatch));
        assertEquals("Find Match", text(activity.findMatchButton));
        assertEquals(View.GONE, activity.chooseUnitPanelFindMatch.getVisibility());
    }

    @Test
    public void heroSlotsTakeTheChosenHeroesIntoTheGame() throws Exception {
        MainActivity activity = play(1);
        ImageView[] slots = {activity.troopDeployment1BackgroundFindingMatch, activity.troopDeployment2BackgroundFindingMatch,
                activity.troopDeployment3BackgroundFindingMatch, activity.troopDeployment4BackgroundFindingMatch,
                activity.troopDeployment5BackgroundFindingMatch};
        ImageView[] heroes = {activity.chooseUnitPrototypeFindMatch, activity.chooseUnitPrototype2FindMatch,
                activity.chooseUnitPrototype3FindMatch, activity.chooseUnitPrototype4FindMatch, activity.chooseUnitPrototype5FindMatch};
        int[] images = {R.drawable.reiner, R.drawable.yuna, R.drawable.gigabit, R.drawable.lucy, R.drawable.alyssa};
        for (int slot = 0; slot < 5; slot++) {
            // Slot n opens the hero panel and takes hero 5 minus n, so the slots end in reverse
            // order: alyssa, lucy, gigabit, yuna, reiner.
            slots[slot].performClick();
            assertEquals("Select Hero", text(activity.chooseUnitPanelTitleFindMatch));
            heroes[4 - slot].performClick();
            assertEquals(View.GONE, activity.chooseUnitPanelFindMatch.getVisibility());
            assertEquals(images[4 - slot], image(slots[slot]));
        }
        // Leaving and reopening the Play page must keep the chosen heroes in their slots.
        activity.matchHistoryBackButton.performClick();
        activity.playButton.performClick();
        idle();
        activity.concept_choice_spinner.setSelection(1);
        idle();
        for (int slot = 0; slot < 5; slot++) assertEquals(images[4 - slot], image(slots[slot]));
        activity.findMatchButton.performClick();
        Intent game = awaitGame(activity, true);
        // The game receives the units in slot order.
        String[] units = {"ALYSSA", "LUCY", "GIGABIT", "YUNA", "REINER"};
        for (int i = 0; i < 5; i++) assertEquals(units[i], game.getStringExtra("UNIT_" + (i + 1)));
    }

    @Test
    public void normalMatchHostsOrJoinsAndStartsTheGame() throws Exception {
        // ada hosts while no one waits, and joins bob once he waits as host; were she to host then
        // too, neither would ever find the other.
        for (String owner : new String[] {"ada", "bob"}) {
            // In the second round bob's game is waiting first. ada's game from round one already
            // has bob as player 2, so bobPlays skips it.
            if (owner.equals("bob")) game("bob", null, "NORMAL", null);
            MainActivity activity = play(1);
            activity.findMatchButton.performClick();
            assertEquals("Finding Match...", text(activity.findMatchButton));
            Intent game = awaitGame(activity, true);
            assertEquals("Match Found!", text(activity.findMatchButton));
            assertEquals(owner, game.getStringExtra("OWNER"));
            Game stored = mapper.load(Game.class, game.getStringExtra("GAME_ID"), game.getLongExtra("TIMESTAMP", 0));
            assertEquals(owner, stored.getPlayer1());
            assertEquals(owner.equals("ada") ? "bob" : "ada", stored.getPlayer2());
            // The PLAYER_1 and PLAYER_2 extras are ada and bob in both rounds, even though the
            // stored seats swap when bob hosts.
            assertEquals("ada", game.getStringExtra("PLAYER_1"));
            assertEquals("bob", game.getStringExtra("PLAYER_2"));
            assertEquals("Fractions", ((Concept) game.getSerializableExtra("CONCEPT")).getConcept());
            assertEquals("NORMAL", game.getStringExtra("GAME_TYPE"));
            // With no hero picked, the slots hold this default order.
            String[] units = {"LUCY", "REINER", "YUNA", "GIGABIT", "ALYSSA"};
            for (int i = 0; i < 5; i++) assertEquals(units[i], game.getStringExtra("UNIT_" + (i + 1)));
            // The search leaves a Matchmaking record under ada's name.
            assertNotNull(mapper.load(Matchmaking.class, "ada"));
        }
    }

    @Test
    public void customMatchWaitsForAnOpponentUntilCancelled() throws Exception {
        MainActivity activity = play(1);
        // Creates a custom game with password pw; the owner is left unset because creating shows
        // the current user as owner.
        chooseType(activity, activity.createCustomGameTypeChooseFindingMatch, null, "pw");
        activity.findMatchButton.performClick();
        assertEquals("Waiting for Opponent...", text(activity.findMatchButton));
        // The game is written by the search's background work, so the test waits for it to appear.
        waitFor(() -> !games().isEmpty());
        Game hosted = games().get(0);
        assertEquals("ada", hosted.getPlayer1());
        assertEquals("CUSTOM", hosted.getType());
        assertEquals("pw", hosted.getPassword());
        assertNull(hosted.getPlayer2());
        // Cancelling hides its button at once, but the find button returns to Create Match only
        // after the background work ends, hence the wait.
        activity.cancelMatchButton.performClick();
        assertEquals(View.GONE, activity.cancelMatchButton.getVisibility());
        waitFor(() -> text(activity.findMatchButton).equals("Create Match"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void joiningCustomMatchNeedsTheOwnersPasswordAndAFreeSeat() throws Exception {
        MainActivity activity = play(1);
        Game open = game("bob", null, "CUSTOM", "pw");
        // A wrong password for bob's open game fails and leaves its seat empty.
        chooseType(activity, activity.joinCustomGameTypeChooseFindingMatch, "bob", "nope");
        activity.findMatchButton.performClick();
        waitFor(() -> text(activity.findMatchButton).equals("Incorrect Credentials! Failed to Join Match!"));
        assertNull(mapper.load(Game.class, open.getGameID(), open.getTimestamp()).getPlayer2());
        // With the right password but carol already in the seat, joining reports the match as
        // full.
        open.setPlayer2("carol");
        mapper.save(open);
        chooseType(activity, activity.joinCustomGameTypeChooseFindingMatch, "bob", "pw");
        activity.findMatchButton.performClick();
        waitFor(() -> text(activity.findMatchButton).equals("Match Full!"));
        // A second open game by bob. ada joins this one, not the full one, and awaitGame needs no
        // bobPlays because bob is already seated as host.
        Game next = game("bob", null, "CUSTOM", "pw");
        chooseType(activity, activity.joinCustomGameTypeChooseFindingMatch, "bob", "pw");
        activity.findMatchButton.performClick();
        assertEquals("Joining Match...", text(activity.findMatchButton));
        Intent game = awaitGame(activity, false);
        assertEquals("Joined Match!", text(activity.findMatchButton));
        assertEquals(next.getGameID(), game.getStringExtra("GAME_ID"));
        assertEquals("bob", game.getStringExtra("OWNER"));
        assertEquals("CUSTOM", game.getStringExtra("GAME_TYPE"));
        assertEquals("ada", mapper.load(Game.class, next.getGameID(), next.getTimestamp()).getPlayer2());
    }

    @Test
    public void gameWonOrLostAddsXpAndSavesTheUser() {
        MainActivity activity = start("ada", 1, 50);
        // Result 1 with ada as winner and score 10 raises 50 XP to 110 and the level to 2. The bar
        // then shows 10 of 200, the same XP-minus-100 reading as the profile test's 30 for 130.
        finishGame(activity, 1, "ada", 10);
        assertEquals("2", text(activity.xpText));
        assertEquals(200, activity.xpProgressBar.getMax());
        assertEquals(10, activity.xpProgressBar.getProgress());
        User saved = mapper.load(User.class, "ada");
        assertEquals(110, saved.getXP());
        assertEquals(2, saved.getLevel());
        // Result 7 adds 30 more XP, reaching 140, and shows the automatic-victory notice.
        finishGame(activity, 7, "bob", 10);
        assertEquals(140, mapper.load(User.class, "ada").getXP());
        assertEquals("Opponent disconnected from the game! You have been awarded an automatic victory!",
                text(activity.notificationOnGameResult));
    }

    @Test
    public void gameEndedByADisconnectShowsItsNotice() {
        MainActivity activity = start("ada", 1, 0);
        String[] notices = {"Disconnected from the game!", "Opponent disconnected from the game!",
                "Either your opponent disconnected from the game or you are experiencing network difficulties!",
                "Opponent disconnected during hero deployment!",
                "Either your opponent disconnected during hero deployment or you are experiencing network difficulties!"};
        // Results 2 to 6 each show their own disconnect notice, in this order, and the cancel
        // button hides it again; none of them adds XP.
        for (int result = 2; result <= 6; result++) {
            finishGame(activity, result, null, 0);
            assertEquals(View.VISIBLE, activity.notificationOnGameResult.getVisibility());
            assertEquals(notices[result - 2], text(activity.notificationOnGameResult));
            activity.chooseUnitPanelCancelButton.performClick();
            assertEquals(View.GONE, activity.notificationOnGameResult.getVisibility());
        }
        assertEquals(0, mapper.load(User.class, "ada").getXP());
    }
}
