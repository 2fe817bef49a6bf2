/*
 * Stores the game's map data, a string-to-string map, as one JSON text attribute.
 */
package prinovik.github.guardiansofminerva;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.JsonMarshaller;

import java.util.LinkedHashMap;

public class HexagonalGridJSONMarshaller extends JsonMarshaller<LinkedHashMap<String, String>> {
}
