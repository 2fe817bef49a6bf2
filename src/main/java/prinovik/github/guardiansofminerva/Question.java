/*
 * Maps one row of the DynamoDB "Questions" table, keyed by question ID, with concept and subject
 * serving as hash keys of two global secondary indexes that both use difficulty as range key. The
 * mapper reads the annotations on the getters and fills objects through the setters. Serializable
 * lets questions travel inside the status HashMap passed between activities. Comparable orders
 * them by ID for display, and since equals and hashCode are not overridden here, map keys match by
 * object identity.
 */
package prinovik.github.guardiansofminerva;

import android.support.annotation.NonNull;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBIndexHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBIndexRangeKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

import java.io.Serializable;

    /*A class representing a question, which will be fetched from the database*/

@DynamoDBTable(tableName = "Questions")
public class Question implements Comparable<Question>, Serializable {
    //stores the question's concept
    private String concept;
    //stores the question's text
    private String questionStatement;
    //stores the question's subject
    private String subject;
    //stores the question's answer
    private String correctAnswer;
    //stores the question's ID, which is its primary key in the database
    private String questionID;
    //stores the question's level
    private int difficulty;

    /**
     * Hash key of Concept-Difficulty-index, so questions can be queried by concept and narrowed by
     * difficulty.
     */
    @DynamoDBIndexHashKey(attributeName = "Concept", globalSecondaryIndexName = "Concept-Difficulty-index")
    public String getConcept() {
        return concept;
    }

    public void setConcept(String concept) {
        this.concept = concept;
    }

    @DynamoDBAttribute(attributeName = "Question Statement")
    public String getQuestionStatement() {
        return questionStatement;
    }

    public void setQuestionStatement(String questionStatement) {
        this.questionStatement = questionStatement;
    }

    @DynamoDBIndexHashKey(attributeName = "Subject", globalSecondaryIndexName = "Subject-Difficulty-index")
    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    @DynamoDBAttribute(attributeName = "Correct Answer")
    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    @DynamoDBHashKey(attributeName = "Question ID")
    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    /**
     * Range key shared by both secondary indexes.
     */
    @DynamoDBIndexRangeKey(attributeName = "Difficulty", globalSecondaryIndexNames = {"Concept-Difficulty-index", "Subject-Difficulty-index"})
    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    /**
     * Orders questions by string comparison of their IDs, so "10" sorts before "9". A null ID on
     * this object throws a NullPointerException.
     */
    @Override
    public int compareTo(@NonNull Question questionOne) {
        return this.questionID.compareTo(questionOne.getQuestionID());
    }
}
