/*
 * Fetches a GCM registration token for the configured sender ID, subscribes it to each topic in
 * TOPICS, and reports the outcome through a local REGISTRATION_COMPLETE broadcast.
 */
package com.JalveTix.Olympus.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.JalveTix.Olympus.R;
import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

public class RegistrationIntentService extends IntentService {

	private static final String TAG = "RegIntentService";
	private static final String[] TOPICS = {"department26"};

	public RegistrationIntentService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String token;
		InstanceID instanceID;
		Intent registrationComplete;

		// The broadcast is sent whether or not registration succeeds. The SENT_TOKEN_TO_SERVER
		// extra carries the token string itself and is missing only when getToken fails. A
		// subscribe failure happens after the extra is set, so the token is still included.
		registrationComplete = new Intent(QuickstartPreferences.REGISTRATION_COMPLETE);
		try {
			instanceID = InstanceID.getInstance(this);
			token = instanceID.getToken(getString(R.string.gcm_defaultSenderId), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
			Log.i(TAG, "GCM Registration Token: " + token);
			registrationComplete.putExtra(QuickstartPreferences.SENT_TOKEN_TO_SERVER, token);
			subscribeTopics(token);
		} catch (Exception e) {
			Log.d(TAG, "Failed to complete token refresh", e);
		}
		LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
	}

	/**
	 * The first IOException stops the loop, leaving any later topics unsubscribed, and
	 * onHandleIntent catches it.
	 */
	private void subscribeTopics(String token) throws IOException {
		GcmPubSub pubSub = GcmPubSub.getInstance(this);
		for (String topic : TOPICS) {
			pubSub.subscribe(token, "/topics/" + topic, null);
		}
	}
}
