/*
 * Declares the asynchronous GET of /versions, which hands the raw response to a callback.
 */
package updates.com.updates.Api;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;

public interface RetrofitInterface {
    @GET("/versions")
    void getVersionsData(Callback<Response> callback);
}
