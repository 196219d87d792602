/*
 * Callbacks that report startup outcomes: a received or invalid token, an elapsed timer, a request
 * error, loaded items and a referral response, each with its payload where one exists.
 */
package com.JalveTix.Olympus.ui.view;

import com.JalveTix.Olympus.api.model.AuthResponse;
import com.JalveTix.Olympus.api.model.ItemResponse;
import com.JalveTix.Olympus.api.model.ReferralResponse;

public interface SplashView {
    void onTokenReceived(AuthResponse authResponse);
    void onTimePassed();
    void onTokenInvalid();
    void onRequestError(Throwable error);
    void onItemsLoad(ItemResponse response);
    void onReferralSend(ReferralResponse response);
}
