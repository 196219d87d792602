package com.JalveTix.Olympus;

import com.JalveTix.Olympus.api.interfaces.LoyaltyService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one LoyaltyService, built on first use with the same base URL setting, converter and
 * timeouts as Application's API.
 */
public class ApiFactory {

    private static LoyaltyService sLoyaltyService;

    public static synchronized LoyaltyService getLoyaltyService() {
        if (sLoyaltyService == null) {
            // Connect, read and write each get 60 seconds, as in Application.onCreate.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("loyalty.base_url", Application.BASE_URL))
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            sLoyaltyService = retrofit.create(LoyaltyService.class);
        }
        return sLoyaltyService;
    }
}
