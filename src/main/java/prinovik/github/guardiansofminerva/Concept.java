/*
 * Maps one row of the Concepts table for the DynamoDB mapper: conceptID is the hash key, concept
 * the display name and password the text checked before play. Its ordering compares names only, so
 * a sorted list of these objects lines up with a sorted list of their names.
 */
package prinovik.github.guardiansofminerva;

import android.support.annotation.NonNull;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

import java.io.Serializable;

/**
 * A problem-solving concept in the Concepts table. The key is its own ID, so several items may
 * share one name; MainActivity keeps one per name. Serializable, because it travels as the CONCEPT
 * extra.
 */
@DynamoDBTable(tableName = "Concepts")
public class Concept implements Comparable<Concept>, Serializable {
    private String conceptID;
    private String concept;
    private String password;

    /**
     * The mapper reads and writes this value under "Concept ID", which contains a space, so the
     * Java property name and the table attribute name differ.
     */
    @DynamoDBHashKey(attributeName = "Concept ID")
    public String getConceptID() {return conceptID;}
    public void setConceptID(String conceptID) {this.conceptID = conceptID;}

    /**
     * The name, the same value as the Concept attribute of Questions and Completed-Games.
     */
    @DynamoDBAttribute(attributeName = "Concept")
    public String getConcept() {return concept;}
    public void setConcept(String concept) {this.concept = concept;}

    /**
     * Plain text, compared with what the player types; null or empty means the concept is open.
     */
    @DynamoDBAttribute(attributeName = "Password")
    public String getPassword() {return password;}
    public void setPassword(String password) {this.password = password;}

    /**
     * Orders by name like the sorted spinner names, so a spinner position picks the same concept.
     */
    @Override
    public int compareTo(@NonNull Concept other) {
        // String.compareTo is case-sensitive and lexicographic, so "Zeta" sorts before "alpha"
        // because uppercase letters have lower code points.
        return getConcept().compareTo(other.getConcept());
    }
}
