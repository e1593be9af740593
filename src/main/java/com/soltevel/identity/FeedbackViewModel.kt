package com.soltevel.identity

import androidx.lifecycle.MutableLiveData
import app.verify.IdentyService
import com.soltevel.identity.base.BaseViewModel
import com.ywsq.model.FeedbackRequest
import com.ywsq.model.net.NetResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Sends a feedback to the server; the answer (or the failure) is posted to [resultMessage]. */
class FeedbackViewModel : BaseViewModel() {
    val resultMessage = MutableLiveData<String>()

    fun submitFeedback(request: FeedbackRequest) = launchLiveData {
        when (val result = withContext(Dispatchers.IO) { IdentyService().feedback(request) }) {
            is NetResult.Success -> resultMessage.value = result.data
            is NetResult.Error -> resultMessage.value = result.exception.message
        }
    }
}
