package com.ywsq.model

/** The server's answer to a feedback. */
data class FeedbackResponse(val code: Int = 0, val data: String = "", val message: String = "")
