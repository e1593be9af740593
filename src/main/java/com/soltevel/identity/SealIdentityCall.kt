package com.soltevel.identity

import kotlinx.coroutines.CoroutineScope
import com.ywsq.data.net.ApiResponse
import java.util.HashMap
import remote.vision.api.model.response.SealIdentityResponse

/** Coroutine body that runs the seal identification request. */
class SealIdentityCall(private val viewModel: IdentityViewModel, private val accessToken: String, private val body: HashMap<String, String>) : suspend (CoroutineScope) -> ApiResponse<SealIdentityResponse> {
    /**
     * Errors are not caught here; whatever sealIdentity throws surfaces in the coroutine that
     * invokes this body.
     */
    override suspend fun invoke(scope: CoroutineScope): ApiResponse<SealIdentityResponse> {
        return viewModel.vehicleApi.sealIdentity(accessToken,body)
    }
}
