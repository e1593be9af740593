package data.remote.model.response.identity

/** The server's answer to a seal recognition. */
data class SealIdentityResponse(val logId: Long = 0, val color: String? = null, val shape: String? = null)
