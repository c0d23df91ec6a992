/*
 * Retrofit interface for the GIF, category, video and feedback endpoints, each returning a Call
 * that the caller executes or enqueues. The three GET calls send the key in the AuthorizationKey
 * header, while feedback posts form fields with no key.
 */
package api;

import app.media.ApiResponse;
import network.FeedbackResponse;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import zenbetix.style.cake.make.videobdayspecial.CategoryResponse;
import zenbetix.style.cake.make.videobdayspecial.VideoListResponse;

/**
 * The GIF, video and feedback API.
 */
public interface ApiService {

    @GET("gifs")
    Call<ApiResponse> getGifs(@Header("AuthorizationKey") String key, @Query("page") int page);

    /**
     * FormUrlEncoded is needed for the Field parameters. Every value goes as a string, the SDK
     * level included.
     */
    @FormUrlEncoded
    @POST("feedback")
    Call<FeedbackResponse> sendFeedback(@Field("app_name") String appName, @Field("package_name") String packageName,
                                        @Field("title") String title, @Field("description") String description,
                                        @Field("device_model") String deviceModel, @Field("sdk_int") String sdkInt,
                                        @Field("version_name") String versionName);

    @GET("category")
    Call<CategoryResponse> getCategory(@Header("AuthorizationKey") String key, @Query("type") int type);

    /**
     * Paged per category, with both values in the query string, e.g. videos?category_id=3&page=2.
     */
    @GET("videos")
    Call<VideoListResponse> getVideos(@Header("AuthorizationKey") String key, @Query("category_id") int categoryId, @Query("page") int page);
}
