/*
 * Offers four ways to pass on the user's referral code: a Facebook share dialog, a Twitter view
 * intent, a prefilled SMS, or an on-screen QR code. The QR code replaces the option list until
 * back is pressed. Facebook and Twitter require a network connection and report the tap to
 * CommonPresenter; SMS and QR work offline and report nothing. While the screen is resumed, a
 * Runnable first posted 1 s after resume, then every 3 s, pulses one of the four option views
 * chosen at random.
 */
package com.JalveTix.Olympus.ui;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.JalveTix.Olympus.Application;
import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.presenter.CommonPresenter;
import com.JalveTix.Olympus.ui.dialog.NoConnectionDialog;
import com.JalveTix.Olympus.utils.Info;
import com.JalveTix.Olympus.utils.UserInfo;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.glxn.qrgen.android.QRCode;

public class ShareWithActivity extends BaseActivity implements View.OnClickListener, Runnable, Animation.AnimationListener {

    private static final int PERMISSION_SEND_SMS = 1;

    private CommonPresenter mPresenter;

    private View mShareWithContainer;
    private View mQrContainer;

    /**
     * Holds the four option views in a fixed order. run picks index 0 to 3 from this list, so its
     * size must stay four to match nextInt(4).
     */
    private List<View> mShareViews;

    private Random mRandom = new Random();

