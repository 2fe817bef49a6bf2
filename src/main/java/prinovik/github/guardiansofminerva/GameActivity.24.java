package prinovik.github.guardiansofminerva;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;

import prinovik.github.guardiansofminerva.api.CubeCoordinate;
import prinovik.github.guardiansofminerva.api.Hexagon;
import prinovik.github.guardiansofminerva.api.contract.SatelliteData;
import prinovik.github.guardiansofminerva.backport.Optional;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

/**
 * Hosts the hex board game. Game and UI state lives in static fields that are shared with other
 * classes through thisActivity.
 */
public class GameActivity extends AppCompatActivity implements HoneycombView.OnCellClickListener {

    //initializing some variables/resources to be used in game
    public static int GRID_WIDTH = 25;
    public static int GRID_HEIGHT = 25;

    public static Activity thisActivity; //used for GUI stuff

    public static Game currentGame1; //current game
    public static String currentPlayer; //current player
    public static String opponent; //current opponent
    public static boolean pendingAction = false; //whether the player is about to take an action

    //data structure to hold current player's unit names (strings) at axial key locations on map
    public static LinkedHashMap<String, String> currentUnitData = new LinkedHashMap<>();

    //data structure to store actions for next AsyncTask (single turn) calculation
    public static LinkedList<String> actionQueue = new LinkedList<>();

    //data structures to show units (and their HP) on board
    public static LinkedHashMap<String, ImageView> imageUnitMap = new LinkedHashMap<>();
    public static LinkedHashMap<String, ImageView> enemyImageUnitMap = new LinkedHashMap<>();

    //holds neutral objectives for reference
    public static LinkedHashMap<String, ImageView> neutralObjectivesMap = new LinkedHashMap<>();

    //holds player's data about prospective moves
    public static LinkedHashMap<String, Move> moveStatusData = new LinkedHashMap<>();

    //holds action animation views
    public static LinkedHashMap<String, ImageView> abilityStaticMap = new LinkedHashMap<>();

    public static int turns = 0;

    //data structure to hold count for action animations
    public static LinkedHashMap<ImageView, Integer> abilityAnimationCounterMap= new LinkedHashMap<>();

    public static boolean player1Disconnected = false;
    public static boolean player2Disconnected = false;

    private int count;
    public long animationFinishedTime;

    public int manaRegen = 0;

    public int oldSize = 0;
    private int oldScore = 0;
    private int oldStars = 0;
    private int manaRemaining = BASE_MANA;

    public boolean inProgressUpdate = false;
    private HashMap<Question, Integer> questionStatus = new HashMap<>(); //User's question choices
    private int upgradesRemaining;

    RecyclerView mainPageView;
    View unitInfoRectangleBackground;
    ImageView question_answering_recycler_screen;
    ImageView question_answering_recycler_cancel_button;
    HoneycombView honey;

    TextView warning_message;
    public static int BASE_MAX_MANA = 1000;
    TextView problemSolvingButton;


    ImageView gameTimerBox;
    TextView gameTimer;

    TextView turn_name;
    ImageView turn_name_box;

    TextView gameMana;
    ImageView gameManaBar;

    TextView upgradeText;

    TextView question_answering_recycler_title;
    private ProblemSolvingAdapter myAdapter;
    private RecyclerView.LayoutManager layoutManager;

    TextView win_condition_box;
    TextView win_condition_box_hexcore_text;
    ImageView win_condition_box_hexcore;
    TextView win_condition_box_heroes_text;
    ImageView win_condition_box_heroes;

    private boolean movedEnded;

    private class singleTurn extends AsyncTask<Integer, Integer, String> {
        //Runs one 60-second turn: sets up the turn's GUI, then polls the database for the
        // opponent's actions and for a disconnected opponent.

        final DynamoDBMapper mapper = new DynamoDBMapper(ddbClient);
        long startTime;

