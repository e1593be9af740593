package com.ywsq.model

/** The server's answer to a vehicle-certificate recognition. */
data class CarQualityResponse(val logId: Long = 0, val vin: String? = null, val certificateNo: String? = null, val brand: String? = null)
