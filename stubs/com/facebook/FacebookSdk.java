// Stand-in for the Facebook SDK's FacebookSdk: no Facebook service here; initialising logs.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {

    private static final String TAG = "FacebookSdk";

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        Log.i(TAG, "initialised for " + context.getPackageName());
    }
}
