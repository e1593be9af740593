/*
 * Exposes recognition services, such as seal, vehicle, address and wine lookups, as methods that
 * call VehicleApi on the IO dispatcher and put a successful payload into a matching LiveData field
 * for the UI to observe. All file operations except queryFileList first swap in fresh message,
 * fileId or photoBean holders, then run a task in a separate viewModelScope coroutine. Screens
 * should call an operation first and read the replaced holder afterwards.
 */
package com.soltevel.identity

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.soltevel.identity.base.BaseViewModel
import com.ywsq.model.BusinessLicenseResponse
import com.ywsq.model.CardTypeItem
import com.ywsq.model.CarQualityResponse
import com.ywsq.model.LocationIdentyResponse
import com.ywsq.model.RedWineResponse
import com.ywsq.model.StretchRestoreResponse
import com.ywsq.model.net.NetResult
import data.local.db.FolderItem
import data.remote.model.response.identity.CarIdentityResponse
import data.remote.model.response.identity.SealIdentityResponse
import data.repository.api.VehicleApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * vehicleApi is public, and every request method below sends its call through it.
 */
class IdentityViewModel(val vehicleApi: VehicleApi) : BaseViewModel() {
    var nameList = MutableLiveData<List<String>>()

    var photoList = MutableLiveData<List<FolderItem>>()

    /**
     * Set only by getCardType, so it holds no value until that method runs.
     */
    var cardTypes = MutableLiveData<List<CardTypeItem>>()

    /**
     * deleteFile, updateFile and insertFile replace this object instead of updating it, so keep no
     * long-lived reference to it.
     */
    var message = MutableLiveData<String>()

    var fileId = MutableLiveData<Long>()

    var photoBean = MutableLiveData<FolderItem>()

    val stretchRestoreResult = MutableLiveData<StretchRestoreResponse>()

    /**
     * 红酒结果
     */
    val redWineResult = MutableLiveData<RedWineResponse>()

    /**
     * 车质查询详情
     *
     */
    val carQualityResult = MutableLiveData<CarQualityResponse>()

    /**
     * 地址识别
     *
     */
    val locationResult = MutableLiveData<LocationIdentyResponse>()

    /**
     * 车辆识别
     *
     */
    val carIdentityResult = MutableLiveData<CarIdentityResponse>()

    /**
     * 印章识别
     *
     */
    val sealResult = MutableLiveData<SealIdentityResponse>()

    /**
     * 营业执照
     *
     */
    val businessLicenseResult = MutableLiveData<BusinessLicenseResponse>()

    /**
     * 红酒http
     *
     * @param access_token
     *          认证token
     * @param body
     *          请求参数
     * @return
     *          请求状态
     */
    fun queryRedWine(access_token: String, body: HashMap<String, String>) = launchLiveData {
        // withContext moves only the API call to the IO dispatcher. The when runs back on the
        // launching context, and LiveData.value may only be set on the main thread.
        when (val response = withContext(Dispatchers.IO) { vehicleApi.redWine(access_token, body) }) {
            is NetResult.Success -> {
                // Only a Success writes. Any other NetResult leaves redWineResult at its previous
                // value, and observers get no callback.
                redWineResult.value = response.data
            }
            else -> {}
        }
    }

    // 分页查询
    fun queryPage(page: Int, offset: Int) = launchLiveData {
        vehicleApi.queryPage(page, offset)
    }

    /**
     * 获取卡种
     */
    @SuppressLint("SuspiciousIndentation")
    fun getCardType() = launchLiveData {
        // The card types are fixed locally, with no network call. Of the nine entries, only the
        // first, 银行卡, gets true, and the other eight get false.
        val list = ArrayList<CardTypeItem>()
        with(list) {
            add(CardTypeItem("银行卡", true))
            add(CardTypeItem("身份证", false))
            add(CardTypeItem("户口本", false))
            add(CardTypeItem("户口本(双拼)", false))
            add(CardTypeItem("护照", false))
            add(CardTypeItem("驾驶证", false))
            add(CardTypeItem("行驶证", false))
            add(CardTypeItem("卡证", false))
            add(CardTypeItem("卡证(双拼)", false))
        }
        // A new list is assigned on each call, so repeated calls emit the same nine items again.
        cardTypes.value = list
    }

