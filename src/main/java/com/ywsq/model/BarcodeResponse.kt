package com.ywsq.model

/** The server's answer to a barcode lookup: status 0 with the product, else non-zero. */
data class BarcodeResponse(val status: Int = 0, val msg: String? = null, val result: BarcodeResult? = null)

data class BarcodeResult(
    val brand: String? = null,
    val name: String? = null,
    val company: String? = null,
    val price: String? = null,
    val type: String? = null,
    val barcode: String? = null,
    val unspsc: String? = null,
    val origincountry: String? = null,
    val packagetype: String? = null,
    val pic: String? = null
)
