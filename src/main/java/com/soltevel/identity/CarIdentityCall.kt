package com.soltevel.identity

import kotlinx.coroutines.CoroutineScope
import com.ywsq.data.net.ApiResponse
import java.util.HashMap
import remote.vision.api.model.response.CarIdentityResponse

/** Coroutine body that runs the car identification request. */
class CarIdentityCall(private val viewModel: IdentityViewModel, private val accessToken: String, private val body: HashMap<String, String>) :
    suspend (CoroutineScope) -> ApiResponse<CarIdentityResponse> {
    /**
     * There is no try block here, so an exception thrown by carIdentity reaches whoever invokes
     * this body.
     */
    override suspend fun invoke(scope: CoroutineScope): ApiResponse<CarIdentityResponse> {
        return viewModel.vehicleApi.carIdentity(accessToken, body)
    }
}
