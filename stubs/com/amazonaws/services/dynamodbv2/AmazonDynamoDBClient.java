/* Stand-in for the AWS SDK class of the same name: a handle on the local store that DynamoDBMapper keeps. */
package com.amazonaws.services.dynamodbv2;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;

public class AmazonDynamoDBClient {

    /**
     * Ignores the provider, unlike the SDK, which signs requests with it.
     */
    public AmazonDynamoDBClient(CognitoCachingCredentialsProvider credentialsProvider) {
    }
}
