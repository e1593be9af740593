package app.util.data

import com.ywsq.model.net.NetResult

/** Runs a network call; anything it throws becomes NetResult.Error. */
suspend fun <T> safeApiCall(block: suspend () -> NetResult<T>): NetResult<T> =
    try {
        block()
    } catch (e: Exception) {
        NetResult.Error(e)
    }
