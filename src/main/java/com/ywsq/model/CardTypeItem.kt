package com.ywsq.model

/** A card type offered by the camera screen. */
data class CardTypeItem(var type: String?, var isSelected: Boolean)
