/*
 * Drawer screen with two entries that this activity handles in a single click listener. One starts
 * EditProfileActivity and the other shows RestorePointsCallDialog, and the toolbar's up arrow
 * closes the screen.
 */
package com.JalveTix.Olympus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.ui.dialog.RestorePointsCallDialog;

/**
 * Drawer screen that opens the profile editor and the restore points dialog.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Up only finishes this activity, returning to whatever screen lies beneath it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both rows share this activity's onClick, which tells them apart by view id.
        findViewById(R.id.settings_edit_profile).setOnClickListener(this);
        findViewById(R.id.settings_restore_points).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two rows fall through and do nothing.
        switch (v.getId()) {
            case R.id.settings_edit_profile:
                startActivity(new Intent(this, EditProfileActivity.class));
                break;
            case R.id.settings_restore_points:
                // The dialog is added under its TAG in the support fragment manager.
                new RestorePointsCallDialog().show(getSupportFragmentManager(), RestorePointsCallDialog.TAG);
                break;
        }
    }

    @Override
    protected int getNavigationDrawerId() {
        return R.id.nav_settings;
    }
}
