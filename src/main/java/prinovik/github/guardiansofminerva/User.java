/*
 * Maps one row of the Users table through the DynamoDB mapper. Each annotated getter names its
 * column, including "Real Name" with a space, and the setters let the mapper fill a fresh instance
 * when loading. Username is the hash key, so saving a User whose username already exists writes to
 * that row instead of adding another.
 */
package prinovik.github.guardiansofminerva;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

import java.io.Serializable;

/**
 * A player account in the Users table, keyed by username alone. Serializable, because it travels
 * to MainActivity as the CURRENT_USER extra. The password is the stored hash, never the plain text.
 */
@DynamoDBTable(tableName = "Users")
public class User implements Serializable {
    private String username;
    /**
     * Holds the encoded hash string, so a typed password must be checked with
     * PasswordAuthentication.validatePassword, not with equals.
     */
    private String password;
    private String realName;
    private String email;
    private String school;
    /**
     * ELO, level and XP are primitives, so a User built in code starts at 0 for all three until
     * they are set.
     */
    private int ELO;
    private int level;
    private int XP;

    @DynamoDBHashKey(attributeName = "Username")
    public String getUsername() {return username;}
    public void setUsername(String username) {this.username = username;}

    /**
     * Holds PasswordAuthentication's "iterations:salt:hash" string.
     */
    @DynamoDBAttribute(attributeName = "Password")
    public String getPassword() {return password;}
    public void setPassword(String password) {this.password = password;}

    @DynamoDBAttribute(attributeName = "Real Name")
    public String getRealName() {return realName;}
    public void setRealName(String realName) {this.realName = realName;}

    @DynamoDBAttribute(attributeName = "Email")
    public String getEmail() {return email;}
    public void setEmail(String email) {this.email = email;}

    @DynamoDBAttribute(attributeName = "School")
    public String getSchool() {return school;}
    public void setSchool(String school) {this.school = school;}

    @DynamoDBAttribute(attributeName = "ELO")
    public int getELO() {return ELO;}
    public void setELO(int ELO) {this.ELO = ELO;}

    @DynamoDBAttribute(attributeName = "Level")
    public int getLevel() {return level;}
    public void setLevel(int level) {this.level = level;}

    @DynamoDBAttribute(attributeName = "XP")
    public int getXP() {return XP;}
    public void setXP(int XP) {this.XP = XP;}
}
