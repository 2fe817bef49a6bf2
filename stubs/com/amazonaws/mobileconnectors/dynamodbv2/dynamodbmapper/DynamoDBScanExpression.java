/* Stand-in for the AWS SDK class of the same name: a scan with no filter, so every item. */
package com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper;

public class DynamoDBScanExpression {
}
