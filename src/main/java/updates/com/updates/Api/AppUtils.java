/*
 * Helpers for the versions request: the service's base address, whether the device has a connected
 * network, and reading a Retrofit response body as a JSON array. The address is read from a system
 * property on each call, so tests can point the app at a local server before a screen sends its
 * request.
 */
package updates.com.updates.Api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit.client.Response;

public class AppUtils {
    private static final String VERSIONS_URL = "http://203.0.113.4:4001/PensionWeb/SocialService";

    /*-----------------  the versions service's address: the setting versions.url, else the service's own ------------------*/

    public static String getVersionsUrl() {
        return System.getProperty("versions.url", VERSIONS_URL);
    }

    public static boolean checkConnectivity(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A null active network gives false, as does one that exists but is not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static JSONArray ConvertResponseToJSONArr(Response response) throws IOException, JSONException {
        // The \A delimiter matches only at the start of input, so next() returns the whole body as
        // one token; an empty body makes next() throw NoSuchElementException.
        Scanner scanner = new Scanner(response.getBody().in(), "UTF-8").useDelimiter("\\A");
        return new JSONArray(scanner.next());
    }
}
