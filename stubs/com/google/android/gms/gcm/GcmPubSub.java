// Stand-in for the GCM client's GcmPubSub: no push service here; topic subscriptions are logged.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;

public class GcmPubSub {

    private static final String TAG = "GcmPubSub";

    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub();
    }

    public void subscribe(String token, String topic, Bundle extras) throws IOException {
        Log.i(TAG, "subscribed " + token + " to " + topic);
    }
}
