/*
 * Sends review and push-opened requests as fire-and-forget calls. Both use one callback that only
 * logs the outcome. Unlike the other presenters, nothing guards against duplicates, so every call
 * enqueues a new request.
 */
package com.JalveTix.Olympus.presenter;

import android.content.Context;
import android.util.Log;

import com.JalveTix.Olympus.api.interfaces.LoyaltyPlanetApi;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

public class MainPresenter {
    private LoyaltyPlanetApi mApi;
    private Call<ResponseBody> mSendReviewCall;
    private Call<ResponseBody> mPushOpenedCall;


    public MainPresenter(Context context, LoyaltyPlanetApi api) {
        mApi = api;
    }

    Callback<ResponseBody> mSendReviewResponse = new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
        Log.d("logtag","ok!");
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            Log.d("logtag","bad");
            t.printStackTrace();
        }
    };

    /**
     * Overwrites mSendReviewCall on every call. An earlier pending call still runs, and the field
     * only ever holds the latest one.
     */
    public void sendReview(String token,int stars,String comment,int locationId ,int employeeId){
            mSendReviewCall = mApi.sendReview(token, stars, comment, locationId, employeeId);
        mSendReviewCall.enqueue(mSendReviewResponse);
    }

    /**
     * Reuses the review callback, so the result is only logged as "ok!" or "bad".
     */
    public void sendPushOpened(String token,int id){
        mPushOpenedCall = mApi.openPush(token,id);
        mPushOpenedCall.enqueue(mSendReviewResponse);
    }
}
