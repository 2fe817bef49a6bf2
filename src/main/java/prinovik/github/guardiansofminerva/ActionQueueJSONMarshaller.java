/*
 * Inherits JSON conversion so the DynamoDB mapper can store a LinkedList of strings.
 */
package prinovik.github.guardiansofminerva;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.JsonMarshaller;

import java.util.LinkedList;

public class ActionQueueJSONMarshaller extends JsonMarshaller<LinkedList<String>> {
}
