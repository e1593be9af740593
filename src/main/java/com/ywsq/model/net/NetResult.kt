/*
 * The outcome of a network call: either its data or the exception.
 */
package com.ywsq.model.net

sealed class NetResult<out T> {
    data class Success<out T>(val data: T) : NetResult<T>()
    data class Error(val exception: Exception) : NetResult<Nothing>()
}
