/*
 * Describes one finished game as a row of the DynamoDB "Completed-Games" table, read and written
 * through the mobile DynamoDB mapper. Each private field backs a getter and setter pair, and the
 * annotated getters give the stored attribute names. The row is keyed by game ID plus finish time.
 * Player 1, player 2 and concept are also hash keys of global secondary indexes. Instances sort
 * newest first through compareTo, and Serializable lets them be passed as serialized objects.
 */
package prinovik.github.guardiansofminerva;

import android.support.annotation.NonNull;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBIndexHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBRangeKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

import java.io.Serializable;

/**
 * The mapper writes each annotated getter's attribute name as written, spaces included, so queries
 * and other readers must use these exact names.
 */
@DynamoDBTable(tableName = "Completed-Games")
public class CompletedGame implements Comparable<CompletedGame>, Serializable {

    private String player1;
    private String type;
    private String concept;
    private String gameID;
    private long finishTime;
    private int numTurns;
    private String player2;
    private String player1UnitType;
    private String player2UnitType;
    private String victoryStatus;

    /**
     * These statistics are held as text, not numbers, so any sorting or arithmetic on them needs
     * parsing first.
     */
    private String kd;
    private String score;
    private String ranking;
    private String subject;
    private String averageDifficulty;
    private String solveRate;

    /**
     * Being an index hash key lets games be queried by first player without scanning the table.
     */
    @DynamoDBIndexHashKey (attributeName = "Player 1", globalSecondaryIndexName = "Player-1-Finish-Time-index")
    public String getPlayer1()
    {
        return player1;
    }

    public void setPlayer1(String player1)
    {
        this.player1 = player1;
    }

    @DynamoDBAttribute (attributeName = "Type")
    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    /**
     * A second index lets games be looked up by concept.
     */
    @DynamoDBIndexHashKey (attributeName = "Concept", globalSecondaryIndexName = "Concept-Finish-Time-index")
    public String getConcept()
    {
        return concept;
    }

    public void setConcept(String concept)
    {
        this.concept = concept;
    }

    @DynamoDBAttribute (attributeName = "Victory Status")
    public String getVictoryStatus()
    {
        return victoryStatus;
    }

    public void setVictoryStatus(String victoryStatus)
    {
        this.victoryStatus = victoryStatus;
    }

    /**
     * The game ID and finish time together form the primary key, so two rows may share a game ID
     * only if their finish times differ.
     */
    @DynamoDBHashKey (attributeName = "Game ID")
    public String getGameID()
    {
        return gameID;
    }

    public void setGameID(String gameID)
    {
        this.gameID = gameID;
    }

    /**
     * Kept as a long so that compareTo can order games by this value directly.
     */
    @DynamoDBRangeKey (attributeName = "Finish Time")
    public long getFinishTime()
    {
        return finishTime;
    }

    public void setFinishTime(long finishTime)
    {
        this.finishTime = finishTime;
    }

    @DynamoDBAttribute (attributeName = "Number of Turns")
    public int getNumTurns()
    {
        return numTurns;
    }

    public void setNumTurns(int numTurns)
    {
        this.numTurns = numTurns;
    }

    /**
     * A separate index for the second player, so games can be found from either side.
     */
    @DynamoDBIndexHashKey (attributeName = "Player 2", globalSecondaryIndexName = "Player-2-Finish-Time-index")
    public String getPlayer2()
    {
        return player2;
    }

    public void setPlayer2(String player2)
    {
        this.player2 = player2;
    }

    /**
     * The stored attribute name is plural while the property is singular; readers of the table see
     * only the attribute name.
     */
    @DynamoDBAttribute (attributeName = "Player 1 Unit Types")
    public String getPlayer1UnitType() {
        return player1UnitType;
    }

    public void setPlayer1UnitType(String player1UnitType) {
        this.player1UnitType = player1UnitType;
    }

    @DynamoDBAttribute (attributeName = "Player 2 Unit Types")
    public String getPlayer2UnitType() {
        return player2UnitType;
    }

    public void setPlayer2UnitType(String player2UnitType) {
        this.player2UnitType = player2UnitType;
    }

    @DynamoDBAttribute (attributeName = "Kill Death Ratio")
    public String getKd()
    {
        return kd;
    }

    public void setKd(String kd)
    {
        this.kd = kd;
    }

    @DynamoDBAttribute (attributeName = "Score")
    public String getScore()
    {
        return score;
    }

    public void setScore(String score)
    {
        this.score = score;
    }

    @DynamoDBAttribute (attributeName = "Ranking")
    public String getRanking()
    {
        return ranking;
    }

    public void setRanking(String ranking)
    {
        this.ranking = ranking;
    }

    @DynamoDBAttribute (attributeName = "Subject")
    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    @DynamoDBAttribute (attributeName = "Average Difficulty")
    public String getAverageDifficulty() {
        return averageDifficulty;
    }

    public void setAverageDifficulty(String averageDifficulty) {
        this.averageDifficulty = averageDifficulty;
    }

    @DynamoDBAttribute (attributeName = "Solve Rate")
    public String getSolveRate() {
        return solveRate;
    }

    public void setSolveRate(String solveRate) {
        this.solveRate = solveRate;
    }

    /**
     * Orders by descending finish time: with 200 against 100 the result is -1, so 200 sorts first,
     * and equal times give 0. Comparing instead of subtracting avoids squeezing a long difference
     * into an int. A null argument fails on the field read.
     */
    @Override
    public int compareTo(@NonNull CompletedGame completedGame) {
        //Return in descending
        return ((finishTime > completedGame.finishTime) ? (-1) :
                ((finishTime == completedGame.finishTime) ? 0 : 1));
    }

}
