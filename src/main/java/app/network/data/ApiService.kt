/*
 * Declares the Retrofit endpoints as suspend functions, so callers run them in a coroutine and
 * receive the Gson-converted response or a thrown exception, which safeApiCall turns into
 * NetResult.Error. The six recognition calls share one shape: an access token as a query parameter
 * plus a form-encoded field map. Feedback posts an object body, and barcode is a plain GET with
 * query parameters. ServiceBuilder picks which server's base URL a given instance talks to.
 */
package app.network.data

import com.ywsq.model.BarcodeResponse
import com.ywsq.model.CarQualityResponse
import com.ywsq.model.FeedbackRequest
import com.ywsq.model.FeedbackResponse
import com.ywsq.model.LocationIdentyResponse
import com.ywsq.model.RedWineResponse
import com.ywsq.model.StretchRestoreResponse
import data.remote.model.response.identity.CarIdentityResponse
import data.remote.model.response.identity.SealIdentityResponse
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** Service 1 (recognitions: token in the query, form body with a base64 "image"; feedback) and service 2 (barcode). */
interface ApiService {
    @FormUrlEncoded
    @POST("vision/seal")
    suspend fun seal(@Query("access_token") token: String, @FieldMap body: HashMap<String, String>): SealIdentityResponse

    @FormUrlEncoded
    @POST("vision/stretch")
    suspend fun stretch(@Query("access_token") token: String, @FieldMap body: HashMap<String, String>): StretchRestoreResponse

    @FormUrlEncoded
    @POST("vision/wine")
    suspend fun wine(@Query("access_token") token: String, @FieldMap body: HashMap<String, String>): RedWineResponse

    @FormUrlEncoded
    @POST("vision/quality")
    suspend fun quality(@Query("access_token") token: String, @FieldMap body: HashMap<String, String>): CarQualityResponse

    @FormUrlEncoded
    @POST("vision/location")
    suspend fun location(@Query("access_token") token: String, @FieldMap body: HashMap<String, String>): LocationIdentyResponse

    @FormUrlEncoded
    @POST("vision/car")
    suspend fun car(@Query("access_token") token: String, @FieldMap body: HashMap<String, String>): CarIdentityResponse

    /**
     * There is no token and no form encoding here, so the request object is serialised by the Gson
     * converter that ServiceBuilder adds and is sent as JSON.
     */
    @POST("feedback")
    suspend fun feedbackRequest(@Body request: FeedbackRequest): FeedbackResponse

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null appKey sends the
     * request with only the barcode.
     */
    @GET("barcode")
    suspend fun queryBarcode(@Query("appkey") appKey: String?, @Query("barcode") content: String): BarcodeResponse
}
