package api;

import app.model.SubscriptionResponse;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/** The older splash's subscription products, asked for with the content key. */
public interface SubscriptionService {

    @GET("subscriptions")
    Call<SubscriptionResponse> getSubscriptions(@Header("AuthorizationKey") String key, @Query("app_id") int appId);
}
