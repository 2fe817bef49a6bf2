/* Stand-in for the AWS SDK interface of the same name: turns one attribute value into a string and back. */
package com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper;

public interface DynamoDBMarshaller<T> {

    String marshall(T getterReturnResult);

    T unmarshall(Class<T> clazz, String obj);
}
