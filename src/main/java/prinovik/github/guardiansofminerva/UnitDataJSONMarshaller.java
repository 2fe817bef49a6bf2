/*
 * Serializes ordered string-to-string maps as JSON for DynamoDB mapper attributes.
 */
package prinovik.github.guardiansofminerva;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.JsonMarshaller;

import java.util.LinkedHashMap;

public class UnitDataJSONMarshaller extends JsonMarshaller<LinkedHashMap<String, String>> {}
