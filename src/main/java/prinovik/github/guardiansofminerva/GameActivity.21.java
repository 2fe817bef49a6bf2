package prinovik.github.guardiansofminerva;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class GameActivity extends AppCompatActivity implements HoneycombView.OnCellClickListener {

    //Needed for player disconnect
    public static Activity thisActivity;
    private int oldScore = 0;

    //Game local variables
    public int oldSize = 0;
    /**
     * Actions copied from the server record that are waiting to be applied. oldSize counts how
     * many server actions were already copied.
     */
    public static LinkedList<String> actionQueue = new LinkedList<>();
    public long animationFinishedTime;
    private int count;
    public static int turns = 0;
    public static Game currentGame1;
    public static String currentPlayer;
    public static String opponent;
    public static String gameID;
    public static String gameType;

    /**
     * Set by the polling task and read by finishGameWhenOpponentDisconnected.
     */
    public static boolean player1Disconnected = false;
    public static boolean player2Disconnected = false;
    public boolean inProgressUpdate = false;


    private String initialPlayer1UnitType = "";
    private String initialPlayer2UnitType = "";
    private int initialPlayer1UnitTypeCount = 0;
    private int initialPlayer2UnitTypeCount = 0;
    private int player1Kills = 0;
    private int player2Kills = 0;

    /**
     * Only the keys and the size are read here. The size is the question total used in the rating
     * and the solve rate.
     */
    private HashMap<Question, Integer> questionStatus = new HashMap<>();

    /**
     * Records a win for the local player only when the dropped side is the opponent. Otherwise
     * nothing happens.
     */
    private void finishGameWhenOpponentDisconnected () {

        // Opponent holds player 1 and has dropped, so the local player is recorded as the winner
        // in the second slot. Every field here is "player1#player2".
        if (GameActivity.player1Disconnected && GameActivity.currentGame1.getPlayer1().equals(GameActivity.opponent)) {

            /* Set completed game information. */
            final CompletedGame newCG = new CompletedGame();
            newCG.setGameID(gameID);
            newCG.setFinishTime(System.currentTimeMillis());
            newCG.setPlayer1(opponent);
            newCG.setPlayer2(currentPlayer);
            newCG.setType(gameType);
            newCG.setVictoryStatus("L#W");
            // Integer division: turn 9 gives 3. A turn of 0 or 1 gives -1.
            newCG.setNumTurns((currentGame1.getTurn() / 2) - 1);

            // With no unit type counted, both halves stay empty and only the separator is stored.
            if (initialPlayer1UnitTypeCount == 0) {
                //No items are being set.
                newCG.setPlayer1UnitType("#");
            } else {
                newCG.setPlayer1UnitType(initialPlayer1UnitType);
            }

            if (initialPlayer2UnitTypeCount == 0) {
                //No items are being set.
                newCG.setPlayer2UnitType("#");
            } else {
                newCG.setPlayer2UnitType(initialPlayer2UnitType);
            }


            int kill1 = player1Kills;
            int kill2 = player2Kills;

            // Each side of '#' is one player's view, own kills first. With kills 3 and 1 this
            // gives "3|1#1|3".
            newCG.setKd(Integer.toString(kill1) + "|" + Integer.toString(kill2) +
                    "#" + Integer.toString(kill2) + "|" + Integer.toString(kill1));

            // The disconnected side scores 0. oldScore 4 gives "0#24".
            newCG.setScore("0#" + Integer.toString(oldScore * 6));

            double rating1;

            // With no questions the quiz term is dropped, avoiding a division by zero.
            if (questionStatus.size() > 0) {
                // Adding 1 to the loser's kills avoids division by zero. Example: kill2 = 2, kill1
                // = 1, oldScore 3 of 4 questions gives 2/2 + 0.75 * 6 = 5.5, which is rank C.
                rating1 = (double) kill2 / (kill1 + 1) + ((double) oldScore / (double) questionStatus.size()) * 6;
            } else {
                rating1 = (double) kill2 / (kill1 + 1);
            }

            //Set ranking for player two.
            if (rating1 >= 12) newCG.setRanking("I#S+");
            else if (rating1 >= 11.5) newCG.setRanking("I#S");
            else if (rating1 >= 11) newCG.setRanking("I#S-");
            else if (rating1 >= 10.5) newCG.setRanking("I#A+");
            else if (rating1 >= 10) newCG.setRanking("I#A");
            else if (rating1 >= 9.5) newCG.setRanking("I#A-");
            else if (rating1 >= 9) newCG.setRanking("I#B+");
            else if (rating1 >= 8) newCG.setRanking("I#B");
            else if (rating1 >= 7) newCG.setRanking("I#B-");
            else if (rating1 >= 6) newCG.setRanking("I#C+");
            else if (rating1 >= 5) newCG.setRanking("I#C");
            else if (rating1 >= 4) newCG.setRanking("I#C-");
            else if (rating1 >= 3) newCG.setRanking("I#D+");
            else if (rating1 >= 2) newCG.setRanking("I#D");
            else if (rating1 >= 1) newCG.setRanking("I#D-");
            else newCG.setRanking("I#F");


            if (questionStatus.size() > 0) {
                // HashMap key order is undefined, so subject and concept come from whichever
                // question comes first, not from a fixed one.
                List<Question> keys = new ArrayList<Question>(questionStatus.keySet());

                newCG.setSubject("N/A#" + keys.get(0).getSubject());
                newCG.setConcept("N/A#" + keys.get(0).getConcept());
                // oldScore 3 of 4 questions gives "N/A#75%".
                newCG.setSolveRate("N/A#" + Integer.toString((int) Math.round(100 * (double) oldScore / (double) questionStatus.size())) + "%");

                int sum = 0;
                for (int i = 0; i < keys.size(); i++) {
                    sum += (keys.get(i).getDifficulty());
                }

                // Rounded to two decimals: sum 7 over 3 questions gives 2.33.
                newCG.setAverageDifficulty("N/A#" + Double.toString(Math.round((double) sum / (double) keys.size() * 100) / 100.0));
            }


            // Create a client that is used to interact with Amazon DynamoDB.
            CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                    getApplicationContext(),
                    "YOUR_IDENTITY_POOL_ID", // Identity Pool ID
                    Regions.US_EAST_1 // Region
            );
            AmazonDynamoDBClient ddbClient = new AmazonDynamoDBClient(credentialsProvider);

            // Create a DynamoDBMapper that maps the model to records in the DynamoDB table.
            final DynamoDBMapper mapper = new DynamoDBMapper(ddbClient);

            // The completed game is saved before the live game record is deleted. Only this
            // player's matchmaking entry is removed, and a missing entry is what the disconnect
            // check looks for.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    //Save completed game data.
                    mapper.save(newCG);

                    //Delete game data for both users.
                    Game gameToDelete = new Game();
                    gameToDelete.setGameID(gameID);
                    mapper.delete(gameToDelete);

                    //Delete this player from matchmaking database.
                    Matchmaking matchmakingToDelete = new Matchmaking();
                    matchmakingToDelete.setUsername(currentPlayer);
                    mapper.delete(matchmakingToDelete);
                }
            };
            Thread mythread = new Thread(runnable);

            mythread.start();

            try
            {
                // Blocks until the save and both deletes finish, so the result is only posted
                // after the records are written.
                mythread.join();
            }
            catch (InterruptedException ie)
            {
                ie.printStackTrace();
            }


            Handler handler = new Handler();
            // After a five second delay, returns result code 7 with this player as WINNER.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent resultIntent = new Intent(thisActivity, MainActivity.class);
                    resultIntent.putExtra("WINNER", GameActivity.currentPlayer);
                    resultIntent.putExtra("SCORE", GameActivity.this.oldScore);

                    GameActivity.this.setResult(7, resultIntent);
                    GameActivity.this.finish();
                }
            }, 5000);


        } else if (GameActivity.player2Disconnected && GameActivity.currentGame1.getPlayer1().equals(GameActivity.currentPlayer)) {
            /* Set completed game information. */
            final CompletedGame newCG = new CompletedGame();
            // Mirror of the first branch with the local player as player 1 and winner, so every
            // value for the local player comes before '#'.
            newCG.setGameID(gameID);
            newCG.setFinishTime(System.currentTimeMillis());
            newCG.setPlayer1(currentPlayer);
            newCG.setPlayer2(opponent);
            newCG.setType(gameType);
            newCG.setVictoryStatus("W#L");
            newCG.setNumTurns((currentGame1.getTurn() / 2) - 1);

            if (initialPlayer1UnitTypeCount == 0) {
                //No items are being set.
                newCG.setPlayer1UnitType("#");
            } else {
                newCG.setPlayer1UnitType(initialPlayer1UnitType);
            }

            if (initialPlayer2UnitTypeCount == 0) {
                //No items are being set.
                newCG.setPlayer2UnitType("#");
            } else {
                newCG.setPlayer2UnitType(initialPlayer2UnitType);
            }


            int kill1 = player1Kills;
            int kill2 = player2Kills;

            newCG.setKd(Integer.toString(kill1) + "|" + Integer.toString(kill2) +
                    "#" + Integer.toString(kill2) + "|" + Integer.toString(kill1));

            newCG.setScore(Integer.toString(oldScore * 6) + "#0");

            double rating1;

            if (questionStatus.size() > 0) {
                rating1 = (double) kill1 / (kill2 + 1) + ((double) oldScore / (double) questionStatus.size()) * 6;
            } else {
                rating1 = (double) kill1 / (kill2 + 1);
            }

            //Set ranking for player one.
            if (rating1 >= 12) newCG.setRanking("S+#I");
            else if (rating1 >= 11.5) newCG.setRanking("S#I");
            else if (rating1 >= 11) newCG.setRanking("S-#I");
            else if (rating1 >= 10.5) newCG.setRanking("A+#I");
            else if (rating1 >= 10) newCG.setRanking("A#I");
            else if (rating1 >= 9.5) newCG.setRanking("A-#I");
            else if (rating1 >= 9) newCG.setRanking("B+#I");
            else if (rating1 >= 8) newCG.setRanking("B#I");
            else if (rating1 >= 7) newCG.setRanking("B-#I");
            else if (rating1 >= 6) newCG.setRanking("C+#I");
            else if (rating1 >= 5) newCG.setRanking("C#I");
            else if (rating1 >= 4) newCG.setRanking("C-#I");
            else if (rating1 >= 3) newCG.setRanking("D+#I");
            else if (rating1 >= 2) newCG.setRanking("D#I");
            else if (rating1 >= 1) newCG.setRanking("D-#I");
            else newCG.setRanking("F#I");


            if (questionStatus.size() > 0) {
                List<Question> keys = new ArrayList<Question>(questionStatus.keySet());

                newCG.setSubject(keys.get(0).getSubject() + "#N/A");
                newCG.setConcept(keys.get(0).getConcept() + "#N/A");
                newCG.setSolveRate(Integer.toString((int) Math.round(100 * (double) oldScore / (double) questionStatus.size())) + "%#N/A");

                int sum = 0;
                for (int i = 0; i < keys.size(); i++) {
                    sum += (keys.get(i).getDifficulty());
                }

                newCG.setAverageDifficulty(Double.toString(Math.round((double) sum / (double) keys.size() * 100) / 100.0) + "#N/A");
            }


            // Create a client that is used to interact with Amazon DynamoDB.
            CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                    getApplicationContext(),
                    "YOUR_IDENTITY_POOL_ID", // Identity Pool ID
                    Regions.US_EAST_1 // Region
            );
            AmazonDynamoDBClient ddbClient = new AmazonDynamoDBClient(credentialsProvider);

            // Create a DynamoDBMapper that maps the model to records in the DynamoDB table.
            final DynamoDBMapper mapper = new DynamoDBMapper(ddbClient);

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    //Save completed game data.
                    mapper.save(newCG);

                    //Delete game data for both users.
                    Game gameToDelete = new Game();
                    gameToDelete.setGameID(gameID);
                    mapper.delete(gameToDelete);

                    //Delete this player from matchmaking database.
                    Matchmaking matchmakingToDelete = new Matchmaking();
                    matchmakingToDelete.setUsername(currentPlayer);
                    mapper.delete(matchmakingToDelete);
                }
            };
            Thread mythread = new Thread(runnable);

            mythread.start();

            try
            {
                mythread.join();
            }
            catch (InterruptedException ie)
            {
                ie.printStackTrace();
            }


            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent resultIntent = new Intent(thisActivity, MainActivity.class);
                    resultIntent.putExtra("WINNER", GameActivity.currentPlayer);
                    resultIntent.putExtra("SCORE", GameActivity.this.oldScore);

                    GameActivity.this.setResult(7, resultIntent);
                    GameActivity.this.finish();
                }
            }, 5000);

        }

    }

    /**
     * Polls the shared game record once per iteration for new opponent actions and for
     * disconnects. Progress 1 means actions were queued, and 2 is a tick while an animation
     * finishes.
     */
    private class simulateMove extends AsyncTask<Integer, Integer, String> {

        final CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                getApplicationContext(),
                "YOUR_IDENTITY_POOL_ID", // Identity Pool ID
                Regions.US_EAST_1 // Region
        );
        AmazonDynamoDBClient ddbClient = new AmazonDynamoDBClient(credentialsProvider);

        // Create a DynamoDBMapper that maps the model to records in the DynamoDB table.
        final DynamoDBMapper mapper = new DynamoDBMapper(ddbClient);

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Integer... params) {
            long startTime;
            // params[0] is the number of poll cycles. Each takes at least about 2.5 seconds plus
            // any animation wait.
            for (int i = 0; i < params[0]; i++)
            {
                startTime = System.currentTimeMillis();

                while ((System.currentTimeMillis() - startTime) <= 1000) {
                    //Do nothing. Wait for 1 second.
                }

                //Wait until the previous update has been processed.
                while (inProgressUpdate) {
                }


                /* Outside of the turns below, reload the game and queue the newly added actions.
                * */
                if ((turns % 4 != 2 || !currentGame1.getPlayer1().equals(currentPlayer)) &&
                        (turns % 4 != 0 || !currentGame1.getPlayer1().equals(opponent))) {

                    // Reload is skipped when turns mod 4 is 2 and this device holds player 1, or
                    // when turns mod 4 is 0 and the opponent holds player 1. For example, turns =
                    // 6 with currentPlayer as player 1 polls nothing.
                    currentGame1 = mapper.load(Game.class, currentGame1.getGameID(), currentGame1.getTimestamp());
                    // Set before publishing, so the wait at the top of the next iteration holds
                    // the next reload until this batch has been handled and the flag is cleared.
                    inProgressUpdate = true;

                    // Only entries past oldSize are copied, so each server action is queued once.
                    // If the server list is not longer than oldSize, nothing is added.
                    for (int j = oldSize; j < currentGame1.getActionQueue().size(); j++) {
                        actionQueue.add(currentGame1.getActionQueue().get(j));
                    }

                    // Updated only after copying, so the next reload resumes where this one
                    // stopped.
                    oldSize = currentGame1.getActionQueue().size();

                    publishProgress(1);

                }
                // Check if player disconnected.
                Matchmaking opponentCheck = mapper.load(Matchmaking.class, opponent);

                // A missing matchmaking entry for the opponent counts as a disconnect. Which flag
                // is set depends on whether this device holds player 1.
                if (opponentCheck == null) {
                    if (currentGame1.getPlayer1().equals(currentPlayer)) {
                        GameActivity.player2Disconnected = true;
                    } else if (currentGame1.getPlayer1().equals(opponent)) {
                        GameActivity.player1Disconnected = true;
                    }
                }


                startTime = System.currentTimeMillis();
                while ((System.currentTimeMillis() - startTime) <= 1500) {
                    //Do nothing. Wait for 1.5 seconds.
                }

                // Wait until unit is done animating an action.

                while (System.currentTimeMillis() <= animationFinishedTime + 1000) {

                    // Publishes progress 2 at most every 200 ms until one second after
                    // animationFinishedTime.
                    if (System.currentTimeMillis() - startTime > 200) {
                        startTime = System.currentTimeMillis();
                        publishProgress(2);
                    }

                }
            }
            return "Move Drawn.";
        }
    }
}
