package com.ywsq.model

/** The server's answer to a red-wine recognition. */
data class RedWineResponse(val logId: Long = 0, val wineName: String? = null, val color: String? = null, val score: Double = 0.0)
