/* Stand-in for the AWS SDK class of the same name: the hash-key object and the order of a query. */
package com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper;

public class DynamoDBQueryExpression<T> {
    T hashKeyValues;
    boolean scanIndexForward = true;

    public DynamoDBQueryExpression<T> withHashKeyValues(T hashKeyValues) {
        this.hashKeyValues = hashKeyValues;
        return this;
    }

    /** Every read of the local store is consistent. */
    public DynamoDBQueryExpression<T> withConsistentRead(boolean consistentRead) {
        // Ignores the flag, unlike the SDK, which passes it on with the query.
        return this;
    }

    public DynamoDBQueryExpression<T> withScanIndexForward(boolean scanIndexForward) {
        this.scanIndexForward = scanIndexForward;
        return this;
    }
}
