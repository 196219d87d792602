/*
 * Scans codes with the camera through ZXingScannerView once the CAMERA permission is granted, and
 * handles each result in handleResult. Text that decodes as Base64 is split on semicolons, and its
 * second field is sent as a gift code to the loyalty service. An accepted reward is prepended to
 * the list kept by Info, marked as selected, and returned to the caller as
 * BaseActivity.QR_REWARDS. Rejected rewards are explained in a QRProblemsDialog, which closes the
 * activity through finishActivity. Text that fails to decode is opened as a web URL.
 */
package com.JalveTix.Olympus.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.JalveTix.Olympus.ApiFactory;
import com.JalveTix.Olympus.api.model.QRInfoRewardsResponse;
import com.JalveTix.Olympus.ui.dialog.QRProblemsDialog;
import com.JalveTix.Olympus.utils.Info;
import com.JalveTix.Olympus.utils.UserInfo;
import com.google.zxing.Result;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class QRCodeReaderActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler, QRProblemsDialog.Callback {

    private static final String TAG = "QRCodeReaderActivity";
    /**
     * Request code that onRequestPermissionsResult checks to recognise the camera request.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;


    private ZXingScannerView mScannerView;
    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        mScannerView = new ZXingScannerView(this);   // Programmatically initialize the scanner view
        setContentView(mScannerView);   // Set the scanner view as the content view

        // The camera is started only once permission exists; otherwise it is started from
        // onRequestPermissionsResult when the permission is granted.
        if (!checkPermissions()) {
            requestPermissions();
        } else {
            mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
            mScannerView.startCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        Log.i(TAG, "onRequestPermissionResult");
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
                Toast.makeText(this, "We need camera^(", Toast.LENGTH_SHORT).show();
                Log.i(TAG, "User interaction was cancelled.");
                finish();

            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mScannerView.setResultHandler(this);
                mScannerView.startCamera();
            } else {
                Toast.makeText(this, "We need camera^(", Toast.LENGTH_SHORT).show();
                Log.i(TAG, "User interaction was cancelled.");
                finish();
            }
        }
    }
    /**
     * Return the current state of the permissions needed.
     */
    private boolean checkPermissions() {
        int permissionState = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermissions() {
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.CAMERA);

        // Both branches make the same request; the rationale flag changes only the logging.
        if (shouldProvideRationale) {
            ActivityCompat.requestPermissions(QRCodeReaderActivity.this,
                    new String[]{Manifest.permission.CAMERA},
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        } else {
            Log.i(TAG, "Requesting permission");
            ActivityCompat.requestPermissions(QRCodeReaderActivity.this,
                    new String[]{Manifest.permission.CAMERA},
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to the stopped reader starts the camera that onPause stopped.
        if (checkPermissions()) {
            mScannerView.setResultHandler(this);
            mScannerView.startCamera();
        }
    }

    @Override
    public void handleResult(Result rawResult) {
        Log.e("handler", rawResult.getText());
        Log.e("handler", rawResult.getBarcodeFormat().toString());
        String decodedString = null;
        try {
            // Decoding throws IllegalArgumentException on text that is not valid Base64;
            // decodedString then stays null and the text is handled as a URL below.
            decodedString = new String(Base64.decode(rawResult.getText(), Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
        }
        Log.d("decode ", String.valueOf(decodedString));
        if (decodedString!=null) {
            // The -1 limit keeps trailing empty fields: "a;GIFT" gives two fields and sends GIFT,
            // "a;" sends an empty code, and text with no semicolon has one field, so nothing is
            // sent.
            String[] fields = decodedString.split(";",-1);

            if (fields.length>1) {
                getQrRewardsInfo(fields[1]);
            }
        } else {
            String url = rawResult.getText();
            // If http is not mentioned in the URL extraction from zXing, add http:// to the URL.
            if ((!url.startsWith("http://")) && (!url.startsWith("https://"))) {
                url = "http://" + url;
            }

            try {
                // If no app can open the URL, startActivity throws and a short dialog is shown;
                // the scanner stays open.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(QRCodeReaderActivity.this);
                alertDialog.setMessage("Exception");
                alertDialog.create().show();
            }
        }
    }

    private void getQrRewardsInfo(String giftCode) {
        // The call is asynchronous, and Retrofit delivers onResponse and onFailure on the main
        // thread, so both can show dialogs and finish the activity.
        ApiFactory.getLoyaltyService().qrGiftInfo(giftCode, UserInfo.getToken(this)).enqueue(new retrofit2.Callback<QRInfoRewardsResponse>() {
            @Override
            public void onResponse(Call<QRInfoRewardsResponse> call, Response<QRInfoRewardsResponse> response) {

                Log.d("response.code()"," == "+response.code());
                // Only status 200 counts as success. Any other status shows the _message field of
                // the JSON error body, or the parse exception's message if that fails, and then
                // closes the reader.
                if (response.code() == 200){
                    QRInfoRewardsResponse body = response.body();

                    Log.d("body.getTitle()"," == "+body.getTitle());

                    Log.d("is add"," == "+(body.getCounts()>0 && toBoolean(body.getIs_enabled()) && !toBoolean(body.getIs_taken())));

                    // A zero count or a disabled reward shows the limits warning, a taken reward
                    // shows the using warning, and a reward already in the saved list shows a
                    // fixed message. In these cases the activity stays open until the dialog calls
                    // finishActivity.
                    if (body.getCounts()==0){
                        Log.d("body.getCounts()"," == "+body.getCounts());
                        openQRProblemsDialog(body.getLimits_warning_message());
                    }
                    if (!toBoolean(body.getIs_enabled())) {
                        Log.d("body.getIs_enabled()"," == "+body.getIs_enabled());
                        openQRProblemsDialog(body.getLimits_warning_message());
                    }
                    if (toBoolean(body.getIs_taken())) {
                        openQRProblemsDialog(body.getUsing_warning_message());
                    }
                    if (checkForExist(body)) openQRProblemsDialog("You already have this gift.");

                    // A reward is accepted only when every check above passes. The new reward goes
                    // first: saved [A, B] plus C becomes [C, A, B]. qr_select_qr records its id,
                    // and the result is set before finish() so the caller sees QR_REWARDS.
                    if (!checkForExist(body) && body.getCounts()>0 && toBoolean(body.getIs_enabled()) && !toBoolean(body.getIs_taken())) {
                        List<QRInfoRewardsResponse> qr = new ArrayList<>();
                        qr.add(body);
                        if(Info.getQrRewardsList(getApplication().getApplicationContext()).size()>0) {
                            qr.addAll(Info.getQrRewardsList(getApplication().getApplicationContext()));
                        }
                        Info.saveQrRewardsList(getApplication().getApplicationContext(),qr);
                        Info.qr_select_qr = body.getId();
                        QRCodeReaderActivity.this.setResult(BaseActivity.QR_REWARDS);
                        finish();
                    }
                }else {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(getApplication().getApplicationContext()
                                , jObjError.getString("_message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(getApplication().getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    finish();
                }
            }

            @Override
            public void onFailure(Call<QRInfoRewardsResponse> call, Throwable t) {
                // A network or conversion failure closes the reader without a message.
                Log.d("onFailure"," == "+t.getMessage());
                finish();
            }

        });
    }

    /**
     * Matches by id only; an empty saved list never holds a duplicate.
     */
    private Boolean checkForExist(QRInfoRewardsResponse body) {
        if(Info.getQrRewardsList(getApplication().getApplicationContext()).size()>0) {
            for (QRInfoRewardsResponse i : Info.getQrRewardsList(getApplication().getApplicationContext())) {
                if (body.getId() == i.getId())return true;
            }
            return false;
        }else {
            return false;
        }
    }

    /**
     * Not cancelable. The dialog closes the activity through finishActivity().
     */
    private void openQRProblemsDialog(String message) {
        QRProblemsDialog dialog = QRProblemsDialog.newInstance(message);
        dialog.setCancelable(false);
        dialog.show(getFragmentManager(), QRProblemsDialog.TAG);
    }

    /**
     * value must be non-null. "0" and "false" give false, "1" and "true" give true, and any other
     * text also gives true.
     */
    private boolean toBoolean(String value) {
        if (value.equals("0")||value.equals("false")){
            return false;
        }else if (value.equals("1")||value.equals("true")){
            return true;
        }
        return true;
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
