/* Stand-in for the AWS SDK class of the same name: the scanned items, all in memory. */
package com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper;

import java.util.ArrayList;

public class PaginatedScanList<T> extends ArrayList<T> {
}
