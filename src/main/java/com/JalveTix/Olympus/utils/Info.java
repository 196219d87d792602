/*
 * Static helpers backed by the default shared preferences and platform services. They cover a
 * Gson-serialized list of QR reward responses, a last-update timestamp and a once-per-day gate.
 * They also give a device name, a connectivity check and dp/pixel conversion. Each preference
 * method opens preferences from the given Context and writes with apply.
 */
package com.JalveTix.Olympus.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.JalveTix.Olympus.api.model.QRInfoRewardsResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Info {
    private static final String QR_REWARDS_LIST = "qr_rewards_list";
    private static final String LAST_UPDATE = "last_update";
    private static final String LAST_SPLASH = "last_splash";

    /**
     * Process-wide mutable value, -1 until assigned; it is not persisted, so it resets when the
     * process restarts.
     */
    public static int qr_select_qr = -1;

    public static List<QRInfoRewardsResponse> getQrRewardsList(Context con){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(con);

        String r = pref.getString(QR_REWARDS_LIST, "");
        Type collectionType = new TypeToken<Collection<QRInfoRewardsResponse>>(){}.getType();

        // With nothing stored the string is empty and Gson returns null, which becomes a new empty
        // list below.
        List<QRInfoRewardsResponse> list = new Gson().fromJson(r, collectionType);
        if (list == null)
            return new ArrayList<>();

        return list;
    }

    public static void saveQrRewardsList(Context con, List<QRInfoRewardsResponse> list){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(con);
        SharedPreferences.Editor editor = pref.edit();

        Gson gson = new Gson();
        // The whole list is serialized, so each save replaces the previous list rather than
        // merging with it.
        String str = gson.toJson(list);

        Log.d("gson.toJson", " == " + str);


        editor.putString(QR_REWARDS_LIST, str);

        editor.apply();
    }

    public static long getLastUpdate(Context con) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(con);
        // 0 means no update time has been saved.
        return pref.getLong(LAST_UPDATE, 0);
    }

    public static void saveLastUpdate(Context con, long date){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(con);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(LAST_UPDATE, date);
        editor.apply();
    }

    public static boolean isLastSplash(Context context) {
        // Milliseconds in 24 hours, 86,400,000.
        final int DAY = 1000 * 60 * 60 * 24;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        long lastSplash = pref.getLong(LAST_SPLASH, 0);
        long now = System.currentTimeMillis();

        // Returns true at most once per 24 hours and records now only then, so calling it changes
        // state. On the first call lastSplash is 0, so the check passes and now is stored.
        if (now - lastSplash >= DAY) {
            editor.putLong(LAST_SPLASH, now);
            editor.apply();
            return true;
        }

        return false;
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the manufacturer when the model already starts with it; e.g.
        // manufacturer "X" and model "X Y" give "X Y" plus the release.
        if (model.startsWith(manufacturer)) {
            return model + " " + Build.VERSION.RELEASE;
        } else {
            return manufacturer + " " + model + " " + Build.VERSION.RELEASE;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = cm.getActiveNetworkInfo();
            return network != null && network.isConnectedOrConnecting();
        } catch (Exception e) {
            return false;
        }
    }

    public static float dpToPixel(float dp, Context context){
        Resources r = context.getResources();
        // densityDpi/160 is the scale factor over the 160 dpi baseline; at 320 dpi, 10 dp gives 20
        // px.
        return dp * (r.getDisplayMetrics().densityDpi / 160f);
    }

    public static float pixelsToDp(int px, Context context){
        Resources r = context.getResources();
        // Inverse of dpToPixel; at 320 dpi, 20 px gives 10 dp.
        return px  / (r.getDisplayMetrics().densityDpi / 160f);
    }
}
