/*
 * Runs the start-up screen. It gets the user signed in and authenticated, loads the catalogue into
 * the local database, and opens MainActivity only when three flags are true: authentication done,
 * items loaded, and the presenter's timer elapsed. onCreate wires up Google Sign-In, GCM
 * registration and the shared SplashPresenter, then either shows an emulator dialog or starts
 * loading. With a saved token and email, it checks the server's app version before loading items.
 * Otherwise it waits for Google Sign-In, whose email is sent to the presenter to obtain a token.
 * Presenter and dialog callbacks set the flags and try openMainActivity.
 */
package com.JalveTix.Olympus.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.JalveTix.Olympus.ApiFactory;
import com.JalveTix.Olympus.Application;
import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.api.model.AuthResponse;
import com.JalveTix.Olympus.api.model.ItemResponse;
import com.JalveTix.Olympus.api.model.QRInfoRewardsResponse;
import com.JalveTix.Olympus.api.model.ReferralResponse;
import com.JalveTix.Olympus.api.model.ResponseAppVersion;
import com.JalveTix.Olympus.db.Helper;
import com.JalveTix.Olympus.gcm.QuickstartPreferences;
import com.JalveTix.Olympus.gcm.RegistrationIntentService;
import com.JalveTix.Olympus.presenter.SplashPresenter;
import com.JalveTix.Olympus.ui.dialog.EmailPermDialog;
import com.JalveTix.Olympus.ui.dialog.EmulatorDetectedDialog;
import com.JalveTix.Olympus.ui.dialog.NoConnectionDialog;
import com.JalveTix.Olympus.ui.dialog.OldVersionAppDialog;
import com.JalveTix.Olympus.ui.dialog.ReferralDialog;
import com.JalveTix.Olympus.ui.dialog.ReferralEnterDialog;
import com.JalveTix.Olympus.ui.dialog.ReferralNotValidDialog;
import com.JalveTix.Olympus.ui.dialog.TechnicalWorksDialog;
import com.JalveTix.Olympus.ui.view.SplashView;
import com.JalveTix.Olympus.utils.DeviceUtil;
import com.JalveTix.Olympus.utils.Info;
import com.JalveTix.Olympus.utils.UserInfo;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.splunk.mint.Mint;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity implements SplashView,
        ReferralDialog.Callback, ReferralEnterDialog.Callback, ReferralNotValidDialog.Callback,
        ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {

    /**
     * Bundle keys for the three gating flags, written in onSaveInstanceState and read back in
     * restoreInstanceState.
     */
    private static final String IS_AUTH = "auth";
    private static final String IS_LOADED = "is_loaded";
    private static final String IS_TIME_PASSED = "time_passed";

    private ProgressBar mProgress;
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * Registration id delivered by the GCM broadcast; it is sent to the server only once a token
     * is also known.
     */
    private String mRegistrationId;
    /**
     * Auth token, taken from UserInfo or from the latest authentication; null means not yet
     * authenticated.
     */
    private String mToken;

    /**
     * These three flags gate openMainActivity, which does nothing until all of them are true.
     */
    private boolean mIsAuth;
    private boolean mIsItemsLoaded;
    private boolean mIsTimePassed;

    private SplashPresenter mSplashPresenter;
    private GoogleSignInClient mGoogleSignInClient;
    private SignInButton signInButton;
    /**
     * Request code that onActivityResult matches to route the Google Sign-In result.
     */
    private static final int RC_SIGN_IN = 9001;
    private String appVersion;
    /**
     * Server maintenance flag as a string; "1" blocks loading and shows the technical works
     * dialog.
     */
    private String isMaintenance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_splash);

        // Creates the GCM broadcast receiver and starts registration early; the receiver itself is
        // attached only in onResume.
        setupGcmServices();

        AppEventsLogger.activateApp(this);

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        signInButton = findViewById(R.id.sign_in_button);
        signInButton.setSize(SignInButton.SIZE_STANDARD);
        signInButton.setOnClickListener(this);
        // Hidden by default; startLoad or restoreInstanceState reveal it when no signed-in user is
        // found.
        signInButton.setVisibility(View.GONE);


        // The presenter is held by the Application, so it survives recreation of this activity;
        // onDestroy removes it from the Application only when the activity is finishing.
        mSplashPresenter = ((Application) getApplication()).getSplashPresenter();
        mSplashPresenter.setView(this);
        mToken = UserInfo.getToken(this);

        mProgress = (ProgressBar) findViewById(R.id.splash_progress);
        if (mProgress != null) {
            mProgress.setProgress(0);
        }
        // On an emulator nothing is loaded; a non-cancelable dialog is shown instead.
        if (DeviceUtil.isEmulator()) {
            showEmulatorDetectedDialog();
        } else {
            startLoad(savedInstanceState);
        }
    }


    /**
     * Bundle key under which submitPressed is saved and restored.
     */
    private static final String SUBMIT_PRESSED = "time_passeds";
    /**
     * Set once the referral dialog has been shown; onResume then pops the fragment back stack.
     */
    private boolean submitPressed;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private String email = "";

    /**
     * On success the account email is saved and authentication starts with it. On an ApiException
     * only the status code is logged and toasted, and the splash screen stays up with the sign-in
     * button.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> task) {
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);

            // Signed in successfully.
            email = account.getEmail();
            UserInfo.saveEmail(this, email);
            Log.d("account.getEmail", email);
            authAndLoadItems();

        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.d("signInFailed", " code = " + e.getStatusCode());
            Toast.makeText(this, " code = " + e.getStatusCode(), Toast.LENGTH_SHORT).show();
        }
    }

    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Full start-up runs only without saved state; after recreation the flags are restored, and
     * the presenter is neither reinitialized nor given a new timer.
     */
    private void startLoad(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            mSplashPresenter.initialize();
            // A saved token without a saved email is treated as no token, so the user has to sign
            // in again.
            if (UserInfo.getEmail(this).isEmpty()) {
                mToken = null;
            }
            if (mToken != null) {
                mIsAuth = true;
                // A token already exists, so authentication counts as done and only the version
                // check and the item load remain.
                getActAppVersionAndGetItems();
            } else {
                showEmailPermDialog();
                signInButton.setVisibility(View.VISIBLE);
            }
            // The timer starts in both branches, so the minimum splash time runs alongside sign-in
            // or loading; onTimePassed sets the third flag.
            mSplashPresenter.startTimer();
        } else {
            restoreInstanceState(savedInstanceState);
        }
    }

    private void showEmailPermDialog() {
        EmailPermDialog dialog = new EmailPermDialog();
        dialog.setListener(new EmailPermDialog.EmailPermDialogListener() {
            @Override
            public void onFinishEmailPermDialog(String inputText) {
            }
        });
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), EmailPermDialog.TAG);
    }

    private void showEmulatorDetectedDialog() {
        EmulatorDetectedDialog dialog = new EmulatorDetectedDialog();
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), EmulatorDetectedDialog.TAG);
    }

    private void showTechnicalWorksDialog() {
        TechnicalWorksDialog dialog = new TechnicalWorksDialog();
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), TechnicalWorksDialog.TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered only while resumed and unregistered in onPause, so completion
        // broadcasts sent while paused are not handled here.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter(QuickstartPreferences.REGISTRATION_COMPLETE));

        if (submitPressed) {
            FragmentManager fm = getSupportFragmentManager();
            fm.popBackStackImmediate();
        }
    }

    private void showBadVersionDialog() {
        OldVersionAppDialog dialog = new OldVersionAppDialog();
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), OldVersionAppDialog.TAG);
    }

    /**
     * Asks the server for the app version of this department. A 200 response shows the maintenance
     * dialog when is_maintenance is "1", shows the old-version dialog when the version differs
     * from ACT_APP_VERSION, and otherwise loads items. Any other status code, or a network
     * failure, loads items anyway, so a failed check never blocks the user.
     */
    private void getActAppVersionAndGetItems() {
        ApiFactory.getLoyaltyService()
                .appVersion(Application.DEPARTMENT_ID)
                .enqueue(new retrofit2.Callback<ResponseAppVersion>() {
                    @Override
                    public void onResponse(Call<ResponseAppVersion> call, Response<ResponseAppVersion> response) {
                        Log.d("appVersion", "code == " + response.code());
                        if (response.code() == 200) {

                            ResponseAppVersion appV = response.body();
                            isMaintenance = appV.getIs_maintenance();
                            if (isMaintenance.equals("1")) {
                                showTechnicalWorksDialog();
                            } else {
                                appVersion = appV.getResult();
                                Log.d("appVersion", " == " + appVersion);
                                if (appVersion.equals(Application.ACT_APP_VERSION)) {
                                    loadItems();
                                } else {
                                    showBadVersionDialog();
                                }
                            }
                        } else {
                            loadItems();
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseAppVersion> call, Throwable t) {
                        Log.d("onFailure", " == " + t.getMessage());
                        loadItems();
                    }
                });
    }

    @Override
    protected void onPause() {
        AppEventsLogger.deactivateApp(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mSplashPresenter.destroy();
        super.onDestroy();
        if (isFinishing()) {
            ((Application) getApplication()).destroySplashPresenter();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
        outState.putBoolean(IS_AUTH, mIsAuth);
        outState.putBoolean(IS_LOADED, mIsItemsLoaded);
        outState.putBoolean(IS_TIME_PASSED, mIsTimePassed);
        outState.putBoolean(SUBMIT_PRESSED, submitPressed);
    }

    private void restoreInstanceState(Bundle inState) {
        mIsAuth = inState.getBoolean(IS_AUTH);
        mIsItemsLoaded = inState.getBoolean(IS_LOADED);
        mIsTimePassed = inState.getBoolean(IS_TIME_PASSED);
        submitPressed = inState.getBoolean(SUBMIT_PRESSED);
        // As on a fresh start, a user who is not signed in gets the sign-in button.
        if (mToken == null || UserInfo.getEmail(this).isEmpty()) signInButton.setVisibility(View.VISIBLE);
    }

    /**
     * Sets progress to 20 and clears mIsAuth, so openMainActivity cannot proceed until a new token
     * arrives in onTokenReceived. The email comes from UserInfo; when none is saved, the device's
     * ANDROID_ID joined to a fixed domain is used instead.
     */
    private void authAndLoadItems() {
        mProgress.setProgress(20);
        mIsAuth = false;
        email = UserInfo.getEmail(this);
        // Without a saved e-mail, a device-based address is used for authentication
        if(email.isEmpty()){
            String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            email = deviceId + "@hack.com";
        }
        if (email.isEmpty()) {
            email = "email@hack.com";
        }
        mSplashPresenter.authenticate(email);
    }

    /**
     * Sets progress to 40, clears mIsItemsLoaded and requests items with the current token; the
     * result arrives in onItemsLoad.
     */
    private void loadItems() {
        mProgress.setProgress(40);
        mIsItemsLoaded = false;
        mSplashPresenter.getItems(mToken);
    }

    /**
     * Extras from the launching intent are forwarded to MainActivity, and the splash screen
     * finishes so Back does not return to it.
     */
    private void openMainActivity() {
        if (mIsAuth && mIsItemsLoaded && mIsTimePassed) {
            Intent intent = new Intent(this, MainActivity.class);
            if (getIntent() != null) {
                Bundle b = getIntent().getExtras();
                if (b != null) {
                    intent.putExtras(b);
                }
            }
            startActivity(intent);
            finish();
        }
    }

    /**
     * Marks submitPressed so that a later onResume pops the back stack.
     */
    private void openReferralDialog() {
        ReferralDialog dialog = new ReferralDialog();
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), ReferralDialog.TAG);
        submitPressed = true;
    }

    private void openEnterReferralDialog() {
        ReferralEnterDialog dialog = new ReferralEnterDialog();
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), ReferralEnterDialog.TAG);

    }

    private void openNotValidReferralDialog() {
        ReferralNotValidDialog dialog = new ReferralNotValidDialog();
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), ReferralNotValidDialog.TAG);

    }

    private void setupGcmServices() {
        // Stores the id from the registration broadcast and tries to send it right away.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mRegistrationId = intent.getStringExtra(QuickstartPreferences.SENT_TOKEN_TO_SERVER);
                sendRegistrationId();
            }
        };

        // The registration service starts only when Google Play Services reports SUCCESS.
        if (checkPlayServices()) {
            // Start IntentService to register this application with GCM.
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }

    /**
     * Both values are required. The method is called from the broadcast and again after a token
     * arrives, so whichever of the two comes last triggers the send.
     */
    private void sendRegistrationId() {
        if (mRegistrationId != null && mToken != null) {
            mSplashPresenter.sendGcmRegistrationId(mToken, mRegistrationId);
        }
    }

    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            return false;
        }
        return true;
    }

    /**
     * A non-null token is saved and triggers sending the GCM id. A registration value of 1 sends
     * the user through the referral dialog; otherwise authentication is complete. Items load in
     * both cases. When the response is null, the error toast shows code -1; when only the token is
     * null, it shows the server's error code.
     */
    @Override
    public void onTokenReceived(AuthResponse response) {
        mProgress.setProgress(30);
        int errorCode = -1;
        if (response != null) {
            errorCode = response.getError();
            Mint.logEvent("Auth error code " + response.getError());
            mToken = response.getToken();
            if (mToken != null) {
                UserInfo.saveToken(this, mToken);

                sendRegistrationId();

                if (response.getRegistration() == 1) {
                    openReferralDialog();
                } else {
                    mIsAuth = true;
                    openMainActivity();
                }
                // Runs whether or not the referral dialog was opened, so the catalogue loads while
                // the user deals with the referral.
                loadItems();
            } else {
                makeError(errorCode);
            }
        } else {
            makeError(errorCode);
        }
    }

    @Override
    public void onReferralSend(ReferralResponse response) {
        // A null or unsuccessful response leaves mIsAuth false and shows the not-valid dialog
        // instead.
        if (response != null && response.isSuccess()) {
            mIsAuth = true;
            openMainActivity();

        } else {
            openNotValidReferralDialog();
        }
    }

    /**
     * Stores promotions, products and both present lists through Helper, saves the user info and
     * the update time that SupportActivity displays, then sets mIsItemsLoaded. The QR sync below
     * runs asynchronously and does not delay openMainActivity.
     */
    @Override
    public void onItemsLoad(ItemResponse response) {
        mProgress.setProgress(100);
        Helper helper = Helper.getInstance(this);
        helper.putPromos(response.getPromotion());
        helper.putProducts(response.getProducts());
        helper.putFirstPresent(response.getFirstPresent());
        helper.putFreePresent(response.getFreePresent());
        saveClientInfo(response.getUser());

        Info.saveLastUpdate(this, System.currentTimeMillis());

        mIsItemsLoaded = true;

        qrGiftTakenList();

        openMainActivity();
    }

    /**
     * Fetches the rewards the user has taken and removes saved QR rewards whose id matches one of
     * them, then writes the list back. A non-200 response, an empty list or a failure leaves the
     * saved list untouched.
     */
    private void qrGiftTakenList() {
        ApiFactory.getLoyaltyService()
                .qrGiftTakenList(UserInfo.getToken(this))
                .enqueue(new retrofit2.Callback<List<QRInfoRewardsResponse>>() {
                    @Override
                    public void onResponse(Call<List<QRInfoRewardsResponse>> call, Response<List<QRInfoRewardsResponse>> response) {
                        if (response.code() == 200) {
                            List<QRInfoRewardsResponse> takenList = response.body();
                            if (takenList.size() > 0) {
                                List<QRInfoRewardsResponse> savedList = Info.getQrRewardsList(getApplication().getApplicationContext());
                                for (QRInfoRewardsResponse p : takenList) {
                                    for (int i = 0; i < savedList.size(); i++) {
                                        QRInfoRewardsResponse q = savedList.get(i);
                                        if (p.getId() == q.getId()) {
                                            savedList.remove(i);
                                        }
                                    }
                                }
                                Info.saveQrRewardsList(getApplication().getApplicationContext(), savedList);

                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<List<QRInfoRewardsResponse>> call, Throwable t) {

                    }
                });
    }

    /**
     * Returns false only for the exact string "false"; any other value, including "1" and "true",
     * gives true.
     */
    private boolean isTaken(String s) {
        if (s.equals("false")) {
            return false;
        }
        if (s.equals("1") || s.equals("true")) {
            return true;
        }
        return true;
    }

    /**
     * The token was rejected, so authentication runs again with the saved email.
     */
    @Override
    public void onTokenInvalid() {
        authAndLoadItems();
    }

    /**
     * Any request error marks auth and items as done, so a known user (saved id of 0 or more)
     * still reaches MainActivity with cached data once the timer has passed. Without a saved id, a
     * no-connection dialog is shown and the progress bar is filled.
     */
    @Override
    public void onRequestError(Throwable error) {
        mIsAuth = true;
        mIsItemsLoaded = true;
        if (UserInfo.getId(this) >= 0) {
            openMainActivity();
        } else {
            new NoConnectionDialog().show(getSupportFragmentManager(), NoConnectionDialog.TAG);
            mProgress.setProgress(100);
        }
    }

    @Override
    public void onTimePassed() {
        mIsTimePassed = true;
        openMainActivity();
    }

    /**
     * The toast shows both the error code and the email that was used to authenticate.
     */
    private void makeError(int errorCode) {
        Toast.makeText(this, "Error " + errorCode + " and " + email, Toast.LENGTH_LONG).show();
    }

    private void saveClientInfo(ItemResponse.User user) {
        UserInfo.save(this, user);
    }

    @Override
    public void enterCodeClick() {
        openEnterReferralDialog();
    }

    @Override
    public void checkReferral(String code) {
        // Sends the code with the current token; the outcome comes back in onReferralSend.
        mSplashPresenter.sendReferral(mToken, code);
    }

    @Override
    public void cancelReferralClick() {
        // Skipping the referral completes authentication without any server call.
        mIsAuth = true;
        openMainActivity();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any permission result, granted or not, starts authentication.
        authAndLoadItems();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sign_in_button:
                signIn();
                break;
        }
    }
}
