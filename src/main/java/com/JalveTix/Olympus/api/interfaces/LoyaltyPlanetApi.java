package com.JalveTix.Olympus.api.interfaces;

import com.JalveTix.Olympus.api.model.AuthResponse;
import com.JalveTix.Olympus.api.model.ItemResponse;
import com.JalveTix.Olympus.api.model.ReferralResponse;
import com.JalveTix.Olympus.api.model.Response;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoyaltyPlanetApi {

    /**
     * Метод авторизации
     *
     * @param email  - email пользователя
     */
    @FormUrlEncoded
    @POST("/api/client/authenticate/31")
    Call<AuthResponse> authenticate(@Field("email") String  email);

    /**
     * Метод отправки данных о регистрации пользователя для получения push-уведомлений
     *
     */
    @FormUrlEncoded
    @POST("/api/client/pushregistration")
    Call<ResponseBody> sendGcmRegisterId(@Query("token") String token, @Field("registration_id") String registrationId);

    /**
     * Метод отправки данных пользователя
     *
     * @param token    - токен доступа
     * @param phone    - номер телефона пользователя
     * @param name     - имя пользователя
     * @param gender   - пол пользователя
     * @param dateBirth - день рождения пользователя
     */
    @FormUrlEncoded
    @POST("/api/client/user")
    Call<ResponseBody> setUserInfo(@Query("token") String token, @Field("phone") String phone,@Field("name") String name, @Field("gender") String gender, @Field("date_birth") String dateBirth);

    /**
     * Метод получения всех предметов и юзера
     *
     */
    @GET("/api/client/info")
    Call<ItemResponse> getItems(@Query("token") String token);

    /**
     * Метод отправки реферального кода
     *
     * @param token    - токен доступа
     * @param referral - реферальный код
     */
    @FormUrlEncoded
    @POST("/api/client/referral")
    Call<ReferralResponse> sendReferral(@Query("token") String token, @Field("referral") String referral);

    /**
     * Метод бронирования
     *
     * @param token   - токен доступа
     */
    @FormUrlEncoded
    @POST("/api/client/reservation")
    Call<Response> bookTable(@Query("token") String token,
                             @Field("name") String name,
                             @Field("phone") String phone,
                             @Field("date") long timestamp,
                             @Field("guests") int guestCount,
                             @Field("comment") String comment,
                             @Field("id_location") int loc_id,
                             @Field("id_employee") int emp_id);

    /**
     * Метод отправки отзыва
     *
     * @param token   - токен доступа
     */
    @FormUrlEncoded
    @POST("/api/client/comment")
    Call<ResponseBody> sendReview(@Query("token") String token,
                                  @Field("mark") int stars,
                                  @Field("comment") String comment,
                                  @Field("id_location") int loc_id,
                                  @Field("id_employee") int emp_id);

    /**
     * Метод отправки рекомендации
     *
     * @param token   - токен доступа
     */
    @GET("/api/client/send_recommendation")
    Call<ResponseBody> sendRecommendation(@Query("token") String token);

    /**
     * Метод уведомления о просмотре пуша
     *
     * @param token   - токен доступа
     * @param push_id - идентификатор push
     */
    @FormUrlEncoded
    @POST("/api/client/open_push")
    Call<ResponseBody> openPush(@Query("token") String token,
                                  @Field("push_id") int push_id);

}
