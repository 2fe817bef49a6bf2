/*
 * Converts a HexagonalGridCalculator to and from a JSON string with Gson for the DynamoDB mapper,
 * building a fresh Gson with InterfaceAdapter registered for the interface type on every call.
 */
package prinovik.github.guardiansofminerva;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMarshaller;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import prinovik.github.guardiansofminerva.api.HexagonalGridCalculator;
import prinovik.github.guardiansofminerva.internal.impl.HexagonalGridCalculatorImpl;

public class HexagonalGridCalculatorJSONMarshaller implements DynamoDBMarshaller<HexagonalGridCalculator> {

    @Override
    public String marshall(HexagonalGridCalculator gridCalculator) {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(HexagonalGridCalculator.class, new InterfaceAdapter());
        Gson gson = builder.create();
        // toJson(Object) serializes by the object's runtime class, and a null calculator gives the
        // string "null".
        return gson.toJson(gridCalculator);
    }

    @Override
    public HexagonalGridCalculator unmarshall(Class<HexagonalGridCalculator> clazz, String json) {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(HexagonalGridCalculator.class, new InterfaceAdapter());
        Gson gson = builder.create();
        // Gson needs a concrete class to build, so the result is always a
        // HexagonalGridCalculatorImpl.
        return gson.fromJson(json, HexagonalGridCalculatorImpl.class);
    }
}
