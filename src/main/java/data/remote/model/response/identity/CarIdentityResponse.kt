package data.remote.model.response.identity

/** The server's answer to a car recognition. */
data class CarIdentityResponse(val logId: Long = 0, val name: String? = null, val color: String? = null, val score: Double = 0.0)
