/*
 * Reduces the referral reply to a flag that is true only when success is present and error absent.
 */
package com.JalveTix.Olympus.api.model;

public class ReferralResponse {
    private String success;
    private String error;

    public boolean isSuccess() {
        return error == null && success != null;
    }
}
