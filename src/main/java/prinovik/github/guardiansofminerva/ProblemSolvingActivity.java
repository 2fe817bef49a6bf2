/*
 * Shows the player the questions handed over by the game activity and lets them answer them, then
 * returns a score to the caller. The status map arrives as an Intent extra and is shared by
 * reference with the adapter, which updates it as answers are submitted. Pressing the floating
 * button counts the solved questions and sends both the count and the map back with setResult
 * before finishing.
 */
package prinovik.github.guardiansofminerva;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ProblemSolvingActivity extends AppCompatActivity {

    @BindView(R.id.question_answering_recycler_other_activity) RecyclerView mainPageView;

    private RecyclerView.LayoutManager layoutManager;

    private ProblemSolvingAdapter myAdapter;
    private List<Question> questions = new ArrayList<>();

    private String quizID;
    private String quizName;
    private String newQuizName;
    private String curuser;

    @SuppressWarnings("FieldCanBeLocal")
    private String user;
    /**
     * Static handle to the latest instance, used as the Context when building the result Intent.
     * Each onCreate overwrites it.
     */
    private static Activity problemSolvingActivity;

    private HashMap<Question, Integer> questionStatus = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_solving);

        ButterKnife.bind(this);
        problemSolvingActivity = this;

        Intent fromGameActiviyIntent = getIntent();

        // Requires a serializable HashMap under "QUESTION_STATUS". If the extra is absent, the
        // cast yields null and keySet throws a NullPointerException.
        questionStatus = (HashMap<Question, Integer>) fromGameActiviyIntent.getSerializableExtra("QUESTION_STATUS");
        questions.addAll(questionStatus.keySet());
        // Sorted by question ID through Question.compareTo. The adapter builds and sorts its own
        // list the same way.
        Collections.sort(questions);

        myAdapter = new ProblemSolvingAdapter(questionStatus);
        layoutManager = new LinearLayoutManager(this);
        mainPageView.setLayoutManager(layoutManager);
        mainPageView.setAdapter(myAdapter);
        setTitle("Problems");

        myAdapter.notifyDataSetChanged();

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.return_to_game_fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Counts questions with a negative status, which is the adapter's mark for a
                // correct answer. For statuses {-3, 0, 2} the score is 1.
                int j = 0;
                for (Question q : myAdapter.getQuestionStatus().keySet()) {
                    if (myAdapter.getQuestionStatus().get(q) < 0) {
                        j++;
                    }
                }
                updateQuestionStatus();
                Intent intent = new Intent(ProblemSolvingActivity.problemSolvingActivity, GameActivity.class);
                intent.putExtra("SCORE", j);
                intent.putExtra("QUESTION_STATUS", questionStatus);
                // Result code 1 carries SCORE and the updated QUESTION_STATUS back to the
                // launching activity.
                setResult(1, intent);
                finish();
            }
        });

    }

    /**
     * Takes the adapter's map back. Since the adapter was built with this same map, this usually
     * reassigns the same object.
     */
    private void updateQuestionStatus() {
        questionStatus = myAdapter.getQuestionStatus();
    }
}
