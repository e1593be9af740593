/*
 * Packs the stretch restore request into a suspend function of CoroutineScope, so its token and
 * body are fixed at construction and used only when the body is invoked.
 */
package com.soltevel.identity

import kotlinx.coroutines.CoroutineScope
import com.ywsq.model.StretchRestoreResponse
import com.ywsq.model.net.NetResult
import java.util.HashMap

/** Coroutine body that runs the stretch restore request. */
class StretchRestoreCall(private val viewModel: IdentityViewModel, private val accessToken: String,private val body: HashMap<String, String>) : suspend (CoroutineScope) -> NetResult<StretchRestoreResponse> {
    override suspend fun invoke(scope: CoroutineScope): NetResult<StretchRestoreResponse> {
        // The NetResult comes straight from stretchRestore, and any exception it throws passes to
        // the caller uncaught.
        return viewModel.vehicleApi.stretchRestore(accessToken, body)
    }
}
