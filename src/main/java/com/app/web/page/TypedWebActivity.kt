package com.app.web.page

import android.os.Bundle

/** The web page screen opened with a `type` (0 when not given). */
class TypedWebActivity : WebActivity() {
    var type = 0

    override fun initData(savedInstanceState: Bundle?) {
        type = intent.getIntExtra("type", 0)
        super.initData(savedInstanceState)
    }
}
