/* Stand-in for the AWS SDK class of the same name: stores a value as one JSON string through Gson. */
package com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;

/**
 * Subclasses name the value type, e.g. JsonMarshaller<LinkedList<String>>, and unmarshall reads it
 * back with that full generic type so the elements keep their real types.
 */
public class JsonMarshaller<T> implements DynamoDBMarshaller<T> {

    @Override
    public String marshall(T obj) {
        return new Gson().toJson(obj);
    }

    @Override
    public T unmarshall(Class<T> clazz, String json) {
        return new Gson().fromJson(json, ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
    }
}
