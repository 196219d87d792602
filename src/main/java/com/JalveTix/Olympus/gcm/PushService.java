/*
 * Turns each incoming cloud message into a notification that opens SplashActivity, with the
 * payload copied into intent extras. onMessageReceived tries three payload shapes in order: an
 * item push, then a bonus push, then separate count and affirmative fields. A missing or
 * non-numeric field throws and drops the handling to the next shape. sendNotification then posts
 * the notification under the chosen id.
 */
package com.JalveTix.Olympus.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.ui.SplashActivity;
import com.google.android.gms.gcm.GcmListenerService;

public class PushService extends GcmListenerService {

	public static final String PUSH_MESSAGE = "push:message";
	public static final String PUSH_IMAGE_URL = "push:image_url";
	public static final String PUSH_BONUS = "push:bonus";
	public static final String PUSH_ID = "push:id";

	public static final String PUSH_PRODUCT_ID = "push_product_id";
	public static final String PUSH_PROMOTION_ID = "push_promotion_id";
	public static final String POINTS_COUNT = "points:count";
	public static final String PUSH_AFFIRMATIVE = "push:affirmative";

	private static final int TYPE_PROMOTION = 2;
	private static final int TYPE_PRODUCT = 1;

	@Override
	public void onMessageReceived(String from, Bundle bundle) {
		int id;
		int typeItem;
		int itemId;
		int bonus;
		String message;
		String imageUrl;
		int affirmative;
		Intent intent;

		intent = new Intent(this, SplashActivity.class);

		message = bundle.getString("message");
		Log.d("logtag",bundle.toString());

		intent.putExtra(PUSH_MESSAGE, message);
		// Fallback notification id, kept whenever no push_id is parsed, as in the count and
		// affirmative branch.
		id = (int) System.currentTimeMillis() / 1000;

		try {
			// Integer.valueOf throws for a missing key as well as for non-numeric text, so all
			// three fields must parse before any extra is set. For example, type_item "1", item_id
			// "42" and push_id "7" give PUSH_PRODUCT_ID 42, PUSH_ID 7 and notification id 7, while
			// a type_item of 3 sets only PUSH_ID.
			typeItem = Integer.valueOf(bundle.getString("type_item"));
			itemId = Integer.valueOf(bundle.getString("item_id"));
			id = Integer.valueOf(bundle.getString("push_id"));
			if (typeItem == TYPE_PRODUCT) {
				intent.putExtra(PUSH_PRODUCT_ID, itemId);
			} else if (typeItem == TYPE_PROMOTION) {
				intent.putExtra(PUSH_PROMOTION_ID, itemId);
			}
			intent.putExtra(PUSH_ID, id);
		} catch (Exception ex) {
			// Not an item push: try a bonus push, then points / affirmative
			try {
				imageUrl = bundle.getString("image_url");
				bonus = Integer.valueOf(bundle.getString("bonus"));
				id = Integer.valueOf(bundle.getString("push_id"));
				intent.putExtra(PUSH_IMAGE_URL, imageUrl);
				intent.putExtra(PUSH_BONUS, bonus);
				intent.putExtra(PUSH_ID, id);
			} catch (Exception ex1) {
				// Each field is tried on its own, so the intent can carry either extra, both of
				// them or neither.
				try {
					affirmative = Integer.valueOf(bundle.getString("count"));
					intent.putExtra(POINTS_COUNT, affirmative);
				} catch (Exception ex2) {
				}
				try {
					affirmative = Integer.valueOf(bundle.getString("affirmative"));
					intent.putExtra(PUSH_AFFIRMATIVE, affirmative);
				} catch (Exception ex2) {
				}
			}
		}
		sendNotification(id, message, intent);
	}

	private void sendNotification(int id, String message, Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// The id serves as both the request code and the notification id. A new id gives a
		// separate notification and pending intent, and a repeated id replaces the earlier one.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_ONE_SHOT);

		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.mipmap.ic_launcher)
				.setContentTitle(getString(R.string.app_name)).setContentText(message).setAutoCancel(true).setSound(defaultSoundUri)
				.setContentIntent(pendingIntent).setStyle(new NotificationCompat.BigTextStyle());
		// Replaces the empty BigTextStyle from the chain so the expanded view shows the full
		// message.
		NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
		bigStyle.bigText(message);
		notificationBuilder.setStyle(bigStyle);
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(id, notificationBuilder.build());
	}

}
