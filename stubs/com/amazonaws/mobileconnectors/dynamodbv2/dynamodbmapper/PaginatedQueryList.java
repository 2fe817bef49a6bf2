/* Stand-in for the AWS SDK class of the same name: the matching items, all in memory. */
package com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper;

import java.util.ArrayList;

public class PaginatedQueryList<T> extends ArrayList<T> {
}
