/*
 * Static accessors that keep the user's session and profile in the default shared preferences, one
 * key per field. save copies an ItemResponse.User in and get rebuilds one from the same keys. The
 * other methods read or write single fields such as the token, points, birth date, gender, email
 * and the accept flag. Writes use apply, so they reach disk later, but readers in the same process
 * see them at once.
 */
package com.JalveTix.Olympus.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.JalveTix.Olympus.api.model.ItemResponse;

public class UserInfo {
    private static final String TOKEN = "token";
    private static final String USER_ID = "user_id";
    private static final String REFERRAL_CODE = "referral_code";
    private static final String POINTS = "points";
    private static final String EMAIL = "email";
    private static final String NAME = "name";
    private static final String PHONE = "phone";
    private static final String DATE_BIRTH = "birth";
    private static final String GENDER = "gender";
    private static final String ACCEPT = "accept";

    public static void saveToken(Context context, String token) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();

        // Putting null is treated by SharedPreferences as removing the key, so getToken would
        // return null again.
        editor.putString(TOKEN, token);
        editor.apply();
    }

    public static String getToken(Context con){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(con);
        // Null when no token has been saved, so callers can test for a session.
        return pref.getString(TOKEN, null);
    }

    public static void save(Context context, ItemResponse.User user) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();

        // Id, referral code and points are always overwritten; only the four string fields are
        // cleared when null.
        editor.putInt(USER_ID, user.getId());
        editor.putInt(REFERRAL_CODE, user.getReferralId());
        editor.putInt(POINTS, user.getPoints());

        Log.d("logtag", "name " + user.getName());
        // Removing the key instead of skipping it stops an earlier user's value from surviving
        // into this one.
        if(user.getName() != null)
            editor.putString(NAME, user.getName());
        else
            editor.remove(NAME);
        if(user.getPhone() != null)
            editor.putString(PHONE, user.getPhone());
        else
            editor.remove(PHONE);
        if(user.getDateBirth() != null)
            editor.putString(DATE_BIRTH, user.getDateBirth());
        else
            editor.remove(DATE_BIRTH);
        if(user.getGender() != null)
            editor.putString(GENDER, user.getGender());
        else
            editor.remove(GENDER);
        editor.apply();
    }

    public static int getId(Context con){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(con);
        // -1 when nothing has been saved; getReferralCode and getPoints use the same default.
        return pref.getInt(USER_ID, -1);
    }

    public static int getReferralCode(Context con){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(con);
        return pref.getInt(REFERRAL_CODE, -1);
    }

    public static int getPoints(Context con){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(con);
        return pref.getInt(POINTS, -1);
    }

    /**
     * Updates only the points key and leaves the other profile fields alone.
     */
    public static void savePoints(Context con, int points){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(con);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(POINTS, points);
        editor.apply();
    }

    /**
     * Missing strings come back as null here, while getDateBirth and getGender return "". Gender
     * and email live under their own keys; read them through getGender and getEmail.
     */
    public static ItemResponse.User get(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        // Missing ints default to -1, the same as the single-field getters.
        int id = pref.getInt(USER_ID, -1);
        int referralCode = pref.getInt(REFERRAL_CODE, -1);
        int points = pref.getInt(POINTS, -1);

        String name = pref.getString(NAME, null);
        String phone = pref.getString(PHONE, null);
        String dateBirth = pref.getString(DATE_BIRTH, null);

        // The constructor order differs from the read order: dateBirth comes before phone and
        // name.
        return new ItemResponse.User(id, referralCode, points, dateBirth, phone, name);
    }

    /**
     * Unlike save, null arguments are written with putString, which removes those keys. In this
     * class it is also the only writer of the accept flag.
     */
    public static void saveSettingsInfo(Context context, String name, String phone, String dateBirth, String gender, boolean accept) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(NAME, name);
        editor.putString(PHONE, phone);
        editor.putString(DATE_BIRTH, dateBirth);
        editor.putString(GENDER, gender);
        editor.putBoolean(ACCEPT, accept);
        editor.apply();
    }

    /**
     * Writes only the birth date key, the same key that get and getDateBirth read.
     */
    public static void setDateBirth(Context con, String dateBirth){

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(con);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(DATE_BIRTH, dateBirth);
        editor.apply();
    }

    public static String getDateBirth(Context con){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(con);
        // Reads the same key that save removes when the user's birth date is null.
        return pref.getString(DATE_BIRTH, "");
    }

    /**
     * Writes only the gender key, which get does not read.
     */
    public static void setGender(Context con, String gender){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(con);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(GENDER, gender);
        editor.apply();
    }

    public static String getGender(Context con){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(con);
        return pref.getString(GENDER, "");
    }

    public static boolean isUserAccepted(Context con){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(con);
        // False until saveSettingsInfo stores true.
        return pref.getBoolean(ACCEPT, false);
    }

    public static void saveEmail(Context con, String email) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(con);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(EMAIL, email);
        editor.apply();
    }

    public static String getEmail(Context con) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(con);
        // Only saveEmail writes this key; save and saveSettingsInfo leave it unchanged.
        return pref.getString(EMAIL, "");
    }

}
