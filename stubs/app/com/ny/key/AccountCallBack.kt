/*
 * Stand-in for the app-key SDK's callback (com.ny.key, not served): receives the account key.
 */
package com.ny.key

interface AccountCallBack {
    fun jishuInfro(result: String?)
}
