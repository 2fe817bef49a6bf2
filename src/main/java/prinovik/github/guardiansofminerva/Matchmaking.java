/*
 * Maps one DynamoDB item that carries nothing but a username, with a getter and setter pair the
 * mapper uses to read and fill it.
 */
package prinovik.github.guardiansofminerva;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

/**
 * A player who is in a match. While the item exists the opponent's device treats this player as
 * online; it is deleted when the player leaves.
 */
@DynamoDBTable(tableName = "Matchmaking")
public class Matchmaking {
    private String username;

    /**
     * The hash key is the only attribute, so saving the same username twice still leaves a single
     * item.
     */
    @DynamoDBHashKey(attributeName = "Username")
    public String getUsername() {return username;}
    public void setUsername(String username) {this.username = username;}
}
