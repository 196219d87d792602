/*
 * Drives the splash screen: a short timer, email authentication, referral submission, item loading
 * and GCM registration-id upload. Results go to the SplashView that setView attaches and destroy
 * detaches. While no view is attached, results are not delivered. Authentication, referral and
 * item requests are each guarded by a Call field that blocks duplicates until its callback clears
 * it. initialize() resets all three guards.
 */
package com.JalveTix.Olympus.presenter;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

import com.JalveTix.Olympus.api.interfaces.LoyaltyPlanetApi;
import com.JalveTix.Olympus.api.model.AuthResponse;
import com.JalveTix.Olympus.api.model.ItemResponse;
import com.JalveTix.Olympus.api.model.ReferralResponse;
import com.JalveTix.Olympus.ui.view.SplashView;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

public class SplashPresenter {
    /**
     * Delay used by startTimer before onTimePassed, in milliseconds.
     */
    private static final int MILLISECONDS = 500;
    private final LoyaltyPlanetApi mApi;
    private SplashView mView;
    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the
     * presenter. That thread must have a Looper, and the timer runnable runs there.
     */
    private Handler mHandler = new Handler();

    private Call<AuthResponse> mAuthCall;
    private Call<ReferralResponse> mReferralCall;
    private Call<ItemResponse> mItemCall;

    private Callback<AuthResponse> mAuthResponseCallback = new Callback<AuthResponse>() {
        @Override
        public void onResponse(Call<AuthResponse> call, retrofit2.Response<AuthResponse> response) {
            if (mView != null) {
                // The body can be null for an unsuccessful response, and it is passed to the view
                // unchanged.
                mView.onTokenReceived(response.body());
            }
            mAuthCall = null;
        }

        @Override
        public void onFailure(Call<AuthResponse> call, Throwable t) {
            if (mView != null) {
                mView.onRequestError(t);
            }
            mAuthCall = null;
        }
    };

    private Callback<ReferralResponse> mReferralResponseCallback = new Callback<ReferralResponse>() {
        @Override
        public void onResponse(Call<ReferralResponse> call, retrofit2.Response<ReferralResponse> response) {
            Log.d("logtag", "" + (response.body() != null) + " " + response.raw().toString());
            if (mView != null) {
                mView.onReferralSend(response.body());
            }
            mReferralCall = null;
        }

        @Override
        public void onFailure(Call<ReferralResponse> call, Throwable t) {
            t.printStackTrace();
            if (mView != null) {
                mView.onRequestError(t);
            }
            mReferralCall = null;
        }
    };

    private Callback<ItemResponse> mItemResponseCallback = new Callback<ItemResponse>() {
        @Override
        public void onResponse(Call<ItemResponse> call, retrofit2.Response<ItemResponse> response) {
            if (mView != null) {
                // A missing body is reported as an invalid token, not as a request error.
                if (response.body() == null) {
                    Log.d("logtag", "promotion == null");
                    mView.onTokenInvalid();
                } else {
                    mView.onItemsLoad(response.body());
                }
                // Cleared only inside the view check. If no view is attached when the response
                // arrives, mItemCall stays set, and getItems keeps returning early until
                // initialize() runs.
                mItemCall = null;
            }
        }

        @Override
        public void onFailure(Call<ItemResponse> call, Throwable t) {
            t.printStackTrace();
            if (mView != null) {
                mView.onRequestError(t);
            }
            mItemCall = null;
        }
    };

    public SplashPresenter(LoyaltyPlanetApi api) {
        mApi = api;
    }

    /**
     * Resets the guards without cancelling pending calls. Their callbacks still run and reach the
     * current view.
     */
    public void initialize() {
        mAuthCall = null;
        mReferralCall = null;
        mItemCall = null;
    }

    public void setView(SplashView view) {
        mView = view;
    }

    public void destroy() {
        mView = null;
    }

    /**
     * Each call posts a new runnable and none are ever removed, so calling this twice fires
     * onTimePassed twice. After destroy, the null check stops delivery.
     */
    public void startTimer() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    mView.onTimePassed();
                }
            }
        }, MILLISECONDS);
    }

    public void authenticate(@NonNull String email) {
        if (mAuthCall != null) return;
        mAuthCall = mApi.authenticate(email);
        mAuthCall.enqueue(mAuthResponseCallback);
    }

    public void sendReferral(@NonNull String token, @NonNull String referralCode) {
        if (mReferralCall != null) return;
        mReferralCall = mApi.sendReferral(token, referralCode);
        mReferralCall.enqueue(mReferralResponseCallback);
    }

    public void getItems(String token) {
        if (mItemCall != null) return;
        mItemCall = mApi.getItems(token);
        mItemCall.enqueue(mItemResponseCallback);
    }

    /**
     * Has no guard, so each call enqueues a new request. Failures are silently ignored.
     */
    public void sendGcmRegistrationId(String token,String registrationId) {
        mApi.sendGcmRegisterId(token,registrationId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                Log.d(call.toString(),"    /    "+response.toString());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }
}
