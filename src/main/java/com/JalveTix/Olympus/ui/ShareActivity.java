/*
 * Shows one share button that opens ShareWithActivity, and pulses that button every few seconds
 * while the screen is in the foreground. The pulse is a self-rescheduling loop. onResume posts
 * this Runnable after 1 s, run starts the pulse animation, and each animation start posts the next
 * run 3 s later. onPause removes the pending post, which stops the loop until the next resume.
 */
package com.JalveTix.Olympus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.JalveTix.Olympus.R;

public class ShareActivity extends BaseActivity implements View.OnClickListener, Runnable, Animation.AnimationListener {

    private View mShareButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mShareButton = findViewById(R.id.share_share_with_friends);
        mShareButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        mShareButton.postDelayed(this, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();

        mShareButton.removeCallbacks(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_share_with_friends:
                Intent intent = new Intent(ShareActivity.this, ShareWithActivity.class);
                startActivity(intent);
                // Finishing after the launch means back from the next screen does not return here.
                finish();
                break;
        }
    }

    @Override
    public void run() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.pulse);
        animation.setAnimationListener(this);
        mShareButton.startAnimation(animation);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Scheduling from the start rather than the end gives a fixed 3 s period, whatever the
        // animation's length.
        mShareButton.postDelayed(this, 3000);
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