        @Override
        protected void onPreExecute() {
            gameTimer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            gameTimer.setText("00:00:60");
            // The timer counts down 60 s in 1 s ticks, matching the 60000 ms polling window in
            // doInBackground.
            new CountDownTimer(60000, 1000) {

                public void onTick(long millisUntilFinished) {
                    // Formats hours, the remaining minutes and the remaining seconds, so 59000 ms
                    // shows as 00:00:59.
                    gameTimer.setText("" + String.format("%02d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }

                public void onFinish() {
                    gameTimer.setText("Animating...");
                    // measure(0, 0) uses UNSPECIFIED specs, so the measured width is the text's
                    // natural width.
                    gameTimer.measure(0, 0);
                    // The box width is the text width plus 22dp of padding on each side.
                    gameTimerBox.getLayoutParams().width = (int) (gameTimer.getMeasuredWidth() + 22 * 2 * thisActivity.getApplicationContext().getResources().getDisplayMetrics().density);
                    gameTimerBox.requestLayout();
                }
            }.start();

            gameTimer.measure(0, 0);
            gameTimerBox.getLayoutParams().width = (int) (gameTimer.getMeasuredWidth() + 22 * 2 * thisActivity.getApplicationContext().getResources().getDisplayMetrics().density);
            gameTimerBox.requestLayout();


            // The local player acts on turns where turns % 4 is 2 if they are player1, or 0 if
            // they are player2; every other turn, including odd ones, takes the opponent branch.
            // The label shows turns / 2, so turns 2 gives "Turn 1" and turns 4 gives "Turn 2".
            if (((turns % 4 == 2 && currentGame1.getPlayer1().equals(currentPlayer) || (turns % 4 == 0 && currentGame1.getPlayer1().equals(opponent))))) {
                turn_name.setText("Turn " + turns / 2 + ": Your Move");
                warning_message.clearAnimation();
                warning_message.setVisibility(View.VISIBLE);
                warning_message.setText("Tip: tap on a unit to focus on it");

                // With GRID_WIDTH and GRID_HEIGHT 25, red is at (-8/4 + 11/4) = (-2 + 2) = 0, row
                // 12, and blue at 40/4 + 2 = 12, row 12. Both hexes must exist, because get() is
                // called without a presence check.
                Optional<Hexagon> neutralManaBarrelRed = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates((17 - GRID_WIDTH) / 4 + (int) Math.floor((GRID_WIDTH - 14) / 4), (GRID_HEIGHT - 1) / 2));
                Optional<Hexagon> neutralManaBarrelBlue = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromCoordinates((GRID_WIDTH + 15) / 4 + (int) Math.floor((GRID_WIDTH - 14) / 4), (GRID_HEIGHT - 1) / 2));
                int manaBarrelsControlled = 0;
                if (imageUnitMap.keySet().contains(neutralManaBarrelRed.get().getCubeCoordinate().toAxialKey())) {
                    manaBarrelsControlled++;
                }
                if (imageUnitMap.keySet().contains(neutralManaBarrelBlue.get().getCubeCoordinate().toAxialKey())) {
                    manaBarrelsControlled++;
                }
                // Each controlled mana barrel adds 25% to this turn's regen, and the result is
                // capped at BASE_MAX_MANA. For example, 900 mana, regen 100 and both barrels gives
                // 900 + 100 * 1.5 = 1050, which is cut to 1000. The double result is truncated by
                // the int cast.
                manaRemaining = (int) (Math.min((int) BASE_MAX_MANA, manaRemaining + manaRegen * (1 + manaBarrelsControlled * 0.25)));
                gameMana.setText(Integer.toString(manaRemaining) + "/" + Integer.toString(BASE_MAX_MANA));

                // The full bar is 100dp wide, so 500 of 1000 mana gives a 50dp width.
                gameManaBar.getLayoutParams().width = (int) ((((manaRemaining) * 100) * getApplicationContext().getResources().getDisplayMetrics().density) / BASE_MAX_MANA);
                gameManaBar.requestLayout();
                // The bar is shifted left by the empty share. For example, 500 of 1000 gives (50 -
                // 100) = -50dp, so the bar stays anchored at its right edge.
                gameManaBar.setTranslationX(((manaRemaining)*100/BASE_MAX_MANA-100) * getApplicationContext().getResources().getDisplayMetrics().density);
            } else {
                turn_name.setText("Turn " + turns / 2 + ": Opponent's Move");
                warning_message.clearAnimation();
                warning_message.setVisibility(View.VISIBLE);
                warning_message.setText("Tip: solve problems this turn");

            }
            turn_name.measure(0, 0);
            // The turn label box gets 5dp of padding on each side.
            turn_name_box.getLayoutParams().width = (int) (turn_name.getMeasuredWidth() + 5 * 2 * thisActivity.getApplicationContext().getResources().getDisplayMetrics().density);
            turn_name_box.requestLayout();

            movedEnded = false;

            pendingAction = false;
            problemSolvingButton.setVisibility(View.GONE);

            // The map is rebuilt every turn with one fresh Move per live unit and all flags false;
            // null entries are skipped.
            moveStatusData = new LinkedHashMap<>();
            for (String key : currentUnitData.keySet()) {
                if (currentUnitData.get(key) != null) {
                    Move move = new Move();
                    move.setClicked(false);
                    move.setStartingPoint(key);
                    move.setMoved(false);
                    move.setAttacked(false);
                    move.setAbility1Used(false);
                    move.setAbility2Used(false);
                    move.setAbility3Used(false);
                    move.setAbility4Used(false);
                    moveStatusData.put(key, move);
                }
            }
            for(String key : enemyImageUnitMap.keySet()) {
                Optional<Hexagon> hex = honey.getMap().getByCubeCoordinate(CubeCoordinate.fromAxialKey(key));
                Optional<SatelliteData> data = hex.get().getSatelliteData();
                if (data.get().getUnit() != null) {
                    if (honey.isEnemyVisible(hex.get())) {
                        enemyImageUnitMap.get(key).setVisibility(View.VISIBLE);
                        // Elevation rises 0.001 per gridZ step above a 0.5005 base, so gridZ 10
                        // gives 0.5105dp times density.
                        enemyImageUnitMap.get(key).setElevation((hex.get().getGridZ() * 0.001f + 0.5f + 0.0005f) * getApplicationContext().getResources().getDisplayMetrics().density);
                    } else {
                        // Buildings such as the hexcore and mana barrels stay shown once seen;
                        // only mobile enemy units are hidden when out of vision.
                        if (!(data.get().getUnit().type.equals("CANNON") || data.get().getUnit().type.equals("HEXCORE") || data.get().getUnit().type.equals("MANA BARREL") ||
                                data.get().getUnit().type.equals("BARRACKS") || data.get().getUnit().type.equals("TAVERN") || data.get().getUnit().type.equals("WORKSHOP") ||
                                data.get().getUnit().type.equals("CRYSTAL MINE"))) {
                            enemyImageUnitMap.get(key).setVisibility(View.GONE);
                        }
                    }
                }
            }

            for (String key : abilityStaticMap.keySet()) {
                // Every animation view's counter is reset to 0 at the start of each turn.
                abilityAnimationCounterMap.put(abilityStaticMap.get(key), 0);
            }

            if ((turns % 4 == 2 && currentGame1.getPlayer1().equals(currentPlayer) || (turns % 4 == 0 && currentGame1.getPlayer1().equals(opponent)))) {
                for (String key : imageUnitMap.keySet()) {
                    final String tempUnitName = key;
                    if (imageUnitMap.get(key) != null) {
                        setUpUnitOnClickListener(tempUnitName);
                    }
                }
                for (String key : enemyImageUnitMap.keySet()) {
                    final String tempUnitName = key;
                    if (enemyImageUnitMap.get(key) != null) {
                        setUpEnemyOnClickListener(tempUnitName);
                    }
                }
                for (String key : neutralObjectivesMap.keySet()) {
                    final String tempUnitName = key;
                    if (neutralObjectivesMap.get(key) != null) {
                        setUpNeutralOnClickListener(tempUnitName);
                    }
                }

                // Drag-to-move is installed only on the local player's move.
                honey.setOnDragListener(new MoveDragListener());
            } else {
                for (String key : imageUnitMap.keySet()) {
                    final String tempUnitName = key;
                    if (imageUnitMap.get(key) != null) {
                        setUpFriendlyNoActionOnClickListener(tempUnitName);
                    }
                }
                for (String key : enemyImageUnitMap.keySet()) {
                    final String tempUnitName = key;
                    if (enemyImageUnitMap.get(key) != null) {
                        setUpEnemyOnClickListener(tempUnitName);
                    }
                }
                for (String key : neutralObjectivesMap.keySet()) {
                    final String tempUnitName = key;
                    if (neutralObjectivesMap.get(key) != null) {
                        setUpNeutralOnClickListener(tempUnitName);
                    }
                }

                // The Solve button appears only during the opponent's move.
                problemSolvingButton.setVisibility(View.VISIBLE);
                problemSolvingButton.setText("Solve");
                problemSolvingButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mainPageView.setVisibility(View.VISIBLE);

                        myAdapter = new ProblemSolvingAdapter(questionStatus);
                        layoutManager = new LinearLayoutManager(thisActivity);
                        mainPageView.setLayoutManager(layoutManager);
                        mainPageView.setAdapter(myAdapter);
                        myAdapter.notifyDataSetChanged();

                        unitInfoRectangleBackground.setVisibility(View.VISIBLE);
                        question_answering_recycler_screen.setVisibility(View.VISIBLE);
                        question_answering_recycler_cancel_button.setVisibility(View.VISIBLE);
                        question_answering_recycler_title.setVisibility(View.VISIBLE);

                        unitInfoRectangleBackground.setBackgroundResource(R.drawable.rectangle_background);
                        unitInfoRectangleBackground.setAlpha(0.3f);
                        question_answering_recycler_screen.setBackgroundResource(R.drawable.general_info_panel);
                        question_answering_recycler_cancel_button.setBackgroundResource(R.drawable.cancel);

                        //swallows clicks so they do not reach the views underneath
                        question_answering_recycler_screen.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });

                        unitInfoRectangleBackground.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });

