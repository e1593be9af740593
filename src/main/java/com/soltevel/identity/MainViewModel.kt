package com.soltevel.identity

import androidx.lifecycle.MutableLiveData
import com.soltevel.identity.base.BaseViewModel
import app.data.repository.MainRepository

/**
 * mainRepository has no val, so it is reachable only during construction, not afterwards.
 */
class MainViewModel constructor(mainRepository: MainRepository) : BaseViewModel() {
    // The live data holders are created but never kept
    init {
        MutableLiveData<Any?>()
        MutableLiveData<Any?>()
        MutableLiveData<Any?>()
        MutableLiveData<Any?>()
        MutableLiveData<Any?>()
    }
}
