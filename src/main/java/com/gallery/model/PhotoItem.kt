package com.gallery.model

/** One picked image: its path, whether it is chosen, and whether its choose mark shows. */
class PhotoItem {
    var path: String? = null
    var isChoose: Boolean = false
    var isShowChoose: Boolean = false
}
