/*
 * Holds one stored game as a DynamoDB mapper item: plain fields with getter/setter pairs, where
 * the annotations on each getter name the table attribute. For the map data, unit data, layout,
 * orientation and action queue, the annotations also name a marshaller that turns the value into a
 * JSON string. The item is keyed by Game ID plus the Created At timestamp, and the two player
 * names and the game type are also hash keys of global secondary indexes used for lookup. The
 * mapper reads and writes items through these accessors, so each stored value needs both a getter
 * and a setter.
 */
package prinovik.github.guardiansofminerva;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBIndexHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMarshalling;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBRangeKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

import prinovik.github.guardiansofminerva.api.HexagonOrientation;
import prinovik.github.guardiansofminerva.api.HexagonalGridLayout;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * Represents a game in the database.
 *
 * The mapData and unitData maps and the actionQueue list start out empty.
 */
@DynamoDBTable(tableName = "Games")
public class Game implements Serializable {
    /**
     * Hash key; together with timestamp it forms the table's primary key, so two items may share
     * an ID only if their creation times differ.
     */
    private String gameID;
    private LinkedHashMap<String, String> mapData = new LinkedHashMap<String, String>();
    private String player2;
    private String player1;
    private int turn;
    private long timestamp;
    private int gridWidth;
    private int gridHeight;
    private HexagonalGridLayout gridLayout;
    private HexagonOrientation gridOrientation;
    private double gridRadius;
    private LinkedHashMap<String, String> unitData = new LinkedHashMap<String, String>();
    private String password;
    private String type;
    private String player1Status;
    private String player2Status;
    private LinkedList<String> actionQueue = new LinkedList<String>();

    /**
     * The stored name comes from attributeName, not the Java property, so renaming a method is
     * harmless, but changing an attributeName means existing items' values are no longer read
     * under the new name.
     */
    @DynamoDBHashKey(attributeName="Game ID")
    public String getGameID() {return gameID;}
    public void setGameID(String gameID) {this.gameID = gameID;}

    /**
     * Marshalled to a single JSON string, so the whole map is rewritten on every save; the getter
     * hands back the field itself, so edits to the returned map change this Game directly.
     */
    @DynamoDBAttribute(attributeName="Map Data")
    @DynamoDBMarshalling(marshallerClass = HexagonalGridJSONMarshaller.class)
    public LinkedHashMap<String, String> getMapData() {return mapData;}
    /**
     * Replaces the whole map; passing null drops the empty default, so getMapData then returns
     * null.
     */
    public void setMapData(LinkedHashMap<String, String> mapData) {this.mapData = mapData;}

    @DynamoDBIndexHashKey(attributeName = "Player 2", globalSecondaryIndexName = "Player-2-Created-At-index")
    public String getPlayer2() {return player2;}
    public void setPlayer2(String player2) {this.player2 = player2;}

    /**
     * Player 1 and Player 2 are hash keys of separate indexes, so finding all games of a user
     * means querying both indexes.
     */
    @DynamoDBIndexHashKey(attributeName = "Player 1", globalSecondaryIndexName = "Player-1-Created-At-index")
    public String getPlayer1() {return player1;}
    public void setPlayer1(String player1) {this.player1 = player1;}

    @DynamoDBAttribute(attributeName = "Turn")
    public int getTurn() {return turn;}
    public void setTurn(int turn) {this.turn = turn;}

    /**
     * Range key of the table; as a long it is stored as a DynamoDB number, and items with the same
     * Game ID sort by it.
     */
    @DynamoDBRangeKey(attributeName = "Created At")
    public long getTimestamp() {return timestamp;}
    public void setTimestamp(long timestamp) {this.timestamp = timestamp;}

    @DynamoDBAttribute(attributeName = "Grid Width")
    public int getGridWidth() {return gridWidth;}
    public void setGridWidth(int gridWidth) {this.gridWidth = gridWidth;}

    @DynamoDBAttribute(attributeName = "Grid Height")
    public int getGridHeight() {return gridHeight;}
    public void setGridHeight(int gridHeight) {this.gridHeight = gridHeight;}

    @DynamoDBAttribute(attributeName = "Grid Layout")
    @DynamoDBMarshalling(marshallerClass = HexagonalGridLayoutJSONMarshaller.class)
    public HexagonalGridLayout getGridLayout() {return gridLayout;}
    public void setGridLayout(HexagonalGridLayout gridLayout) {this.gridLayout = gridLayout;}

    @DynamoDBAttribute(attributeName = "Grid Orientation")
    @DynamoDBMarshalling(marshallerClass = HexagonOrientationJSONMarshaller.class)
    public HexagonOrientation getGridOrientation() {return gridOrientation;}
    public void setGridOrientation(HexagonOrientation gridOrientation) {this.gridOrientation = gridOrientation;}

    @DynamoDBAttribute(attributeName = "Grid Radius")
    public double getGridRadius() {return gridRadius;}
    public void setGridRadius(double gridRadius) {this.gridRadius = gridRadius;}

    @DynamoDBAttribute(attributeName = "Unit Data")
    @DynamoDBMarshalling(marshallerClass = UnitDataJSONMarshaller.class)
    public LinkedHashMap<String, String> getUnitData() {return unitData;}
    public void setUnitData(LinkedHashMap<String, String> unitData) {this.unitData = unitData;}

    @DynamoDBAttribute(attributeName = "Password")
    public String getPassword() {return password;}
    public void setPassword(String password) {this.password = password;}

    @DynamoDBIndexHashKey(attributeName = "Game Type", globalSecondaryIndexName = "Game-Type-Created-At-index")
    public String getType() {return type;}
    public void setType(String type) {this.type = type;}

    @DynamoDBAttribute(attributeName = "Player 1 Status")
    public String getPlayer1Status() {return player1Status;}
    public void setPlayer1Status(String player1Status) {this.player1Status = player1Status;}

    @DynamoDBAttribute(attributeName = "Player 2 Status")
    public String getPlayer2Status() {return player2Status;}
    public void setPlayer2Status(String player2Status) {this.player2Status = player2Status;}

    /**
     * Stored like mapData as one JSON string; the LinkedList keeps its element order through a
     * save and load.
     */
    @DynamoDBAttribute(attributeName = "Action Queue")
    @DynamoDBMarshalling(marshallerClass = ActionQueueJSONMarshaller.class)
    public LinkedList<String> getActionQueue() {return actionQueue;}
    public void setActionQueue(LinkedList<String> actionQueue) {this.actionQueue = actionQueue;}
}
