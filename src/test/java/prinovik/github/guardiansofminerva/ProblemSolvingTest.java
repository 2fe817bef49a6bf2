/*
 * Drives the problem-solving screens under Robolectric, each test building its game through a
 * GameHarness rooted in a fresh folder. The first test answers questions in the in-game panel,
 * then checks the upgrade count after the panel closes and the mana after the turn passes. The
 * second starts ProblemSolvingActivity for a result with one status per Fractions question,
 * answers its rows and reads back the score and the statuses. GameHarness.endLeftovers runs after
 * every test, even a failing one.
 */
package prinovik.github.guardiansofminerva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBQueryExpression;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "prinovik.github.guardiansofminerva")
public class ProblemSolvingTest {
    /**
     * JUnit makes a new empty folder for each test and deletes it afterwards, so no GameHarness
     * sees another test's files.
     */
    @Rule public TemporaryFolder store = new TemporaryFolder();

    @After
    public void endLeftovers() {
        GameHarness.endLeftovers();
    }

    @Test
    public void solvingPanelChecksAnswersAndRewardsSolvesWhenClosed() throws Exception {
        GameHarness h = new GameHarness(store.getRoot());
        h.hostSavedMap();
        GameActivity game = h.guestAtTurnOne("17,0");
        // The guest starts on the opponent's turn, so the panel has to open and score answers
        // while it is not this player's move.
        assertEquals("Turn 1: Opponent's Move", game.turn_name.getText().toString());
        game.problemSolvingButton.performClick();
        assertEquals(View.VISIBLE, game.mainPageView.getVisibility());

        ProblemSolvingAdapter.ProblemSolvingViewHolder first = GameHarness.answer(game.mainPageView, 0, "3/4");
        assertEquals("Problem 1 (Fractions)", first.title.getText().toString());
        assertEquals("CORRECTLY ANSWERED", first.status.getText().toString());
        // The solved row shows an upgrade reward of 0, while the row answered wrongly once shows 1
        // upgrade and 25 mana.
        assertEquals("0", first.reward_upgrade_text.getText().toString());
        ProblemSolvingAdapter.ProblemSolvingViewHolder second = GameHarness.answer(game.mainPageView, 1, "9");
        assertEquals("What is 2/3 of 12?", second.question.getText().toString());
        assertEquals("INCORRECTLY ANSWERED 1 TIME", second.status.getText().toString());
        assertEquals("1", second.reward_upgrade_text.getText().toString());
        assertEquals("25", second.reward_mana_text.getText().toString());
        game.question_answering_recycler_cancel_button.performClick();
        assertEquals(View.GONE, game.mainPageView.getVisibility());
        // The upgrade count is read only after the panel closes: 2 after the first round, 3 after
        // the later solve.
        assertEquals("2", game.upgradeText.getText().toString());

        // reopened, the wrong try stays counted: the late solve earns one star, the first is not paid twice
        game.problemSolvingButton.performClick();
        assertEquals("CORRECTLY ANSWERED", GameHarness.answer(game.mainPageView, 1, "8").status.getText().toString());
        game.question_answering_recycler_cancel_button.performClick();
        assertEquals("3", game.upgradeText.getText().toString());
        // Mana stays at 0/1000 after both solves and first reads 50/1000 once
        // GameHarness.run(63000) has brought this player's turn 2.
        assertEquals("0/1000", game.gameMana.getText().toString());

        GameHarness.run(63000);
        assertEquals("Turn 2: Your Move", game.turn_name.getText().toString());
        assertEquals("50/1000", game.gameMana.getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void problemSolvingActivityChecksAnswersAndReturnsScoreAndStatuses() {
        GameHarness h = new GameHarness(store.getRoot());
        h.matched();
        // a game on screen (the adapter takes its font from it), its background tasks held back
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        GameActivity game = h.start(GameHarness.HOST);
        // The default executor is put back before ProblemSolvingActivity is built, so only tasks
        // queued while the game started stay held.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // the statuses as GameActivity keeps them: the concept's questions, each at 0
        Question byConcept = new Question();
        byConcept.setConcept("Fractions");
        HashMap<Question, Integer> statuses = new HashMap<>();
        // The probe Question sets only its concept, and each question found goes into the map at
        // status 0.
        for (Question question : h.mapper.query(Question.class, new DynamoDBQueryExpression<Question>().withHashKeyValues(byConcept))) {
            statuses.put(question, 0);
        }
        game.startActivityForResult(new Intent(game, ProblemSolvingActivity.class).putExtra("QUESTION_STATUS", statuses), 2);
        // Robolectric records the request instead of launching it, so the activity is built from
        // the recorded intent.
        ProblemSolvingActivity solving = Robolectric.buildActivity(ProblemSolvingActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();

        RecyclerView list = solving.findViewById(R.id.question_answering_recycler_other_activity);
        assertEquals(5, list.getAdapter().getItemCount());
        ProblemSolvingAdapter.ProblemSolvingViewHolder first = GameHarness.answer(list, 0, "3/4");
        assertEquals("What is 1/2 + 1/4? Give the answer as a fraction in lowest terms.", first.question.getText().toString());
        assertEquals("CORRECTLY ANSWERED", first.status.getText().toString());
        assertEquals("INCORRECTLY ANSWERED 1 TIME", GameHarness.answer(list, 2, "1/3").status.getText().toString());
        assertEquals("UNATTEMPTED", GameHarness.answer(list, 3, "").status.getText().toString());
        assertEquals("CORRECTLY ANSWERED", GameHarness.answer(list, 4, "2").status.getText().toString());

        solving.findViewById(R.id.return_to_game_fab).performClick();
        assertTrue(solving.isFinishing());
        assertEquals(1, shadowOf(solving).getResultCode());
        Intent result = shadowOf(solving).getResultIntent();
        // SCORE is 2, one for each row answered right (rows 0 and 4). The wrong try on row 2 does
        // not change it.
        assertEquals(2, result.getIntExtra("SCORE", -1));
        // A TreeMap orders the entries by question ID, so the expected string below does not
        // depend on HashMap order.
        Map<String, Integer> byId = new TreeMap<>();
        for (Map.Entry<Question, Integer> status : ((HashMap<Question, Integer>) result.getSerializableExtra("QUESTION_STATUS")).entrySet()) {
            byId.put(status.getKey().getQuestionID(), status.getValue());
        }
        // F1 and F5, answered right, end at -3, and F3 ends at 1 for its one wrong try. F2 was
        // never touched and F4 got an empty answer, so both stay at 0.
        assertEquals("{F1=-3, F2=0, F3=1, F4=0, F5=-3}", byId.toString());
    }
}
