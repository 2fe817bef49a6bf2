/*
 * Fills a RecyclerView with one card per completed game, shown from the viewpoint of currentUser.
 * Most CompletedGame string fields hold both players' values joined by '#', with the first half
 * for player1 and the second for player2. onBindViewHolder chooses the half by comparing
 * currentUser with getPlayer1 and then getPlayer2, and turns that half into colours, unit avatars,
 * a difficulty icon and texts. MatchHistoryViewHolder caches the card's views, whose fields
 * ButterKnife fills through MatchHistoryAdapter$MatchHistoryViewHolder_ViewBinding. The list
 * passed to the constructor is read directly by getItemCount and onBindViewHolder.
 */
package prinovik.github.guardiansofminerva;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MatchHistoryAdapter extends RecyclerView.Adapter<MatchHistoryAdapter.MatchHistoryViewHolder>
{

    /**
     * Holds the views of one completed_game_item card, so binding a row does not need repeated
     * findViewById calls.
     */
    public static class MatchHistoryViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.completed_game_item_background) ImageView completed_game_item_background;
        @BindView(R.id.completed_game_item_type) TextView completed_game_item_type;
        @BindView(R.id.completed_game_item_date) TextView completed_game_item_date;
        @BindView(R.id.completed_game_item_turns) TextView completed_game_item_turns;
        @BindView(R.id.completed_game_item_victoryStatus) TextView completed_game_item_victoryStatus;

        @BindView(R.id.completed_game_item_unit1) ImageView completed_game_item_unit1;
        @BindView(R.id.completed_game_item_unit2) ImageView completed_game_item_unit2;
        @BindView(R.id.completed_game_item_unit3) ImageView completed_game_item_unit3;
        @BindView(R.id.completed_game_item_concept) TextView completed_game_item_concept;
        @BindView(R.id.completed_game_item_subject) ImageView completed_game_item_subject;
        @BindView(R.id.completed_game_item_difficultyIcon) ImageView completed_game_item_difficultyIcon;

        @BindView(R.id.completed_game_item_difficultyText) TextView completed_game_item_difficultyText;
        @BindView(R.id.completed_game_item_solveRateText) TextView completed_game_item_solveRateText;
        @BindView(R.id.completed_game_item_killText) TextView completed_game_item_killText;
        @BindView(R.id.completed_game_item_deathText) TextView completed_game_item_deathText;
        @BindView(R.id.completed_game_item_rankingText) TextView completed_game_item_rankingText;

        public MatchHistoryViewHolder(View v)
        {
            super(v);
            // Fills every @BindView field from v through the matching _ViewBinding class; it must
            // run before onBindViewHolder touches any field.
            ButterKnife.bind(this,v);
        }
    }

    /**
     * The constructor always replaces this initial empty list with the caller's list.
     */
    private ArrayList<CompletedGame> completedGames = new ArrayList<CompletedGame>();
    /**
     * Player name compared with equals against getPlayer1 and getPlayer2 to decide which '#'-half
     * of each field belongs to this user.
     */
    private String currentUser;

    /**
     * Keeps the caller's list reference without copying it, so later changes to that list are seen
     * on the next getItemCount or bind.
     */
    public MatchHistoryAdapter(ArrayList<CompletedGame> completedGames,String currentUser)
    {
        this.completedGames = completedGames;
        this.currentUser = currentUser;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public MatchHistoryAdapter.MatchHistoryViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.completed_game_item, parent, false);

        // The holder's constructor binds all card views right away, so the returned holder is
        // ready for onBindViewHolder.
        MatchHistoryViewHolder mhvh = new MatchHistoryViewHolder(v);
        return mhvh;
    }

    /**
     * Rows are recycled, so any view this method does not set on a given path keeps whatever an
     * earlier row put there.
     */
    @Override
    public void onBindViewHolder(MatchHistoryViewHolder holder, int position)
    {
        // position lies between 0 and getItemCount() - 1, so get does not go out of range.
        CompletedGame completedGame = completedGames.get(position);
        // player1 is checked first, so if currentUser matches both names the first halves are
        // used. If currentUser matches neither, only type, date and turns below are set.
        if (completedGame.getPlayer1().equals(currentUser))//current user was player1
        {
            // For a value like "W#L", index 0 gives "W" for player1. Any value other than W or L
            // leaves the background and status text unchanged.
            if (completedGame.getVictoryStatus().split("#")[0].equals("W"))
            {
                // Blue background and indigo text for a win, against red tones for a loss.
                holder.completed_game_item_background.setBackgroundColor(Color.parseColor("#66B2FF"));
                holder.completed_game_item_victoryStatus.setTextColor(Color.parseColor("#3F51B5"));
                holder.completed_game_item_victoryStatus.setText("VICTORY");
            }
            else if (completedGame.getVictoryStatus().split("#")[0].equals("L"))
            {
                holder.completed_game_item_background.setBackgroundColor(Color.parseColor("#FF6666"));
                holder.completed_game_item_victoryStatus.setTextColor(Color.parseColor("#CC1D1D"));
                holder.completed_game_item_victoryStatus.setText("DEFEAT");
            }

            // Up to three '#'-separated unit names fill slots 1 to 3 in order. For "REINER#YUNA"
            // the length is 2, so only unit1 and unit2 get avatars. A known name gets its avatar and
            // an unknown name gets a transparent image.
            holder.completed_game_item_unit1.setImageResource(android.R.color.transparent);
            holder.completed_game_item_unit2.setImageResource(android.R.color.transparent);
            holder.completed_game_item_unit3.setImageResource(android.R.color.transparent);
            // Each slot checks the array length before indexing, so a list with fewer than three
            // names does not throw. A value of exactly "#" skips all three slots, so they stay
            // transparent.
            if (completedGame.getPlayer1UnitType().split("#").length > 0 && !completedGame.getPlayer1UnitType().equals("#"))
            {
                // Five unit names are recognized, and each maps to its own avatar drawable.
                if (completedGame.getPlayer1UnitType().split("#")[0].equals("REINER"))
                {
                    holder.completed_game_item_unit1.setImageResource(R.drawable.reiner_avatar);
                }
                else if (completedGame.getPlayer1UnitType().split("#")[0].equals("YUNA"))
                {
                    holder.completed_game_item_unit1.setImageResource(R.drawable.yuna_avatar);
                }
                else if (completedGame.getPlayer1UnitType().split("#")[0].equals("GIGABIT"))
                {
                    holder.completed_game_item_unit1.setImageResource(R.drawable.gigabit_avatar);
                }
                else if (completedGame.getPlayer1UnitType().split("#")[0].equals("LUCY"))
                {
                    holder.completed_game_item_unit1.setImageResource(R.drawable.lucy_avatar);
                }
                else if (completedGame.getPlayer1UnitType().split("#")[0].equals("ALYSSA"))
                {
                    holder.completed_game_item_unit1.setImageResource(R.drawable.alyssa_avatar);
                }
                else
                {
                    holder.completed_game_item_unit1.setImageResource(android.R.color.transparent);
                }
            }


            // Second slot is filled only when at least two names are present; for "LUCY#ALYSSA"
            // the length is 2 and slot 2 shows the ALYSSA avatar.
            if (completedGame.getPlayer1UnitType().split("#").length > 1 && !completedGame.getPlayer1UnitType().equals("#"))
            {
                if (completedGame.getPlayer1UnitType().split("#")[1].equals("REINER"))
                {
                    holder.completed_game_item_unit2.setImageResource(R.drawable.reiner_avatar);
                }
                else if (completedGame.getPlayer1UnitType().split("#")[1].equals("YUNA"))
                {
                    holder.completed_game_item_unit2.setImageResource(R.drawable.yuna_avatar);
                }
                else if (completedGame.getPlayer1UnitType().split("#")[1].equals("GIGABIT"))
                {
                    holder.completed_game_item_unit2.setImageResource(R.drawable.gigabit_avatar);
                }
                else if (completedGame.getPlayer1UnitType().split("#")[1].equals("LUCY"))
                {
                    holder.completed_game_item_unit2.setImageResource(R.drawable.lucy_avatar);
                }
                else if (completedGame.getPlayer1UnitType().split("#")[1].equals("ALYSSA"))
                {
                    holder.completed_game_item_unit2.setImageResource(R.drawable.alyssa_avatar);
                }
                else
                {
                    holder.completed_game_item_unit2.setImageResource(android.R.color.transparent);
                }
            }

            // Third slot is filled only for three or more names; any name after the third is
            // ignored.
            if (completedGame.getPlayer1UnitType().split("#").length > 2 && !completedGame.getPlayer1UnitType().equals("#")) {
                if (completedGame.getPlayer1UnitType().split("#")[2].equals("REINER")) {
                    holder.completed_game_item_unit3.setImageResource(R.drawable.reiner_avatar);
                } else if (completedGame.getPlayer1UnitType().split("#")[2].equals("YUNA")) {
                    holder.completed_game_item_unit3.setImageResource(R.drawable.yuna_avatar);
                } else if (completedGame.getPlayer1UnitType().split("#")[2].equals("GIGABIT")) {
                    holder.completed_game_item_unit3.setImageResource(R.drawable.gigabit_avatar);
                } else if (completedGame.getPlayer1UnitType().split("#")[2].equals("LUCY")) {
                    holder.completed_game_item_unit3.setImageResource(R.drawable.lucy_avatar);
                } else if (completedGame.getPlayer1UnitType().split("#")[2].equals("ALYSSA")) {
                    holder.completed_game_item_unit3.setImageResource(R.drawable.alyssa_avatar);
                } else {
                    holder.completed_game_item_unit3.setImageResource(android.R.color.transparent);
                }
            }

            // Concept is shown as raw text without any check.
            holder.completed_game_item_concept.setText(completedGame.getConcept().split("#")[0]);
            // Only MATH sets a subject icon; any other subject leaves the image from an earlier
            // bind.
            if (completedGame.getSubject().split("#")[0].equals("MATH"))
            {
                holder.completed_game_item_subject.setImageResource(R.drawable.math_subject_icon);
            }

            // "N/A" means no difficulty value and shows the lowest icon; any other value goes to
            // parseDouble, which throws NumberFormatException on text that is not a number.
            if (completedGame.getAverageDifficulty().split("#")[0].equals("N/A"))
            {
                holder.completed_game_item_difficultyIcon.setImageResource(R.drawable.difficulty_1);
            }
            else
            {
                double difficulty = Double.parseDouble(completedGame.getAverageDifficulty().split("#")[0]);
                // Thresholds use strict greater-than, so 9.5 gives difficulty_10, exactly 9.0
                // gives difficulty_9, 4.5 gives difficulty_5, and any value of 1.0 or less gives
                // difficulty_1.
                if (difficulty > 9)
                    holder.completed_game_item_difficultyIcon.setImageResource(R.drawable.difficulty_10);
                else if (difficulty > 8)
                    holder.completed_game_item_difficultyIcon.setImageResource(R.drawable.difficulty_9);
                else if (difficulty > 7)
                    holder.completed_game_item_difficultyIcon.setImageResource(R.drawable.difficulty_8);
                else if (difficulty > 6)
                    holder.completed_game_item_difficultyIcon.setImageResource(R.drawable.difficulty_7);
                else if (difficulty > 5)
                    holder.completed_game_item_difficultyIcon.setImageResource(R.drawable.difficulty_6);
                else if (difficulty > 4)
                    holder.completed_game_item_difficultyIcon.setImageResource(R.drawable.difficulty_5);
                else if (difficulty > 3)
                    holder.completed_game_item_difficultyIcon.setImageResource(R.drawable.difficulty_4);
                else if (difficulty > 2)
                    holder.completed_game_item_difficultyIcon.setImageResource(R.drawable.difficulty_3);
                else if (difficulty > 1)
                    holder.completed_game_item_difficultyIcon.setImageResource(R.drawable.difficulty_2);
                else
                    holder.completed_game_item_difficultyIcon.setImageResource(R.drawable.difficulty_1);
            }


            // Shows the raw difficulty string, not the parsed number, so "4.50" stays "4.50".
            holder.completed_game_item_difficultyText.setText(completedGame.getAverageDifficulty().split("#")[0]);
            holder.completed_game_item_solveRateText.setText(completedGame.getSolveRate().split("#")[0]);
            // Kills and deaths share one half, split on '|' (escaped because split takes a regex).
            // For "5|2#1|4", player1's half "5|2" shows 5 kills.
            holder.completed_game_item_killText.setText(completedGame.getKd().split("#")[0].split("\\|")[0]);
            // Uses the second part of the same half, 2 in the "5|2" example. A half without '|'
            // throws ArrayIndexOutOfBoundsException here.
            holder.completed_game_item_deathText.setText(completedGame.getKd().split("#")[0].split("\\|")[1]);
            // Joins score and ranking halves: score "1200#900" and ranking "3#5" show "1200XP | 3"
            // for player1.
            holder.completed_game_item_rankingText.setText(completedGame.getScore().split("#")[0]+"XP | "+completedGame.getRanking().split("#")[0]);
        }
        else if (completedGame.getPlayer2().equals(currentUser))//current user was player2
        {
            // For "W#L", index 1 gives "L", so player2 sees DEFEAT.
            if (completedGame.getVictoryStatus().split("#")[1].equals("W"))
            {
                holder.completed_game_item_background.setBackgroundColor(Color.parseColor("#66B2FF"));
                holder.completed_game_item_victoryStatus.setTextColor(Color.parseColor("#3F51B5"));
                holder.completed_game_item_victoryStatus.setText("VICTORY");
            }
            else if (completedGame.getVictoryStatus().split("#")[1].equals("L"))
            {
                holder.completed_game_item_background.setBackgroundColor(Color.parseColor("#FF6666"));
                holder.completed_game_item_victoryStatus.setTextColor(Color.parseColor("#CC1D1D"));
                holder.completed_game_item_victoryStatus.setText("DEFEAT");
            }

            // All three slots are cleared first, so slots with no name stay empty instead of
            // showing a recycled avatar.
            holder.completed_game_item_unit1.setImageResource(android.R.color.transparent);
            holder.completed_game_item_unit2.setImageResource(android.R.color.transparent);
            holder.completed_game_item_unit3.setImageResource(android.R.color.transparent);
            // Same slot rules as for player1, applied to getPlayer2UnitType.
            if (completedGame.getPlayer2UnitType().split("#").length > 0 && !completedGame.getPlayer2UnitType().equals("#"))
            {
                if (completedGame.getPlayer2UnitType().split("#")[0].equals("REINER"))
                {
                    holder.completed_game_item_unit1.setImageResource(R.drawable.reiner_avatar);
                }
                else if (completedGame.getPlayer2UnitType().split("#")[0].equals("YUNA"))
                {
                    holder.completed_game_item_unit1.setImageResource(R.drawable.yuna_avatar);
                }
                else if (completedGame.getPlayer2UnitType().split("#")[0].equals("GIGABIT"))
                {
                    holder.completed_game_item_unit1.setImageResource(R.drawable.gigabit_avatar);
                }
                else if (completedGame.getPlayer2UnitType().split("#")[0].equals("LUCY"))
                {
                    holder.completed_game_item_unit1.setImageResource(R.drawable.lucy_avatar);
                }
                else if (completedGame.getPlayer2UnitType().split("#")[0].equals("ALYSSA"))
                {
                    holder.completed_game_item_unit1.setImageResource(R.drawable.alyssa_avatar);
                }
                else
                {
                    holder.completed_game_item_unit1.setImageResource(android.R.color.transparent);
                }
            }


            if (completedGame.getPlayer2UnitType().split("#").length > 1 && !completedGame.getPlayer2UnitType().equals("#"))
            {
                if (completedGame.getPlayer2UnitType().split("#")[1].equals("REINER"))
                {
                    holder.completed_game_item_unit2.setImageResource(R.drawable.reiner_avatar);
                }
                else if (completedGame.getPlayer2UnitType().split("#")[1].equals("YUNA"))
                {
                    holder.completed_game_item_unit2.setImageResource(R.drawable.yuna_avatar);
                }
                else if (completedGame.getPlayer2UnitType().split("#")[1].equals("GIGABIT"))
                {
                    holder.completed_game_item_unit2.setImageResource(R.drawable.gigabit_avatar);
                }
                else if (completedGame.getPlayer2UnitType().split("#")[1].equals("LUCY"))
                {
                    holder.completed_game_item_unit2.setImageResource(R.drawable.lucy_avatar);
                }
                else if (completedGame.getPlayer2UnitType().split("#")[1].equals("ALYSSA"))
                {
                    holder.completed_game_item_unit2.setImageResource(R.drawable.alyssa_avatar);
                }
                else
                {
                    holder.completed_game_item_unit2.setImageResource(android.R.color.transparent);
                }
            }

            if (completedGame.getPlayer2UnitType().split("#").length > 2 && !completedGame.getPlayer2UnitType().equals("#")) {
                if (completedGame.getPlayer2UnitType().split("#")[2].equals("REINER")) {
                    holder.completed_game_item_unit3.setImageResource(R.drawable.reiner_avatar);
                } else if (completedGame.getPlayer2UnitType().split("#")[2].equals("YUNA")) {
                    holder.completed_game_item_unit3.setImageResource(R.drawable.yuna_avatar);
                } else if (completedGame.getPlayer2UnitType().split("#")[2].equals("GIGABIT")) {
                    holder.completed_game_item_unit3.setImageResource(R.drawable.gigabit_avatar);
                } else if (completedGame.getPlayer2UnitType().split("#")[2].equals("LUCY")) {
                    holder.completed_game_item_unit3.setImageResource(R.drawable.lucy_avatar);
                } else if (completedGame.getPlayer2UnitType().split("#")[2].equals("ALYSSA")) {
                    holder.completed_game_item_unit3.setImageResource(R.drawable.alyssa_avatar);
                } else {
                    holder.completed_game_item_unit3.setImageResource(android.R.color.transparent);
                }
            }

            // Second half of the concept, shown without any check.
            holder.completed_game_item_concept.setText(completedGame.getConcept().split("#")[1]);
            if (completedGame.getSubject().split("#")[1].equals("MATH"))
            {
                holder.completed_game_item_subject.setImageResource(R.drawable.math_subject_icon);
            }

            // Same N/A rule and thresholds as the player1 branch, applied to the second half.
            if (completedGame.getAverageDifficulty().split("#")[1].equals("N/A"))
            {
                holder.completed_game_item_difficultyIcon.setImageResource(R.drawable.difficulty_1);
            }
            else
            {
                double difficulty = Double.parseDouble(completedGame.getAverageDifficulty().split("#")[1]);
                if (difficulty > 9)
                    holder.completed_game_item_difficultyIcon.setImageResource(R.drawable.difficulty_10);
                else if (difficulty > 8)
                    holder.completed_game_item_difficultyIcon.setImageResource(R.drawable.difficulty_9);
                else if (difficulty > 7)
                    holder.completed_game_item_difficultyIcon.setImageResource(R.drawable.difficulty_8);
                else if (difficulty > 6)
                    holder.completed_game_item_difficultyIcon.setImageResource(R.drawable.difficulty_7);
                else if (difficulty > 5)
                    holder.completed_game_item_difficultyIcon.setImageResource(R.drawable.difficulty_6);
                else if (difficulty > 4)
                    holder.completed_game_item_difficultyIcon.setImageResource(R.drawable.difficulty_5);
                else if (difficulty > 3)
                    holder.completed_game_item_difficultyIcon.setImageResource(R.drawable.difficulty_4);
                else if (difficulty > 2)
                    holder.completed_game_item_difficultyIcon.setImageResource(R.drawable.difficulty_3);
                else if (difficulty > 1)
                    holder.completed_game_item_difficultyIcon.setImageResource(R.drawable.difficulty_2);
                else
                    holder.completed_game_item_difficultyIcon.setImageResource(R.drawable.difficulty_1);
            }


            // Second halves feed the same texts; for kd "5|2#1|4", player2 sees 1 kill and 4
            // deaths.
            holder.completed_game_item_difficultyText.setText(completedGame.getAverageDifficulty().split("#")[1]);
            holder.completed_game_item_solveRateText.setText(completedGame.getSolveRate().split("#")[1]);
            holder.completed_game_item_killText.setText(completedGame.getKd().split("#")[1].split("\\|")[0]);
            holder.completed_game_item_deathText.setText(completedGame.getKd().split("#")[1].split("\\|")[1]);
            holder.completed_game_item_rankingText.setText(completedGame.getScore().split("#")[1]+"XP | "+completedGame.getRanking().split("#")[1]);
        }

        // Type, date and turns are set for every row, including when currentUser matches neither
        // player.
        holder.completed_game_item_type.setText(completedGame.getType());
        // The finish time is wrapped in a Date so it can go through SimpleDateFormat.
        Date dateString = new Date(completedGame.getFinishTime());
        // A new formatter is created on each bind, using the device's default locale and time
        // zone, so the shown day can change with the device zone.
        SimpleDateFormat sdfr = new SimpleDateFormat("yyyy-MM-dd");
        holder.completed_game_item_date.setText(sdfr.format(dateString));
        // Picks the singular word only for exactly one turn: 1 shows "1 turn" and 0 shows "0
        // turns".
        if (completedGame.getNumTurns() != 1)
            holder.completed_game_item_turns.setText(Integer.toString(completedGame.getNumTurns())+" turns");
        else
            holder.completed_game_item_turns.setText(Integer.toString(completedGame.getNumTurns())+" turn");
    }

    /**
     * Returns the same list instance the adapter reads, not a copy.
     */
    public ArrayList<CompletedGame> getCompletedGames()
    {
        return completedGames;
    }

    // Return the size of the data set (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Counts every game in the list, so each CompletedGame gets exactly one card.
        return completedGames.size();
    }

}
