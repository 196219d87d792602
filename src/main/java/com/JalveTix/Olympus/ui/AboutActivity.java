/*
 * Shows the about layout as a drawer screen; the toolbar's up arrow only finishes this activity.
 */
package com.JalveTix.Olympus.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.JalveTix.Olympus.R;

/**
 * Drawer screen with a short text about the app.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // The up arrow is shown here, but its click is handled by the toolbar listener below
        // rather than by a parent activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getNavigationDrawerId() {
        // The drawer entry this screen answers to, given to BaseActivity through this override.
        return R.id.nav_about;
    }
}
