/*
 * Declares two Retrofit GET calls on ads_process.php, resolved against the base URL that ApiUtils
 * picks. The Gson converter maps each JSON array reply to the list type given here.
 */
package RetrofitPackage;

import com.brarotia.objects.Interstitial;
import com.brarotia.objects.Novel_Model_Main;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface APIService {

    @GET("ads_process.php")
    Call<ArrayList<Novel_Model_Main>> GetExitAd(@Query("action") String action, @Query("category") String category,
                                                @Query("package") String packageName, @Query("language") String language);

    /**
     * The server sees named query keys, not argument positions. The argument order here differs
     * from GetExitAd (category comes last), so callers must match arguments by name.
     */
    @GET("ads_process.php")
    Call<ArrayList<Interstitial>> GetInterstitialAd(@Query("action") String action, @Query("package") String packageName,
                                                    @Query("language") String language, @Query("developer") String developer,
                                                    @Query("category") String category);
}
