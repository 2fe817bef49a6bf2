/*
 * Lets the DynamoDB mapper store a HexagonOrientation as JSON text through JsonMarshaller.
 */
package prinovik.github.guardiansofminerva;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.JsonMarshaller;

import prinovik.github.guardiansofminerva.api.HexagonOrientation;

public class HexagonOrientationJSONMarshaller extends JsonMarshaller<HexagonOrientation> {
}
