/* Stand-in for the AWS SDK class of the same name: nobody is signed in, nothing is sent. */
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider {

    /**
     * Ignores its arguments, where the AWS SDK uses them to get and cache Cognito credentials.
     */
    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
    }
}
