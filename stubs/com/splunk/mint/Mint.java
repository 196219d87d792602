// Stand-in for the Splunk Mint crash-report SDK's Mint: no report service here; it logs.
package com.splunk.mint;

import android.content.Context;
import android.util.Log;

public final class Mint {

    private static final String TAG = "Mint";

    private Mint() {
    }

    public static void initAndStartSession(Context context, String apiKey) {
        Log.i(TAG, "session started for " + context.getPackageName());
    }

    public static void logEvent(String event) {
        Log.i(TAG, "event: " + event);
    }
}
