/*
 * Sends three kinds of request through the injected API: client info, a recommendation and a table
 * booking. Each request has its own Call field, and while that field is non-null a new request of
 * the same kind is ignored. The callbacks set the fields back to null. Client-info and
 * recommendation calls share one callback, and whichever of them finishes clears both fields.
 * Booking outcomes go to a BookTableView that setBookTableView attaches and destroyBookTableView
 * detaches. While no view is attached, booking results are dropped.
 */
package com.JalveTix.Olympus.presenter;

import android.util.Log;

import com.JalveTix.Olympus.api.interfaces.LoyaltyPlanetApi;
import com.JalveTix.Olympus.api.model.Response;
import com.JalveTix.Olympus.ui.view.BookTableView;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

public class CommonPresenter {
    private LoyaltyPlanetApi mApi;
    private Call<ResponseBody> mClientInfoCall;
    private Call<ResponseBody> mRecommendationCall;
    private Call<Response> mBookTableCall;
    private BookTableView mBookTableView;

    /**
     * Ignores the response content. It clears both guard fields on success and on failure alike.
     */
    private Callback<ResponseBody> mCommonCallback = new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
            mClientInfoCall = null;
            mRecommendationCall = null;
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            mClientInfoCall = null;
            mRecommendationCall = null;
        }
    };

    private Callback<Response> mBookTableCallback = new Callback<Response>() {
        @Override
        public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
            mBookTableCall = null;
            Log.d("response ><.","  ., ><> .,. "+response);
            Log.d("response ><.","  ., ><> .,. "+response.code());
            Log.d("response ><.","  ., ><> .,. "+response.toString());
            Log.d("response ><.","  ., ><> .,. "+response.message());
            Log.d("response ><.","  ., ><> .,. "+response.errorBody());
            Log.d("response ><.","  ., ><> .,. "+response.isSuccess());
            try {
                Log.d("response ><.","  ., ><> .,. "+response.body()+"");}
            catch (Exception e)
            {e.printStackTrace();}
            if(mBookTableView != null) {
                // Success needs a parsed body whose isSuccess() is true. A response with a null
                // body (for example, an error status whose body failed to parse) or a body
                // reporting false both lead to onBookFailed.
                if (response.body() != null && response.body().isSuccess()) {
                    mBookTableView.onBookSuccess();
                } else mBookTableView.onBookFailed();
            }
        }

        @Override
        public void onFailure(Call<Response> call, Throwable t) {
            mBookTableCall = null;
            if(mBookTableView != null) {
                mBookTableView.onBookFailed();
            }
        }
    } ;




    public CommonPresenter(LoyaltyPlanetApi api) {
        mApi = api;
    }

    /**
     * Does nothing while an earlier client-info call is still pending, so repeated taps cannot
     * stack duplicate requests.
     */
    public void sendClientInfo(String token,String phone,String name,String gender,String dateBirth){
        if (mClientInfoCall == null) {
            mClientInfoCall = mApi.setUserInfo(token,phone,name,gender,dateBirth);
            mClientInfoCall.enqueue(mCommonCallback);
        }
    }

    public void sendRecommendation(String token){
        if (mRecommendationCall == null) {
            mRecommendationCall = mApi.sendRecommendation(token);
            mRecommendationCall.enqueue(mCommonCallback);
        }
    }

    /**
     * Does nothing while a booking call is in flight. The outcome reaches the view only through
     * mBookTableCallback.
     */
    public void bookTable(String token,String name,String phone,long timestamp,int guestCount,String comment,int locationId,int employeeId) {
        if(mBookTableCall == null) {
            mBookTableCall = mApi.bookTable(token, name, phone, timestamp, guestCount, comment, locationId,employeeId);
            mBookTableCall.enqueue(mBookTableCallback);
        }
    }


    public void setBookTableView(BookTableView bookTableView) {
        mBookTableView = bookTableView;
    }

    /**
     * Detaching does not cancel a pending booking call. Its result arrives later and is discarded
     * by the null check in the callback.
     */
    public void destroyBookTableView() {
        mBookTableView = null;
    }
}
