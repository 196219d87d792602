/*
 * Declares Retrofit endpoints for branch locations and their employees, photo categories and
 * photos, the consultation questionnaire, client reservations, QR gift lookups, the Facebook bonus
 * claim and the app version check. Every call except appVersion sends the access token as the
 * "token" query parameter, so these calls depend on a token obtained beforehand. Path variables
 * such as the location, category or gift id are substituted into the URL. The questionnaire is
 * posted form-encoded, with each answer as its own field. Replies are mapped onto the model
 * classes, several of which wrap a "data" list.
 */
package com.JalveTix.Olympus.api.interfaces;

import com.JalveTix.Olympus.api.model.FreeBonusForLikeFBResponse;
import com.JalveTix.Olympus.api.model.LocDataResponse;
import com.JalveTix.Olympus.api.model.PhotoCatDataResponse;
import com.JalveTix.Olympus.api.model.PhotoDataResponse;
import com.JalveTix.Olympus.api.model.QRInfoRewardsResponse;
import com.JalveTix.Olympus.api.model.ReservationsListResponse;
import com.JalveTix.Olympus.api.model.Response;
import com.JalveTix.Olympus.api.model.ResponseAppVersion;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Both getLocationsList and getEmployeesListById deserialize into LocDataResponse, so branch and
 * employee lists share one model type.
 */
public interface LoyaltyService {

    /**
     * Метод получения списка филиалов
     *
     */
    @GET("/api/locations/list")
    Call<LocDataResponse> getLocationsList(@Query("token") String token);


    /**
     * Метод получения списка сотрудников филиала
     *
     */
    @GET("/api/locations/employees/{id}")
    Call<LocDataResponse> getEmployeesListById(@Path("id") int id, @Query("token") String token);

    /**
     * Метод получения категорий фотографий
     *
     */
    @GET("/api/photos/categories")
    Call<PhotoCatDataResponse> getCategoriesList(@Query("token") String token);


    /**
     * Метод получения списка фотографий по категории
     *
     */
    @GET("/api/photos/category/{id}")
    Call<PhotoDataResponse> getPhotosListById(@Path("id") int id, @Query("token") String token);

    /**
     * Метод отправки формы с анкетой - консультацией
     *
     * */
    @FormUrlEncoded
    @POST("/api/client/add_questions")
    Call<Response> postConsultationForm(@Query("token") String token, @Field("full_name") String name,
                                        @Field("contact_number") String phone,
                                        @Field("email") String email,
                                        @Field("hair_lenght") int hair_length,
                                        @Field("scalp_condition") int scalp_condition,
                                        @Field("current_hair_condition") int current_hair_condition,
                                        @Field("shampoo_or_product") int shampoo_or_product,
                                        @Field("select_service") int select_service,
                                        @Field("density_of_hair") int density_of_hair,
                                        @Field("hair_texture") int hair_texture,
                                        @Field("text_1") String first_of_all,
                                        @Field("text_2") String anything_else_your,
                                        @Field("text_3") String preferent_time,
                                        @Field("text_4") String mesage_to_hair_dr,
                                        @Field("text_6") String pls_mark_below,
                                        @Field("how_about") int how_found_out_about,
                                        @Field("id_location") int loc_id,
                                        @Field("id_employee") int emp_id);

    /**
    * Метод получения списка бронирований клиента
    *
    * */
    @POST("/api/client/client_reservations/")
    Call<ReservationsListResponse> client_reservations(@Query("token") String token
                                                      );

    /**
     * Метод получения информации о QR-подарке
     *
     * */
    @GET("/api/client/qr-gift-info/{gift_id}")
    Call<QRInfoRewardsResponse> qrGiftInfo(@Path("gift_id") String gift_id, @Query("token") String token
    );

    /**
     * Метод получения списка полученных QR-подарков
     *
     * */
    @GET("/api/client/fetch-taken-qr-gifts")
    Call<List<QRInfoRewardsResponse>> qrGiftTakenList(@Query("token") String token
    );

    /**
     * The path has no leading slash, unlike the others, so Retrofit resolves it against the base
     * URL's path instead of from the host root. The request carries no form body, only the token
     * query parameter.
     */
    @POST("api/client/facebook_bonus")
    Call<FreeBonusForLikeFBResponse> getFreePointsForLikeFB(@Query("token") String token
    );

    /**
     * Метод получения версии приложения
     *
     * */
    @GET("/api/client/app-version/{department_id}/android")
    Call<ResponseAppVersion> appVersion(@Path("department_id")  String department_id
    );

}
