/*
 * Declares the app's HTTP endpoints as a Retrofit service. Retrofit generates the implementation,
 * and each method only builds a Call that the caller must run with execute or enqueue. Most
 * methods are form-encoded POSTs whose fields come from a HashMap the caller fills, so those
 * entries decide what the server does. Several methods share the path apicalls.php/ and differ
 * only in the response class the JSON is parsed into. Paths without a leading slash are resolved
 * against the path of the base URL the Retrofit instance was built with.
 */
package com.rentalix.rest;

import com.rentalix.model.AdSegmentResponse;
import com.rentalix.model.AirIndexResponse;
import com.rentalix.model.BookmarkResponse;
import com.rentalix.model.CardRankResponse;
import com.rentalix.model.CategoryResponse;
import com.rentalix.model.CricResponse;
import com.rentalix.model.IPResponse;
import com.rentalix.model.InstallResponse;
import com.rentalix.model.QuoteResponse;
import com.rentalix.model.SearchResponse;
import com.rentalix.model.SearchTitleResponse;
import com.rentalix.model.SplashResponse;
import com.rentalix.model.UserPNoDetResponse;
import com.rentalix.model.UserPNoResponse;
import com.rentalix.model.WeatherResponse;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiInterface {

    /**
     * The leading slash makes this path start at the host root, discarding any path in the base
     * URL. Both coordinates land in one segment, so latitude 12.5 and longitude 77.3 give
     * /feed/geo:12.5;77.3/, with the token appended as a query parameter.
     */
    @GET("/feed/geo:{latitude};{longitude}/")
    Call <AirIndexResponse> getAirIndexReport (
            @Path("latitude") String latitude,
            @Path("longitude") String longitude,
            @Query("token") String token
    );

    /**
     * With encoded set to true, keys and values are copied into the query without
     * percent-encoding, so the caller must encode spaces, ampersands and similar characters first.
     */
    @GET("v1/public/yql/")
    Call <WeatherResponse> getWeatherReport (
            @QueryMap (encoded = true) HashMap <String, String> queryMap
    );

    @GET("api/{token}")
    Call <CricResponse> getCricketInfo (
            @Path("token") String token
    );

    /**
     * Each map entry becomes one field of a form-encoded body. Retrofit throws when the map holds
     * a null key or value, so callers must put empty strings in place of nulls.
     */
    @POST("card.php/")
    @FormUrlEncoded
    Call <CardRankResponse> getCards (
            @FieldMap HashMap <String, String> queryMap
    );

    @POST("category.php/")
    @FormUrlEncoded
    Call <CategoryResponse> getCategory (
            @FieldMap HashMap <String, String> queryMap
    );

    @GET("json/")
    Call <IPResponse> getIpInfo ();

    @POST("installtrack.php/")
    @FormUrlEncoded
    Call <InstallResponse> insertInstall (
            @FieldMap HashMap <String, String> queryMap
    );

    @POST("firstinstalltrack.php/")
    @FormUrlEncoded
    Call <InstallResponse> firstInsertInstall (
            @FieldMap HashMap <String, String> queryMap
    );

    /**
     * The same endpoint also backs the title, quote, phone, bookmark and user calls below. The
     * fields the caller sends pick the action, and the return type only picks the parser.
     */
    @POST("apicalls.php/")
    @FormUrlEncoded
    Call <SearchResponse> getSearchRecords (
            @FieldMap HashMap <String, String> queryMap
    );

    @GET("get/{ad_id}")
    Call <AdSegmentResponse> getSegments (
            @Path("ad_id") String adId
    );

    @POST("apicalls.php/")
    @FormUrlEncoded
    Call <SearchTitleResponse> getSearchTitle (
            @FieldMap HashMap <String, String> queryMap
    );

    @POST("splashad.php/")
    @FormUrlEncoded
    Call <SplashResponse> getSplashScreen (
            @FieldMap HashMap <String, String> queryMap
    );

    @POST("apicalls.php/")
    @FormUrlEncoded
    Call <QuoteResponse> getQuotes (
            @FieldMap HashMap <String, String> queryMap
    );

    @POST("apicalls.php/")
    @FormUrlEncoded
    Call <UserPNoResponse> checkPhoneNoExist (
            @FieldMap HashMap <String, String> queryMap
    );

    @POST("apicalls.php/")
    @FormUrlEncoded
    Call <UserPNoDetResponse> getUserPNoDetails (
            @FieldMap HashMap <String, String> queryMap
    );

    @POST("apicalls.php/")
    @FormUrlEncoded
    Call <BookmarkResponse> getBookmarks (
            @FieldMap HashMap <String, String> queryMap
    );

    @POST("apicalls.php/")
    @FormUrlEncoded
    Call <BookmarkResponse> setBookmark (
            @FieldMap HashMap <String, String> queryMap
    );

    @POST("apicalls.php/")
    @FormUrlEncoded
    Call <UserPNoDetResponse> getUserDetails (
            @FieldMap HashMap <String, String> queryMap
    );

    @POST("apicalls.php/")
    @FormUrlEncoded
    Call <UserPNoDetResponse> updateUserBasicDetails (
            @FieldMap HashMap <String, String> queryMap
    );

    @POST("apicalls.php/")
    @FormUrlEncoded
    Call <UserPNoDetResponse> updateUserEmailId (
            @FieldMap HashMap <String, String> queryMap
    );

    @POST("apicalls.php/")
    @FormUrlEncoded
    Call <UserPNoDetResponse> updateUserPhoneNo (
            @FieldMap HashMap <String, String> queryMap
    );

    @POST("trackLog.php/")
    @FormUrlEncoded
    Call <InstallResponse> InstallLog (
            @FieldMap HashMap <String, String> queryMap
    );

    @POST("trackmodel.php/")
    @FormUrlEncoded
    Call <InstallResponse> insertModel (
            @FieldMap HashMap <String, String> queryMap
    );

    /**
     * This call is not form-encoded: the RequestBody is sent as built, with its own content type.
     * The Void result means the response body is ignored.
     */
    @POST("remote/")
    Call <Void> insertCustomEvent (
            @Body RequestBody hashUrl
    );
}
