package api;

import app.flags.AppConstants;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for ApiService on the app's base URL.
 */
public class RetrofitClient {

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static Retrofit getClientfeedback() {
        return getClient();
    }

    /**
     * Stands for the answer that a failed call never got, so that a callback's onFailure can take
     * the same path as an error answer.
     */
    public static <T> Response<T> noAnswer() {
        return Response.error(503, ResponseBody.create(null, ""));
    }
}
