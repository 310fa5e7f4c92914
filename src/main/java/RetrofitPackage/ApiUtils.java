/*
 * Builds a new Retrofit client and APIService proxy on every call, with Gson converting replies.
 * For example, 2 picks BASE_URL_2, while 3, 0 or any other number picks BASE_URL_3.
 */
package RetrofitPackage;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiUtils {

    /**
     * Retrofit rejects base URLs that do not end in '/', so both constants keep the trailing
     * slash.
     */
    public static final String BASE_URL_2 = "http://ads.example/admin/ads/";
    public static final String BASE_URL_3 = "http://ads-mirror.example/admin/ads/";

    public static APIService getAPIService(int number) {
        return new Retrofit.Builder()
                .baseUrl(number == 2 ? BASE_URL_2 : BASE_URL_3)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(APIService.class);
    }
}
