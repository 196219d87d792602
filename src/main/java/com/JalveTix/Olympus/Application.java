/*
 * Builds a single HTTP client and REST API proxy when the process starts, then hands that proxy to
 * presenters that are created on first request. Each presenter getter keeps returning the same
 * instance until its destroy method clears it, and the next call then builds a fresh one around
 * the same API object. onCreate must run before any getter, because each presenter captures mApi
 * when it is constructed.
 */
package com.JalveTix.Olympus;

import com.JalveTix.Olympus.api.interfaces.LoyaltyPlanetApi;
import com.JalveTix.Olympus.presenter.CommonPresenter;
import com.JalveTix.Olympus.presenter.MainPresenter;
import com.JalveTix.Olympus.presenter.SplashPresenter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.splunk.mint.Mint;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Application extends android.app.Application {

    public static final String ACT_APP_VERSION = "0.0.2.A";

    /**
     * Default server root; onCreate uses it only when the "loyalty.base_url" system property is
     * not set.
     */
    public static final String BASE_URL = "https://api.loyalty-engine.example/";
    public static final String DEPARTMENT_ID = "31";

    /**
     * Stays null until onCreate runs, and is shared by every presenter this class creates.
     */
    private LoyaltyPlanetApi mApi;

    private SplashPresenter mSplashPresenter;
    private MainPresenter mMainPresenter;
    private CommonPresenter mCommonPresenter;

    @Override
    public void onCreate() {
        super.onCreate();

        Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");
        GoogleAnalytics.getInstance(this).newTracker(R.xml.default_tracker);

        // Connect, read and write each allow 60 seconds, so one stalled phase can hold a request
        // for up to a minute before it fails.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        // The Gson converter maps JSON request and response bodies to and from the types declared
        // on the LoyaltyPlanetApi interface.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("loyalty.base_url", BASE_URL))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        mApi = retrofit.create(LoyaltyPlanetApi.class);
    }

    public SplashPresenter getSplashPresenter() {
        // Lazy creation means the presenter, and any state it holds, lives until
        // destroySplashPresenter drops it.
        if (mSplashPresenter == null) {
            mSplashPresenter = new SplashPresenter(mApi);
        }
        return mSplashPresenter;
    }

    public CommonPresenter getCommonPresenter() {
        if (mCommonPresenter == null) {
            mCommonPresenter = new CommonPresenter(mApi);
        }
        return mCommonPresenter;
    }

    /**
     * Only clears the reference, so the next getSplashPresenter call builds a new presenter; the
     * common presenter has no such method and lasts as long as the process.
     */
    public void destroySplashPresenter() {
        mSplashPresenter = null;
    }

    public MainPresenter getMainPresenter() {
        if (mMainPresenter == null) {
            // Unlike the other presenters, this one also receives the Application itself.
            mMainPresenter = new MainPresenter(this, mApi);
        }
        return mMainPresenter;
    }

    public void destroyMainPresenter() {
        mMainPresenter = null;
    }

    public LoyaltyPlanetApi getApi() {
        return mApi;
    }
}
