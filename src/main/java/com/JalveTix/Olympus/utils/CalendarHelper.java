/*
 * Checks and requests the two calendar permissions together, for a caller activity. The request's
 * result returns to that activity's onRequestPermissionsResult under
 * CALENDAR_HELPER_PERMISSION_REQUEST_CODE.
 */
package com.JalveTix.Olympus.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class CalendarHelper {

    /**
     * BookTableActivity.onRequestPermissionsResult answers this request code.
     */
    public static final int CALENDAR_HELPER_PERMISSION_REQUEST_CODE = 99;

    /**
     * True only when both READ_CALENDAR and WRITE_CALENDAR are granted.
     */
    public static boolean haveCalendarReadWritePermissions(Activity caller) {
        int readPermission = ContextCompat.checkSelfPermission(caller, Manifest.permission.READ_CALENDAR);
        int writePermission = ContextCompat.checkSelfPermission(caller, Manifest.permission.WRITE_CALENDAR);

        // If either permission is denied, the result is false, so callers request both again.
        return readPermission == PackageManager.PERMISSION_GRANTED
                && writePermission == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestCalendarReadWritePermission(Activity caller) {
        // Both permissions are asked in one request; the answer arrives asynchronously, never as
        // this call's result.
        ActivityCompat.requestPermissions(caller,
                new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                CALENDAR_HELPER_PERMISSION_REQUEST_CODE);
    }
}
