/*
 * Lets the red wine request run wherever a suspend function of CoroutineScope is expected, holding
 * the view model, token and body until invoked; the scope argument is ignored.
 */
package com.soltevel.identity

import kotlinx.coroutines.CoroutineScope
import com.ywsq.model.RedWineResponse
import com.ywsq.model.net.NetResult
import java.util.HashMap

/** Coroutine body that runs the red wine recognition request. */
class RedWineCall(private val viewModel: IdentityViewModel, private val accessToken: String,
                  private val body: HashMap<String, String>) : suspend (CoroutineScope) -> NetResult<RedWineResponse> {
    override suspend fun invoke(scope: CoroutineScope): NetResult<RedWineResponse> {
        // Nothing is caught here, so a failure inside redWine propagates to the invoking
        // coroutine.
        return viewModel.vehicleApi.redWine(accessToken,body)
    }
}
