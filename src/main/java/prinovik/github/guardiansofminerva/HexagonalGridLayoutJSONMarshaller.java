/*
 * Stores a HexagonalGridLayout as JSON text through the mapper's JsonMarshaller.
 */
package prinovik.github.guardiansofminerva;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.JsonMarshaller;

import prinovik.github.guardiansofminerva.api.HexagonalGridLayout;

public class HexagonalGridLayoutJSONMarshaller extends JsonMarshaller<HexagonalGridLayout> {
}
