/*
 * Holds the action and extra key shared by registration broadcasts.
 */
package com.JalveTix.Olympus.gcm;

public class QuickstartPreferences {

    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
}
