package app.verify

import com.ywsq.lmsnutols.CarQualityResponse
import com.ywsq.lmsnutols.LocationIdentyResponse
import com.ywsq.lmsnutols.RLDJSHHQ
import com.ywsq.lmsnutols.RLDJSHID
import com.ywsq.lmsnutols.RedWineResponse
import com.ywsq.lmsnutols.lpxe.RLDJSHIE

import java.io.IOException
import java.util.HashMap

import app.network.data.ServiceBuilder
import app.data.data.data.data.SealIdentityResponse
import app.data.data.data.data.CarIdentityResponse
import app.util.data.safeApiCall

class IdentyService {

    /**
     * Each of these calls builds a new service from ServiceBuilder(1). The result is always
     * wrapped in Success, and any exception from the service call is not caught here but reaches
     * the caller.
     */
    suspend fun sealIdenty(
        content: String,
        headers: HashMap<String, String>
    ): RLDJSHIE<SealIdentityResponse> {
        val service = ServiceBuilder(1).create()
        val result = service.seal(content, headers)
        return RLDJSHIE.Success(result)
    }
    suspend fun stretchRestore(content: String,
    headers: HashMap<String, String>
    ): RLDJSHIE<RLDJSHID> {
val service = ServiceBuilder(1).create()
        val result = service.stretch(content, headers)
        return RLDJSHIE.Success(result)
    }
      suspend  fun redWine(
        content: String,
        headers: HashMap<String, String>
    ): RLDJSHIE<RedWineResponse> {
        val service = ServiceBuilder(1).create()
        val result = service.wine(content, headers)
        return RLDJSHIE.Success(result)
    }

        suspend  fun carQuality(
            content: String,
            headers: HashMap<String, String>
        ): RLDJSHIE<CarQualityResponse> {
            val service = ServiceBuilder(1).create()
            val result = service.quality(content, headers)
            return RLDJSHIE.Success(result)
        }

                suspend  fun locationIdenty(
                    content: String,
                    headers: HashMap<String, String>
                ): RLDJSHIE<LocationIdentyResponse> {
                    val service = ServiceBuilder(1).create()
                    val result = service.location(content, headers)
                    return RLDJSHIE.Success(result)
                }

suspend  fun carIdenty(
    content: String,
    headers: HashMap<String, String>
): RLDJSHIE<CarIdentityResponse> {
    val service = ServiceBuilder(1).create()
    val result = service.car(content, headers)
    return RLDJSHIE.Success(result)
}

    suspend  fun requestFeedback(rldjshhq: RLDJSHHQ): RLDJSHIE<String> {
        val service = ServiceBuilder(1).create()
        val response = service.feedbackRequest(rldjshhq)
        // Only a code of exactly 200 counts as success; any other code, including other 2xx
        // values, becomes an Error.
        if (response.code == 200) {
            return RLDJSHIE.Success(response.data)
        } else {
            // The server message is appended with no separator, so "Failed to get feedback" runs
            // straight into it.
            return RLDJSHIE.Error(IOException("Failed to get feedback" + response.message))
        }
    }
    /**
     * Any exception from requestFeedback reaches safeApiCall rather than being caught here.
     */
    suspend  fun feedback(contact: RLDJSHHQ): RLDJSHIE<String> = safeApiCall {
        requestFeedback(contact)
    }

}
