/*
 * Updates the record through vehicleApi and, once that returns, posts keyEvent to message.
 */
package com.soltevel.identity

import data.local.db.FolderItem

suspend fun IdentityViewModel.updateFileTask(photoDaoBean: FolderItem, keyEvent: String) {
    // 更新文件记录
    vehicleApi.updateFile(photoDaoBean)
    message.value = keyEvent
}
