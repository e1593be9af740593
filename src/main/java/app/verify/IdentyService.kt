/*
 * Sends identification and feedback requests through a service built by ServiceBuilder and wraps
 * each reply in a NetResult. Each method creates its own service from ServiceBuilder(1) on every
 * call, so the class keeps no state between calls. The identification methods pass content and
 * headers straight to one service call and return Success with no status check. Only
 * requestFeedback inspects the response code, and feedback runs it inside safeApiCall.
 */
package app.verify

import com.ywsq.model.CarQualityResponse
import com.ywsq.model.LocationIdentyResponse
import com.ywsq.model.FeedbackRequest
import com.ywsq.model.StretchRestoreResponse
import com.ywsq.model.RedWineResponse
import com.ywsq.model.net.NetResult

import java.io.IOException
import java.util.HashMap

import app.network.data.ServiceBuilder
import data.remote.model.response.identity.SealIdentityResponse
import data.remote.model.response.identity.CarIdentityResponse
import app.util.data.safeApiCall

class IdentyService {

    suspend fun sealIdenty(
        content: String,
        headers: HashMap<String, String>
    ): NetResult<SealIdentityResponse> {
        val service = ServiceBuilder(1).create()
        val result = service.seal(content, headers)
        // Nothing here catches exceptions, so a failing service call throws to the caller rather
        // than producing an Error; the same holds for every identification method below.
        return NetResult.Success(result)
    }
    suspend fun stretchRestore(content: String,
    headers: HashMap<String, String>
    ): NetResult<StretchRestoreResponse> {
val service = ServiceBuilder(1).create()
        val result = service.stretch(content, headers)
        return NetResult.Success(result)
    }
      suspend  fun redWine(
        content: String,
        headers: HashMap<String, String>
    ): NetResult<RedWineResponse> {
        val service = ServiceBuilder(1).create()
        val result = service.wine(content, headers)
        return NetResult.Success(result)
    }

        suspend  fun carQuality(
            content: String,
            headers: HashMap<String, String>
        ): NetResult<CarQualityResponse> {
            val service = ServiceBuilder(1).create()
            val result = service.quality(content, headers)
            return NetResult.Success(result)
        }

                suspend  fun locationIdenty(
                    content: String,
                    headers: HashMap<String, String>
                ): NetResult<LocationIdentyResponse> {
                    val service = ServiceBuilder(1).create()
                    val result = service.location(content, headers)
                    return NetResult.Success(result)
                }

suspend  fun carIdenty(
    content: String,
    headers: HashMap<String, String>
): NetResult<CarIdentityResponse> {
    val service = ServiceBuilder(1).create()
    val result = service.car(content, headers)
    return NetResult.Success(result)
}

    /**
     * Only code 200 becomes Success carrying response.data; any other code becomes an Error.
     */
    suspend  fun requestFeedback(request: FeedbackRequest): NetResult<String> {
        val service = ServiceBuilder(1).create()
        val response = service.feedbackRequest(request)
        if (response.code == 200) {
            return NetResult.Success(response.data)
        } else {
            // The server message is appended with no separator, so it runs straight on from
            // "Failed to get feedback".
            return NetResult.Error(IOException("Failed to get feedback" + response.message))
        }
    }
    /**
     * Wraps requestFeedback in safeApiCall, so its code-200 check still decides Success or Error.
     */
    suspend  fun feedback(contact: FeedbackRequest): NetResult<String> = safeApiCall {
        requestFeedback(contact)
    }

}
