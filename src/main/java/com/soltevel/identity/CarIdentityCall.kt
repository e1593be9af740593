package com.soltevel.identity

import kotlinx.coroutines.CoroutineScope
import com.ywsq.model.net.NetResult
import java.util.HashMap
import data.remote.model.response.identity.CarIdentityResponse

/** Coroutine body that runs the car identification request. */
class CarIdentityCall(private val viewModel: IdentityViewModel, private val accessToken: String, private val body: HashMap<String, String>) :
    suspend (CoroutineScope) -> NetResult<CarIdentityResponse> {
    /**
     * There is no try block here, so an exception thrown by carIdenty reaches whoever invokes
     * this body.
     */
    override suspend fun invoke(scope: CoroutineScope): NetResult<CarIdentityResponse> {
        return viewModel.vehicleApi.carIdenty(accessToken, body)
    }
}
