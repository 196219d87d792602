/*
 * Shows a support screen with the saved user id, a fixed version label and the time of the last
 * catalogue load, and opens a location chooser for phone support. The last load time is the
 * epoch-millisecond value that SplashActivity stores after items load, formatted here in the
 * device locale.
 */
package com.JalveTix.Olympus.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.ui.dialog.ChooseLocationDialog;
import com.JalveTix.Olympus.utils.Info;
import com.JalveTix.Olympus.utils.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SupportActivity extends BaseActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.support_user_id)).setText(String.valueOf(UserInfo.getId(this)));
        ((TextView) findViewById(R.id.support_app_version)).setText("2.5");
        long lastUpdateTimestamp = Info.getLastUpdate(this);
        Date lastUpdateDate = new Date(lastUpdateTimestamp);
        // The pattern puts day, month and four-digit year, then two spaces, then 24-hour time with
        // seconds.
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy  HH:mm:ss", Locale.getDefault());
        String dateStr = formatter.format(lastUpdateDate);
        ((TextView) findViewById(R.id.support_last_update))
                .setText(dateStr);
        findViewById(R.id.support_call).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ChooseLocationDialog dialog = new ChooseLocationDialog();
                dialog.setCancelable(true);
                // TAG is a static field shared by all instances, so it is set to TAG_PHO_SUP
                // before show and the dialog is registered under that tag.
                ChooseLocationDialog.TAG = ChooseLocationDialog.TAG_PHO_SUP;
                dialog.show(getSupportFragmentManager(), ChooseLocationDialog.TAG);
            }
        });
    }

    /**
     * Tells the base activity which drawer item belongs to this screen.
     */
    @Override protected int getNavigationDrawerId() {
        return R.id.nav_support;
    }
}
