/*
 * Shows the user's id as a 300×300 QR code. The Done button and the back button both set the
 * result TAKE_REVIEW_AFTER_BONUS, so the caller sees the same result code either way.
 */
package com.JalveTix.Olympus.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.utils.ActivityResults;
import com.JalveTix.Olympus.utils.UserInfo;

import net.glxn.qrgen.android.QRCode;

public class BonusCardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus_card);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ImageView qrCode = (ImageView) findViewById(R.id.qr_code);
        // Encodes the decimal string form of the stored user id.
        String userId = String.valueOf(UserInfo.getId(this));
        qrCode.setImageBitmap(QRCode.from(userId).withSize(300, 300).bitmap());

        findViewById(R.id.bonus_card_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(ActivityResults.TAKE_REVIEW_AFTER_BONUS);
                finish();
            }
        });

        // The toast is shown only on first creation, not when the activity is recreated from saved
        // state such as after a rotation.
        if (savedInstanceState == null) {
            Toast toast = Toast.makeText(this, R.string.toast_bonus_card, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed() so the result is in place before the activity finishes.
        setResult(ActivityResults.TAKE_REVIEW_AFTER_BONUS);
        super.onBackPressed();
    }
}
