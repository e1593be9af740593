package com.soltevel.identity

import kotlinx.coroutines.CoroutineScope

/** Coroutine body that loads the file with [fileId] and publishes it through [IdentityViewModel.photoBean]. */
class QueryFileCall(private val viewModel: IdentityViewModel, private val fileId: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val data = viewModel.photoBean
        // LiveData.setValue must run on the main thread, so invoke this body from a
        // main-dispatcher scope.
        data.value = viewModel.vehicleApi.queryFile(fileId)
    }
}
