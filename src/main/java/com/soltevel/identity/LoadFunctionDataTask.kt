/*
 * Fills nameList with function names: all three defaults when isagin is 0, otherwise only the one
 * matching contentType.
 */
package com.soltevel.identity

fun IdentityViewModel.loadFunctionDataTask(isagin: Int, contentType: Int) {
    // 默认添加 文件扫描、空名称、文字识别
    val arrays = ArrayList<String>()
    if (isagin != 0) {
        // A contentType outside 0..2 adds nothing, so nameList becomes empty.
        when (contentType) {
            0 -> arrays.add("文件扫描")
            1 -> arrays.add("")
            2 -> arrays.add("文字识别")
        }
    } else {
        arrays.add("文件扫描")
        arrays.add("")
        arrays.add("文字识别")
    }
    // 返回 功能 名称 数据列表
    nameList.value = arrays
}
