/*
 * Lists questions in ID order and grades typed answers, writing each outcome into a status map it
 * shares with ProblemSolvingActivity. Status 0 means unattempted, a positive value counts wrong
 * tries, and a negative value means solved. onBindViewHolder draws each row from the map and
 * installs a submit listener that both changes the map and updates that row's views directly.
 */
package prinovik.github.guardiansofminerva;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ProblemSolvingAdapter extends RecyclerView.Adapter<ProblemSolvingAdapter.ProblemSolvingViewHolder> {

    /**
     * A solved entry stores -(upgrade reward) - 1. Solving on the first try gives -3, after one
     * miss -2, and after two or more misses -1, so the value always stays below zero.
     */
    private HashMap<Question, Integer> questionStatus = new HashMap<>();
    /**
     * Adapter positions index this list. It is a snapshot of the map's keys taken in the
     * constructor, so keys added to the map later never appear.
     */
    private List<Question> questions = new ArrayList<>();

    /**
     * The map is kept by reference, not copied, so every status change made here is visible to the
     * activity through getQuestionStatus.
     */
    public ProblemSolvingAdapter(HashMap<Question, Integer> questionStatus) {
        this.questionStatus = questionStatus;
        questions.addAll(questionStatus.keySet());
        Collections.sort(questions);
    }

    @Override
    public ProblemSolvingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_item, parent, false);

        return new ProblemSolvingViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ProblemSolvingViewHolder holder, int position) {
        // The font is reloaded from GameActivity.thisActivity's assets on every bind, so that
        // static field must be set before this list is shown.
        Typeface font = Typeface.createFromAsset(GameActivity.thisActivity.getAssets(), "Viga-Regular.ttf");
        final Question question = questions.get(position);
        String questionStatement = question.getQuestionStatement();
        holder.question.setText(questionStatement);
        holder.question.setTypeface(font);
        holder.question.setTextColor(Color.parseColor("#000000"));

        StringBuilder titleText = new StringBuilder();
        // Titles are one-based: position 0 shows as "Problem 1 (" plus the concept plus ")".
        titleText.append("Problem ").append(position + 1).append(" (").append(question.getConcept()).append(")");
        holder.title.setText(titleText.toString());
        holder.title.setTypeface(font);
        holder.title.setTextColor(Color.parseColor("#000000"));

        holder.rewardText.setText("Reward: ");
        holder.rewardText.setTypeface(font);
        holder.rewardText.setTextColor(Color.parseColor("#000000"));

        // The upgrade reward is max(0, 2 - tries): 2 with no misses, 1 after one, 0 after two or
        // more. A solved question shows 0.
        if (questionStatus.get(question) < 0) {
            holder.reward_upgrade_text.setText("0");
        } else {
            holder.reward_upgrade_text.setText(Integer.toString(Math.max(0, 2 - questionStatus.get(question))));
        }
        holder.reward_upgrade_text.setTypeface(font);
        holder.reward_upgrade_text.setTextColor(Color.parseColor("#000000"));
        holder.reward_upgrade_image.setImageResource(R.drawable.window_67);

        // Unsolved questions always offer 25 mana, however many wrong tries they have.
        if (questionStatus.get(question) < 0) {
            holder.reward_mana_text.setText("0");
        } else {
            holder.reward_mana_text.setText("25");
        }
        holder.reward_mana_text.setTypeface(font);
        holder.reward_mana_text.setTextColor(Color.parseColor("#000000"));
        holder.reward_mana_image.setImageResource(R.drawable.mana);

        // The final else is reached only by negative, solved statuses. Exactly one miss uses the
        // singular "TIME".
        if (questionStatus.get(question) == 0) {
            holder.status.setText("UNATTEMPTED");
            holder.status.setTextColor(Color.parseColor("#3F51B5"));
        } else if (questionStatus.get(question) == 1) {
            holder.status.setText("INCORRECTLY ANSWERED " + Integer.toString(questionStatus.get(question)) + " TIME");
            holder.status.setTextColor(Color.parseColor("#CC1D1D"));
        } else if (questionStatus.get(question) > 1) {
            holder.status.setText("INCORRECTLY ANSWERED " + Integer.toString(questionStatus.get(question)) + " TIMES");
            holder.status.setTextColor(Color.parseColor("#CC1D1D"));
        } else {
            holder.status.setText("CORRECTLY ANSWERED");
            holder.status.setTextColor(Color.parseColor("#008000"));
        }
        holder.status.setTypeface(font);
        holder.answer.setTypeface(font);
        holder.answer.setTextColor(Color.parseColor("#000000"));

        holder.submitButton.setTypeface(font);
        holder.submitButton.setTextColor(Color.parseColor("#000000"));
        holder.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once solved, further submits change nothing except clearing the input below.
                if (questionStatus.get(question) < 0) { //already answered correctly
                    //do nothing
                } else {
                    // An empty answer is ignored and does not count as a try.
                    if (holder.answer.getText().toString() != null && !holder.answer.getText().toString().equals("")) {
                        // An exact, case- and whitespace-sensitive match against the stored
                        // answer.
                        if (holder.answer.getText().toString().equals(question.getCorrectAnswer())) { //answer is correct
                            // Example: with one prior miss, -1 * max(0, 2 - 1) - 1 gives -2.
                            questionStatus.put(question, -1 * Math.max(0, 2 - questionStatus.get(question)) - 1);
                            holder.status.setText("CORRECTLY ANSWERED");
                            holder.status.setTextColor(Color.parseColor("#008000"));
                            holder.reward_upgrade_text.setText("0");

                            holder.reward_mana_text.setText("0");
                        } else { //answer is wrong
                            int numTries;
                            // The count stops at Integer.MAX_VALUE because adding one would wrap
                            // to a negative number, which would read as solved.
                            if (questionStatus.get(question) == Integer.MAX_VALUE) {
                                numTries = Integer.MAX_VALUE;
                            } else {
                                numTries = questionStatus.get(question) + 1;
                            }
                            questionStatus.put(question, numTries);
                            if (numTries == 1) {
                                holder.status.setText("INCORRECTLY ANSWERED " + Integer.toString(numTries) + " TIME");
                            } else if (numTries > 1) {
                                holder.status.setText("INCORRECTLY ANSWERED " + Integer.toString(numTries) + " TIMES");
                            }
                            holder.status.setTextColor(Color.parseColor("#CC1D1D"));
                            // Refreshes the shown reward for the new try count, so the second miss
                            // drops it to 0.
                            holder.reward_upgrade_text.setText(Integer.toString(Math.max(0, 2 - numTries)));
                            holder.reward_mana_text.setText("25");
                        }
                    }
                }
                // The input is cleared after every click, whatever the outcome.
                holder.answer.setText("");
            }
        });
    }

    /**
     * Returns the live shared map, not a copy.
     */
    public HashMap<Question, Integer> getQuestionStatus() {
        return questionStatus;
    }

    /**
     * The fields are package-private so the binding class in this package can assign them.
     */
    public static class ProblemSolvingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title) TextView title;
        @BindView(R.id.question) TextView question;
        @BindView(R.id.reward_text) TextView rewardText;
        @BindView(R.id.reward_upgrade_text) TextView reward_upgrade_text;
        @BindView(R.id.reward_upgrade_image) ImageView reward_upgrade_image;
        @BindView(R.id.reward_mana_text) TextView reward_mana_text;
        @BindView(R.id.reward_mana_image) ImageView reward_mana_image;
        @BindView(R.id.written_answer) EditText answer;
        @BindView(R.id.submit_button) Button submitButton;
        @BindView(R.id.status) TextView status;

        public ProblemSolvingViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the snapshot list, not the live map.
        return questions.size();
    }
}