                        question_answering_recycler_cancel_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int score = 0;
                                int stars = 0;
                                //a negative status marks a solved question; its magnitude encodes the stars earned
                                for (Question q : myAdapter.getQuestionStatus().keySet()) {
                                    if (myAdapter.getQuestionStatus().get(q) < 0) {
                                        score++;
                                        // Status -1 counts as a solve with 0 stars and -3 as a
                                        // solve with 2 stars, since stars = -(status + 1).
                                        stars = stars + (myAdapter.getQuestionStatus().get(q) + 1) * (-1);
                                    }
                                }

                                // The panel's map is kept so the next Solve starts from the
                                // choices already made.
                                questionStatus = myAdapter.getQuestionStatus();

                                // With a 25 by 25 grid this is 4 + 2 = 6, row 12. The unit there
                                // is dereferenced without a null check.
                                CubeCoordinate neutralCrystalMine = CubeCoordinate.fromCoordinates(4 + (int) Math.floor((GRID_WIDTH - 14) / 4), (GRID_HEIGHT - 1) / 2);
                                Unit crystalMineUnit = getUnitFromAxialKey(neutralCrystalMine.toAxialKey());
                                if (crystalMineUnit.player.equals(currentPlayer) && crystalMineUnit.ability2ActiveTurns > 0){
                                    // Only the gain since the last close is added, so reopening
                                    // the panel never credits the same solve twice. A solve grants
                                    // an extra upgrade only while the current player owns the
                                    // crystal mine and its ability2ActiveTurns is above 0.
                                    upgradesRemaining = upgradesRemaining + (score - oldScore);
                                }

