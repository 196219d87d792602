/*
 * When the instance ID token is refreshed, starts RegistrationIntentService to fetch the new token
 * and subscribe it again.
 */
package com.JalveTix.Olympus.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDListenerService extends InstanceIDListenerService {
	
    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
