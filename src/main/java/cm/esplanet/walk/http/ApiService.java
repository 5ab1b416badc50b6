/*
 * Declares the server calls for the Retrofit instance that WalkApplication builds with Gson
 * conversion and the custom call adapter. Each method therefore returns a Call of its parsed
 * answer type. Every call except login sends the stored token in a header named token. An HTTP 401
 * on any call posts Https401Entity through the shared OkHttp client.
 */
package cm.esplanet.walk.http;

import cm.esplanet.walk.entity.LoginsEntity;
import cm.esplanet.walk.entity.UserInfosEntity;
import cm.esplanet.walk.entity.WalkShowEntity;
import cm.esplanet.walk.entity.WeatherEntity;
import cm.esplanet.walk.entity.WkWalkEntity;

import com.xcheng.retrofit.Call;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app's server calls, relative to the base URL that the application gives RetrofitFactory.
 */
public interface ApiService {
    /**
     * The body is a ready RequestBody, so the caller chooses its content type and encoding.
     */
    @POST("user/login")
    Call<LoginsEntity> login(@Body RequestBody body);

    @POST("user/token")
    Call<LoginsEntity> getCodes(@Header("token") String token);

    @GET("user/info")
    Call<UserInfosEntity> getGameUserInfo(@Header("token") String token);

    @POST("user/delete")
    Call<ApiResponse> deleteUser(@Header("token") String token);

    @GET("walk/show")
    Call<WalkShowEntity> walkShow(@Header("token") String token);

    /**
     * The targets travel in the body and the token in the header.
     */
    @POST("walk/target")
    Call<ApiResponse> setTempData(@Header("token") String token, @Body RequestBody body);

    @POST("walk/finish")
    Call<WalkShowEntity> setDayFinish(@Header("token") String token);

    @GET("walk/user")
    Call<WkWalkEntity> getWkWalkVuser(@Header("token") String token);

    /**
     * Retrofit puts city in the query string, URL-encoded.
     */
    @GET("weather")
    Call<WeatherEntity> weather(@Header("token") String token, @Query("city") String city);
}
