package com.JalveTix.Olympus.utils;

import android.os.Build;

public class DeviceUtil {

    /**
     * True on an emulator image: a generic or unknown fingerprint, the emulator's hardware
     * (goldfish, ranchu) or one of the emulator model and product names. Real devices and
     * Robolectric ("robolectric" everywhere) match none of these.
     */
    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MODEL.startsWith("sdk_gphone")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }
}