                                upgradesRemaining = upgradesRemaining + (stars - oldStars);
                                // Each newly solved question raises regen by 25 for all later
                                // turns.
                                manaRegen = manaRegen + (score - oldScore) * 25;

                                oldScore = score;
                                oldStars = stars;

                                upgradeText.setText(Integer.toString(upgradesRemaining));

                                mainPageView.setVisibility(View.GONE);

                                unitInfoRectangleBackground.setVisibility(View.GONE);
                                question_answering_recycler_screen.setVisibility(View.GONE);
                                question_answering_recycler_cancel_button.setVisibility(View.GONE);
                                question_answering_recycler_title.setVisibility(View.GONE);

                                unitInfoRectangleBackground.setBackgroundResource(0);
                                question_answering_recycler_screen.setBackgroundResource(0);
                                question_answering_recycler_cancel_button.setBackgroundResource(0);
                            }
                        });
                    }
                });
            }

            win_condition_box.setVisibility(View.VISIBLE);
            win_condition_box_hexcore.setVisibility(View.VISIBLE);
            win_condition_box_hexcore_text.setVisibility(View.VISIBLE);
            win_condition_box_heroes.setVisibility(View.VISIBLE);
            win_condition_box_heroes_text.setVisibility(View.VISIBLE);

            updateWinConditionViews();


            // This keeps animationFinishedTime at least 60 s past now, so it never moves earlier.
            animationFinishedTime = Math.max(animationFinishedTime, System.currentTimeMillis() + 60000);
            startTime = System.currentTimeMillis();
        }

        @Override
        //Polls every 100 msec for 60 seconds, loading the opponent's actions and checking for a disconnect
        protected String doInBackground(Integer... params) {

            for  (int count = 0; count < params[0]; count ++) {
                int curr = 0;

                // This loop busy-waits for the full 60 s from startTime; only polls are
                // rate-limited.
                while (System.currentTimeMillis() - startTime <= 60000){


                    // The poll runs at most once per 100 ms, at elapsed times of 0, 100, 200 and
                    // so on. It is skipped while inProgressUpdate is true, so one published batch
                    // is not overlapped by the next load.
                    if (System.currentTimeMillis() - startTime >= (100 * curr) && inProgressUpdate == false) {
                        curr = curr + 1;
                        // On the local player's own move there is nothing to fetch, so only the
                        // disconnect check runs.
                        if (((turns % 4 == 2 && currentGame1.getPlayer1().equals(currentPlayer) || (turns % 4 == 0 && currentGame1.getPlayer1().equals(opponent))))) {

                        } else {

                            // Reloads the game by its hash key (game ID) and range key (timestamp)
                            // to pick up the opponent's latest actions.
                            currentGame1 = mapper.load(Game.class, currentGame1.getGameID(), currentGame1.getTimestamp());

                            // The flag is set before publishProgress so that no further load
                            // starts until it is cleared again.
                            inProgressUpdate = true;
                            // Only entries past oldSize are new. Because oldSize persists across
                            // turns, each stored action is queued exactly once.
                            for (int i = oldSize; i < currentGame1.getActionQueue().size(); i++) {
                                actionQueue.add(currentGame1.getActionQueue().get(i));
                            }
                            oldSize = currentGame1.getActionQueue().size();

                            publishProgress(1);
                        }

                        //check disconnected!
                        if (mapper.load(Matchmaking.class, opponent) == null) {
                            if (currentGame1.getPlayer1().equals(currentPlayer)) {
                                player2Disconnected = true;
                            } else if (currentGame1.getPlayer1().equals(opponent)) {
                                player1Disconnected = true;
                            }
                        }
                    }
                }
            }
            return "Move Ended.";
        }

    }

}
