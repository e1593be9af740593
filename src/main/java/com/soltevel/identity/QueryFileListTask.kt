package com.soltevel.identity

/**
 * Replaces photoList wholesale with the returned list; nothing is merged.
 */
suspend fun IdentityViewModel.queryFileListTask() {
    // 读取当前文件列表
    photoList.value = vehicleApi.queryFileList()
}