    /**
     * 地址识别
     *
     * @param access_token
     *              认证token
     * @param body
     *              请求参数
     */
    fun identifyLocation(access_token: String, body: HashMap<String, String>) = launchLiveData {
        when (val response = withContext(Dispatchers.IO) {
            vehicleApi.locationIdenty(access_token, body)
        }) {
            is NetResult.Success -> {
                locationResult.value = response.data
            }
            else -> {}
        }
    }

    /**
     * 车辆识别
     *
     * @param access_token
     *          认证token
     * @param body
     *          请求参数
     */
    fun identifyCar(access_token: String, body: HashMap<String, String>) = launchLiveData {
        when(val response = withContext(Dispatchers.IO) {
            vehicleApi.carIdenty(access_token, body)
        }) {
            is NetResult.Success -> {
                carIdentityResult.value = response.data
            }
            else -> {}
        }
    }

    //删除文件
    fun deleteFile(
        photoDaoBean: FolderItem,
        keyEvent: String
    ) = launchLiveData {
        // A fresh holder replaces message before the task starts. An observer must read message
        // again after calling deleteFile to see values set from here on.
        message = MutableLiveData()
        // launch returns at once, so the enclosing block finishes without waiting for
        // deleteFileTask. The task is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            deleteFileTask(photoDaoBean, keyEvent)
        }
    }


    //修改文件
    fun updateFile(photoDaoBean: FolderItem, keyEvent: String) = launchLiveData {
        message = MutableLiveData()
        viewModelScope.launch {
            updateFileTask(photoDaoBean, keyEvent)
        }
    }


    //查询文件
    fun queryFile(id: Int) = launchLiveData {
        // The new holder starts with no value, so observing it never shows a previously queried
        // record.
        photoBean = MutableLiveData()
        viewModelScope.launch {
            // QueryFileCall receives this ViewModel and the scope of the coroutine just launched.
            QueryFileCall(this@IdentityViewModel, id).invoke(this)
        }
    }

    /**
     * 车质查询
     *
     * @param access_token
     *          认证token
     * @param body
     *          请求参数
     * @return
     *          请求状态
     */
    fun carQuality(access_token: String, body: HashMap<String, String>) = launchLiveData {
        when (val response = withContext(Dispatchers.IO) { vehicleApi.carQuality(access_token, body) }) {
            is NetResult.Success -> {
                carQualityResult.value = response.data
            }
            else -> {}
        }
    }

    //查询全部文件
    fun queryFileList(filterText: String? = null) = launchLiveData {
        // No holder is replaced here. A null filterText, which is the default, is passed unchanged
        // to queryFileListTask.
        viewModelScope.launch {
            queryFileListTask(filterText)
        }
    }

    //插入新文件
    fun insertFile(photoDaoBean: FolderItem, keyEvent: String) = launchLiveData {
        // Both message and fileId get new instances, so observers of either must re-read the
        // property after calling insertFile.
        message = MutableLiveData()
        fileId = MutableLiveData()
        viewModelScope.launch {
            // The insert task takes keyEvent first, unlike deleteFile and updateFile.
            insertFileTask(keyEvent, photoDaoBean)
        }
    }

    /**
     * 拉伸还原
     *
     * @param access_token
     *          认证token
     * @param body
     *          请求参数
     */
    fun stretchRestore(access_token: String, body: HashMap<String, String>) = launchLiveData {
        // This follows the queryRedWine pattern: the IO call runs first, then stretchRestoreResult
        // is set only on NetResult.Success.
        when(val response = withContext(Dispatchers.IO) { vehicleApi.stretchRestore(access_token, body) }) {
            is NetResult.Success -> {
                stretchRestoreResult.value = response.data
            }
            else -> {}
        }
    }

    /**
     * 印章识别
     *
     * @param access_token
     *          认证token
     * @param body
     *          请求参数
     */
    fun sealIdenty(access_token: String, body: HashMap<String, String>) = launchLiveData {
        // Each successful call overwrites the previous seal response.
        when(val response = withContext(Dispatchers.IO) { vehicleApi.sealIdenty(access_token, body) }) {
            is NetResult.Success -> {
                sealResult.value = response.data
            }
            else -> {}
        }
    }
}
