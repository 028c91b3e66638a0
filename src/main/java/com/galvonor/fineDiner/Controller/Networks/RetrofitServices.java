/*
 * Declares the Retrofit endpoints, each taking a full URL through @Url and returning the raw
 * response body as an RxJava Observable so callers parse the JSON themselves. Every call sends an
 * Accept: application/json header; POST and PUT send the map as form fields, GET sends it as query
 * parameters, and DELETE sends only the URL.
 */
package com.galvonor.finediner.Controller.Networks;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface RetrofitServices {

    @POST
    @Headers("Accept: application/json")
    @FormUrlEncoded
    Observable<ResponseBody> post(@Url String url, @FieldMap Map<String, Object> options);

    @Headers("Accept: application/json")
    @FormUrlEncoded
    @PUT
    Observable<ResponseBody> put(@Url String url,
                                 @FieldMap Map<String, Object> map);

    @Headers("Accept: application/json")
    @DELETE
    Observable<ResponseBody> delete(@Url String url);

    @GET
    @Headers("Accept: application/json")
    Observable<ResponseBody> get(@Url String url,
                                 @QueryMap Map<String, Object> options);

    /**
     * Each map entry becomes a part named by its key, and every element of the array is added as
     * its own part.
     */
    @Multipart
    @Headers("Accept: application/json")
    @POST
    Observable<ResponseBody> uploadfile(@Url String url,
                                        @PartMap Map<String, RequestBody> descmap,
                                        @Part MultipartBody.Part[] surveyImage);
}
