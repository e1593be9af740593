package com.ywsq.model

/** The server's answer to a business-licence recognition. */
data class BusinessLicenseResponse(val logId: Long = 0, val companyName: String? = null, val creditCode: String? = null)
