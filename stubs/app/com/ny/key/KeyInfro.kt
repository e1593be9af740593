/*
 * Stand-in for the app-key SDK (com.ny.key, not served): getAcccount answers at once with a key
 * derived from its arguments (the first 32 hex digits of their SHA-256), as the SDK answers with
 * the account's key.
 */
package com.ny.key

import java.security.MessageDigest

object KeyInfro {
    @JvmStatic
    fun getAcccount(appId: String, debug: Boolean, accountKey: String, callBack: AccountCallBack) {
        val digest = MessageDigest.getInstance("SHA-256").digest("$appId:$debug:$accountKey".toByteArray())
        callBack.jishuInfro(digest.joinToString("") { "%02x".format(it) }.substring(0, 32))
    }
}
