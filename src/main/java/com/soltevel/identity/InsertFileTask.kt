/*
 * Inserts a record through vehicleApi; the three listed keys store the returned id in fileId
 * instead of posting keyEvent to message.
 */
package com.soltevel.identity

import data.local.db.FolderItem

suspend fun IdentityViewModel.insertFileTask(keyEvent: String, photoDaoBean: FolderItem) {
    // 插入照片记录
    if (keyEvent == "save_id_insert" || keyEvent == "complate_insert_flod" || keyEvent == "save_tensile_insert") {
        fileId.value = vehicleApi.insertFile(photoDaoBean)
    } else {
        vehicleApi.insertFile(photoDaoBean)
        message.value = keyEvent
    }
}
