/* Stand-in for the AWS SDK enum of the same name: only the region the code names. */
package com.amazonaws.regions;

public enum Regions {
    US_EAST_1
}
