package com.ywsq.model

/** The server's answer to a landmark recognition. */
data class LocationIdentyResponse(val logId: Long = 0, val landmark: String? = null, val score: Double = 0.0)
