// Stand-in for the Google Analytics SDK's GoogleAnalytics: no analytics service here; it logs.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {

    private static final String TAG = "GoogleAnalytics";

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker newTracker(int configResId) {
        Log.i(TAG, "newTracker from resource " + configResId);
        return new Tracker();
    }
}
