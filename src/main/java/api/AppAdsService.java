package api;

import app.model.AppAdsResponse;
import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The older splash's ad ids: which ad publisher the app uses, and its ad unit ids. */
public interface AppAdsService {

    @GET("app-ads")
    Observable<AppAdsResponse> getAppAds(@Query("app_id") int appId);
}
