package com.soltevel.identity

/**
 * Replaces photoList wholesale with the returned list; nothing is merged. A non-empty filterText
 * keeps only the rows whose name contains it.
 */
suspend fun IdentityViewModel.queryFileListTask(filterText: String?) {
    // 读取当前文件列表
    photoList.value = vehicleApi.queryFileList().filter { filterText.isNullOrEmpty() || it.name?.contains(filterText) == true }
}
