package com.ywsq.model

/** The server's answer to a stretch restore: the restored picture as base64. */
data class StretchRestoreResponse(val logId: Long = 0, val width: Int = 0, val height: Int = 0, val image: String? = null)
