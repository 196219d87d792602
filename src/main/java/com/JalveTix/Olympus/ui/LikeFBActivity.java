/*
 * Shows a Facebook like button for a page whose id comes from a string resource, and asks the
 * loyalty API for bonus points after the Facebook flow returns. Each activity result is forwarded
 * to the Facebook CallbackManager and then triggers the bonus request. This class itself is the
 * Retrofit callback that handles the answer.
 */
package com.JalveTix.Olympus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.JalveTix.Olympus.ApiFactory;
import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.api.model.FreeBonusForLikeFBResponse;
import com.JalveTix.Olympus.ui.dialog.NoConnectionDialog;
import com.JalveTix.Olympus.utils.UserInfo;
import com.facebook.CallbackManager;
import com.facebook.share.widget.LikeView;

import retrofit2.Call;
import retrofit2.Response;

public class LikeFBActivity extends BaseActivity implements retrofit2.Callback<FreeBonusForLikeFBResponse> {

    private CallbackManager mFacebookCallbackManager;
    LikeView likeView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Any exception from BaseActivity's onCreate is caught and ignored, and setup carries on.
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
        }

        // Created before the layout is inflated; onActivityResult passes results to it.
        mFacebookCallbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.activity_like_fb);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        likeView = (LikeView) findViewById(R.id.like_view);

        likeView.setObjectIdAndType(getResources().getString(R.string.like_fb_page), LikeView.ObjectType.PAGE);
    }


    @Override
    public void onResponse(Call<FreeBonusForLikeFBResponse> call, Response<FreeBonusForLikeFBResponse> response) {
        Log.d("getClass ><>L< ", response.getClass().toString());
        Log.d("getClass ><>L< ", String.valueOf(response.code()));
        // A 200 stores the returned bonus as the user's points, 432 and 404 each get their own
        // message, and any other status gets a generic one. The success toast text is fixed and
        // does not use the returned value.
        if (response.code() == 200) {
            FreeBonusForLikeFBResponse bonusResponse = response.body();
            UserInfo.savePoints(this, bonusResponse.getBonus());
            Toast.makeText(this, "You have received 50 points", Toast.LENGTH_SHORT).show();
            Log.d("bonusCounter", " ><> " + bonusResponse.getBonus());
        } else if (response.code() == 432) {
            Toast.makeText(this, "Action already liked our page. Thank you", Toast.LENGTH_SHORT).show();
        } else if (response.code() == 404) {
            Toast.makeText(this, "404 Error.", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Same Error.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A network failure prints the stack trace and shows NoConnectionDialog.
     */
    @Override
    public void onFailure(Call<FreeBonusForLikeFBResponse> call, Throwable t) {
        t.printStackTrace();
        new NoConnectionDialog().show(getSupportFragmentManager(), NoConnectionDialog.TAG);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every request and result code, including cancelled ones, so each return from
        // another activity sends a bonus request. Exceptions from either call are swallowed.
        try {
            mFacebookCallbackManager.onActivityResult(requestCode, resultCode, data);
            ApiFactory.getLoyaltyService().getFreePointsForLikeFB(UserInfo.getToken(this)).enqueue(this);
        } catch (Exception e) {
        }
    }

    /**
     * Drawer entry id for this screen.
     */
    @Override
    protected int getNavigationDrawerId() {
        return R.id.nav_like_fb;
    }
}
