package api;

import app.model.CategoryPageResponse;
import app.model.CategoryResponse;
import app.model.ItemListResponse;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * The content API: categories of one type, the paged templates of one category, and the quotes
 * of one category. Every call sends the key as the AuthorizationKey header.
 */
public interface CakeApiService {

    @GET("category")
    Call<CategoryResponse> getCategories(@Query("type") int type, @Header("AuthorizationKey") String key);

    @GET("birthday-cake")
    Call<CategoryPageResponse> getBirthdaycake(@Query("page") int page, @Query("category_id") String categoryId, @Header("AuthorizationKey") String key);

    @GET("birthday-card")
    Call<CategoryPageResponse> getCards(@Query("page") int page, @Query("category_id") String categoryId, @Header("AuthorizationKey") String key);

    @GET("birthday-poster")
    Call<CategoryPageResponse> getPoster(@Query("page") int page, @Query("category_id") int categoryId, @Header("AuthorizationKey") String key);

    @GET("birthday-story")
    Call<CategoryPageResponse> getStory(@Query("page") int page, @Query("category_id") int categoryId, @Header("AuthorizationKey") String key);

    @GET("quotes")
    Call<ItemListResponse> getMessage(@Query("category_id") String categoryId, @Header("AuthorizationKey") String key);
}
