/*
 * Lets Gson write and read values stored in fields typed by an interface. serialize wraps the
 * value with its runtime class name, and deserialize loads that class by name and hands the "data"
 * part to Gson as that class.
 */
package prinovik.github.guardiansofminerva;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Gson adapter for a value declared by its interface: writes {"type": concrete class name, "data":
 * value} and reads the value back as that class.
 */
public class InterfaceAdapter<T> implements JsonSerializer<T>, JsonDeserializer<T> {

    @Override
    public JsonElement serialize(T src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject object = new JsonObject();
        object.addProperty("type", src.getClass().getName());
        // Gson serializes the value itself under "data".
        object.add("data", context.serialize(src));
        return object;
    }

    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = json.getAsJsonObject();
        try {
            // The JSON must be an object with both "type" and "data", and a class name that can't
            // be loaded becomes a JsonParseException.
            return context.deserialize(object.get("data"), Class.forName(object.get("type").getAsString()));
        } catch (ClassNotFoundException e) {
            throw new JsonParseException(e);
        }
    }
}
