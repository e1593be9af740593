/*
 * Each recognition method passes token and body unchanged to the matching IdentyService call
 * inside safeApiCall, so callers branch on the returned NetResult. Each document method forwards
 * to the FolderDao this object owns. These are suspend functions but switch no thread, so the
 * database work runs on the caller's dispatcher.
 */
package data.repository.api

import android.content.Context
import app.util.data.safeApiCall
import app.verify.IdentyService
import com.ywsq.model.CarQualityResponse
import com.ywsq.model.LocationIdentyResponse
import com.ywsq.model.RedWineResponse
import com.ywsq.model.StretchRestoreResponse
import com.ywsq.model.net.NetResult
import data.local.db.FolderDao
import data.local.db.FolderItem
import data.remote.model.response.identity.CarIdentityResponse
import data.remote.model.response.identity.SealIdentityResponse
import java.util.HashMap

/**
 * The repository behind IdentityViewModel: the recognitions go to the server through IdentyService
 * (a failure becomes NetResult.Error), the documents to the local database.
 */
class VehicleApi(context: Context) {
    private val service = IdentyService()
    /**
     * There is one FolderDao per VehicleApi, and ViewModelUtil builds a new VehicleApi for each
     * IdentityViewModel it creates.
     */
    private val folderDao = FolderDao(context)

    suspend fun redWine(token: String, body: HashMap<String, String>): NetResult<RedWineResponse> =
        safeApiCall { service.redWine(token, body) }

    suspend fun stretchRestore(token: String, body: HashMap<String, String>): NetResult<StretchRestoreResponse> =
        safeApiCall { service.stretchRestore(token, body) }

    suspend fun sealIdenty(token: String, body: HashMap<String, String>): NetResult<SealIdentityResponse> =
        safeApiCall { service.sealIdenty(token, body) }

    suspend fun carIdenty(token: String, body: HashMap<String, String>): NetResult<CarIdentityResponse> =
        safeApiCall { service.carIdenty(token, body) }

    suspend fun locationIdenty(token: String, body: HashMap<String, String>): NetResult<LocationIdentyResponse> =
        safeApiCall { service.locationIdenty(token, body) }

    suspend fun carQuality(token: String, body: HashMap<String, String>): NetResult<CarQualityResponse> =
        safeApiCall { service.carQuality(token, body) }

    /**
     * Returns the new row id as a Long, while FolderItem.id and queryFile use an Int, so the value
     * needs converting to look the row up.
     */
    suspend fun insertFile(item: FolderItem): Long = folderDao.insert(item)

    suspend fun updateFile(item: FolderItem) = folderDao.update(item)

    suspend fun deleteFile(item: FolderItem) = folderDao.delete(item)

    suspend fun queryFile(id: Int): FolderItem? = folderDao.query(id)

    suspend fun queryFileList(): List<FolderItem> = folderDao.queryAll()

    /**
     * page is the row limit and offset the number of rows skipped: 20 and 40 give rows 41 to 60 in
     * id order.
     */
    suspend fun queryPage(page: Int, offset: Int): List<FolderItem> = folderDao.queryPage(page, offset)
}
