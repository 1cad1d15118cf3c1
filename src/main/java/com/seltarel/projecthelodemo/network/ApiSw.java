/*
 * Declares the app's server API as a Retrofit interface. Each method maps to one PHP script and is
 * sent as a POST whose form body comes from its @Field parameters, returning a Call that the
 * caller then executes. Most endpoints take only the user's mobile number as the lookup key, while
 * login and registration also send email, fcm and device_id. Replies are parsed into model
 * classes, except a few that return a raw JsonObject or String and leave parsing to the caller.
 */
package com.seltarel.projecthelodemo.network;

import com.google.gson.JsonObject;
import com.seltarel.projecthelodemo.model.AddPoints;
import com.seltarel.projecthelodemo.model.AllTasks;
import com.seltarel.projecthelodemo.model.LifafaModel;
import com.seltarel.projecthelodemo.model.Offers;
import com.seltarel.projecthelodemo.model.PaymentMethod;
import com.seltarel.projecthelodemo.model.RedeemHistoryListModel;
import com.seltarel.projecthelodemo.model.Register;
import com.seltarel.projecthelodemo.model.Shares;
import com.seltarel.projecthelodemo.model.Teams;
import com.seltarel.projecthelodemo.model.TransactionHistoryListModel;
import com.seltarel.projecthelodemo.model.UserLimitResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiSw {

    /**
     * Retrofit leaves any null argument out of the form body instead of sending an empty field.
     */
    @FormUrlEncoded
    @POST("login.php")
    Call<Register> login(@Field("email") String email, @Field("fcm") String fcm,
                         @Field("device_id") String deviceId);

    @FormUrlEncoded
    @POST("register.php")
    Call<Register> registration(@Field("email") String mail, @Field("mobile") String mobile,
                                @Field("password") String pass, @Field("name") String name,
                                @Field("level") String level, @Field("amount") String amount, @Field("points") String points,
                                @Field("status") String status, @Field("gender") String gender, @Field("referral") String referral,
                                @Field("fcm") String fcm, @Field("device_id") String deviceId);

    @FormUrlEncoded
    @POST("limits.php")
    Call<JsonObject> getLimits(@Field("mobile") String number);

    @FormUrlEncoded
    @POST("lifafa.php")
    Call<LifafaModel> getLifafa(@Field("mobile") String number);

    @POST("payment_methods.php")
    Call<PaymentMethod> getPaymentMethods();

    /**
     * A five-field overload further down posts to the same add_points.php; Java chooses between
     * them by the number of arguments.
     */
    @FormUrlEncoded
    @POST("add_points.php")
    Call<AddPoints> addPoints(@Field("points") String points, @Field("mobile") String number, @Field("type") String type);

    @FormUrlEncoded
    @POST("winners.php")
    Call<String> getLifafawinners(@Field("mobile") String number);

    @FormUrlEncoded
    @POST("tasks.php")
    Call<AllTasks> getTasks(@Field("mobile") String number);

    @FormUrlEncoded
    @POST("team.php")
    Call<Teams> getTeams(@Field("mobile") String number);

    @FormUrlEncoded
    @POST("offers.php")
    Call<Offers> getOffers(@Field("mobile") String number);

    @FormUrlEncoded
    @POST("leaders.php")
    Call<String> getleaders(@Field("mobile") String number);

    @FormUrlEncoded
    @POST("shares.php")
    Call<Shares> getShares(@Field("mobile") String number);

    @FormUrlEncoded
    @POST("withdraw.php")
    Call<JsonObject> withdraw(@Field("mobile") String number, @Field("amount") String amount, @Field("paytm_number") String paytmNumber);

    @FormUrlEncoded
    @POST("withdraw_limit.php")
    Call<JsonObject> getWithdrawLimits(@Field("mobile") String number);


    @FormUrlEncoded
    @POST("transactions.php")
    Call<TransactionHistoryListModel> getTransaactionHistory(@Field("mobile") String number);

    @FormUrlEncoded
    @POST("withdrawhistory.php")
    Call<RedeemHistoryListModel> getRedeemHistory(@Field("mobile") String number);


    @FormUrlEncoded
    @POST("getuserlimit.php")
    Call<UserLimitResponse> getuserlimit(@Field("mobile") String mobile);


    /**
     * Same endpoint as the three-argument addPoints, with limit and typeLimit added to the form.
     */
    @FormUrlEncoded
    @POST("add_points.php")
    Call<AddPoints> addPoints(@Field("points") String points,
                              @Field("mobile") String number,
                              @Field("type") String type,
                              @Field("limit") String limit,
                              @Field("typeLimit") String typeLimit);


    /**
     * Each map entry becomes one form field named by its key, with the value converted to a
     * string; a null value in the map makes Retrofit throw while building the request.
     */
    @FormUrlEncoded
    @POST("setuserlimit.php")
    Call<UserLimitResponse> setuserlimit(@FieldMap Map<String, Object> params);


}
