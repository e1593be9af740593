package com.soltevel.identity.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {
    /** Runs the block at once in viewModelScope; its value is posted to the returned LiveData. */
    fun <T> launchLiveData(block: suspend CoroutineScope.() -> T): LiveData<T> {
        val result = MutableLiveData<T>()
        viewModelScope.launch { result.value = block() }
        return result
    }
}
