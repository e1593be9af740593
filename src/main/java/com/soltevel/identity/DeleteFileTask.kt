/*
 * Deletes the record through vehicleApi and, once that returns, posts keyEvent to message.
 */
package com.soltevel.identity

import data.local.db.FolderItem

suspend fun IdentityViewModel.deleteFileTask(photoDaoBean: FolderItem, keyEvent: String) {
    // 删除照片记录
    vehicleApi.deleteFile(photoDaoBean)
    message.value = keyEvent
}