    /**
     * Created on each Facebook share and registered with that dialog; its callbacks only log the
     * outcome.
     */
    private CallbackManager callbackManager;
    private String LOG_TAG = "onShareWithFacebook";
    /**
     * Link read from resources at the end of onCreate, then used as the Facebook content URL and
     * in the SMS body.
     */
    String share_with_fb_page_GA = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_with);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The presenter comes from the Application object and is cleared in onDestroy.
        mPresenter = ((Application) getApplication()).getCommonPresenter();

        // The referral code is shown as plain digits. Each share text reads it again from UserInfo
        // when it is built.
        int referralCode = UserInfo.getReferralCode(this);
        ((TextView) findViewById(R.id.share_voucher_code)).setText(String.valueOf(referralCode));

        mQrContainer = findViewById(R.id.share_with_qr_image_container);
        mShareWithContainer = findViewById(R.id.share_with_container);

        View shareWithFacebook = findViewById(R.id.share_with_facebook);
        shareWithFacebook.setOnClickListener(this);

        View shareWithTwitter = findViewById(R.id.share_with_twitter);
        shareWithTwitter.setOnClickListener(this);

        View shareWithSms = findViewById(R.id.share_with_sms);
        shareWithSms.setOnClickListener(this);

        View shareWithQr = findViewById(R.id.share_with_qr);
        shareWithQr.setOnClickListener(this);

        mShareViews = new ArrayList<>();
        mShareViews.add(shareWithFacebook);
        mShareViews.add(shareWithTwitter);
        mShareViews.add(shareWithSms);
        mShareViews.add(shareWithQr);

        // The QR image is generated once at 200 by 200 pixels from a fixed address, not from the
        // referral code.
        Bitmap qrCodeBitmap = QRCode.from("http://www.glowcare.example/").withSize(200, 200).bitmap();

        ImageView qrImage = (ImageView) findViewById(R.id.share_with_qr_image);
        qrImage.setImageBitmap(qrCodeBitmap);

        share_with_fb_page_GA = getResources().getString(R.string.share_with_fb_page_GA);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mPresenter = null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Starts the pulse loop 1 s after each resume; onPause cancels any pending run.
        mShareWithContainer.postDelayed(this, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();

        mShareWithContainer.removeCallbacks(this);
    }

    public void onShareWithFacebook() {

        // The SDK is initialised on every tap, before the dialog and its callback manager are
        // created.
        FacebookSdk.sdkInitialize(getApplicationContext());

        callbackManager = CallbackManager.Factory.create();

        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Log.d(LOG_TAG, "success");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d(LOG_TAG, "error");
            }

            @Override
            public void onCancel() {
                Log.d(LOG_TAG, "cancel");
            }
        });

        // If no share dialog can be shown, nothing opens, but onClick still records the tap.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(share_with_fb_page_GA))
                    .setContentTitle("I recommend GlowCare loyalty app.")
                    .setImageUrl(Uri.parse("http://203.0.113.50/uploads/wMplIhSJ36JT3vcul2JPn1pJlSsZue.jpg"))
                    .setContentDescription("Use my exclusive code to get free gift: " + UserInfo.getReferralCode(this))
                    .build();

            shareDialog.show(linkContent);
        }
    }

    /**
     * Builds a view intent for the Twitter address. If an installed app whose package starts with
     * com.twitter can handle it, the intent is pinned to that app; otherwise any handler, such as
     * a browser, may open it. Any exception returns null, which onClick treats as nothing to
     * start.
     */
    private Intent getShareWithTwitterIntent() {
        try {
            String urlToShare = String.format("https://twitter.com/glowcare",
                    URLEncoder.encode("I recommend GlowCare loyalty app. Use my code to get free gift: " + UserInfo.getReferralCode(this), "UTF-8"),
                    URLEncoder.encode(share_with_fb_page_GA, "UTF-8"));
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlToShare));

            // prefer the Twitter app when it is installed
            List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, 0);
            for (ResolveInfo info : matches) {
                if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter")) {
                    intent.setPackage(info.activityInfo.packageName);
                    break;
                }
            }

            return intent;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Opens a messaging app with no recipient and a body prefilled with the link and the referral
     * code.
     */
    private Intent getSmsIntent() {
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.setData(Uri.parse("sms:"));
        smsIntent.putExtra("sms_body", "I recommend GlowCare loyalty app. Download " + share_with_fb_page_GA + " Use my code to get free gift: " + UserInfo.getReferralCode(this));
        return smsIntent;
    }

    /**
     * Swaps the option list for the QR view. onBackPressed checks the list's visibility to undo
     * this.
     */
    private void openQrCode() {
        mShareWithContainer.setVisibility(View.GONE);
        mQrContainer.setVisibility(View.VISIBLE);
    }

    private void closeQrCode() {
        mShareWithContainer.setVisibility(View.VISIBLE);
        mQrContainer.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // While the QR view is showing, back returns to the options instead of leaving the screen.
        if (mShareWithContainer.getVisibility() != View.VISIBLE) {
            closeQrCode();
        } else {
            super.onBackPressed();
        }
    }

    private void openNoConnectionDialog() {
        NoConnectionDialog dialog = new NoConnectionDialog();
        dialog.show(getSupportFragmentManager(), NoConnectionDialog.TAG);
    }

    /**
     * Sends the stored token to the presenter. It is called right after the share is launched, so
     * it counts taps, not completed shares.
     */
    private void sendClickStatistics() {
        mPresenter.sendRecommendation(UserInfo.getToken(this));
    }

    @Override
    public void onClick(View v) {
        // Only the Twitter and SMS cases set an intent. Facebook opens its own dialog and QR
        // returns early, so a null intent means there is nothing to start.
        Intent intent = null;
        switch (v.getId()) {
                case R.id.share_with_facebook:
                    // Offline taps open NoConnectionDialog and return before anything is shared or
                    // reported.
                    if (!Info.isNetworkConnected(this)) {
                        openNoConnectionDialog();
                        return;
                    }

                    onShareWithFacebook();
                    sendClickStatistics();
                    break;
                case R.id.share_with_twitter:
                    if (!Info.isNetworkConnected(this)) {
                        openNoConnectionDialog();
                        return;
                    }

                    intent = getShareWithTwitterIntent();
                    sendClickStatistics();
                    break;
                case R.id.share_with_sms:
                    intent = getSmsIntent();
                    break;
                case R.id.share_with_qr:
                    openQrCode();
                    return;
            }

        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void run() {
        // nextInt(4) gives 0 to 3, matching the four views, so each pulse lands on a random
        // option, possibly the same one as last time.
        int number = mRandom.nextInt(4);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.pulse);
        animation.setAnimationListener(this);
        mShareViews.get(number).startAnimation(animation);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The next pulse is scheduled 3 s after this one starts, giving a steady rhythm until
        // onPause removes it.
        mShareWithContainer.postDelayed(this, 3000);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    protected int getNavigationDrawerId() {
        return R.id.nav_share;
    }

}
