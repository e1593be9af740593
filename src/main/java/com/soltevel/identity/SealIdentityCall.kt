package com.soltevel.identity

import kotlinx.coroutines.CoroutineScope
import com.ywsq.model.net.NetResult
import java.util.HashMap
import data.remote.model.response.identity.SealIdentityResponse

/** Coroutine body that runs the seal identification request. */
class SealIdentityCall(private val viewModel: IdentityViewModel, private val accessToken: String, private val body: HashMap<String, String>) : suspend (CoroutineScope) -> NetResult<SealIdentityResponse> {
    /**
     * Errors are not caught here; whatever sealIdenty throws surfaces in the coroutine that
     * invokes this body.
     */
    override suspend fun invoke(scope: CoroutineScope): NetResult<SealIdentityResponse> {
        return viewModel.vehicleApi.sealIdenty(accessToken,body)
    }
}
