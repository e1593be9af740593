package com.obmeren.app.ui.result

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.hzyd.qr.ewmmsyq.R
import com.sun.net.httpserver.HttpServer
import core.utils.common.SpUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScanResultTest {
    private lateinit var server: HttpServer

    @Before
    fun setUp() {
        server = ApiStub.start(0)
        SpUtils.put("base_url_2", "http://127.0.0.1:${server.address.port}/")
    }

    @After
    fun tearDown() = server.stop(0)

    private fun lookUp(code: String): (Int) -> String {
        val intent = Intent().putExtra("scan_type", "txt").putExtra("scan_content", code).putExtra("isBar", true)
        val screen = Robolectric.buildActivity(ScanResultActivity::class.java, intent).setup().get()
        val row = { id: Int -> screen.findViewById<TextView>(id).text.toString() }
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (row(R.id.tv_name).isNotEmpty()) return row
            Thread.sleep(20)
        }
        return row
    }

    @Test
    fun barcodeLookupFillsTheRows() {
        val row = lookUp("4006381333931")
        assertTrue(SpUtils.getString("appkey")!!.isNotEmpty())
        assertEquals("商品名称：荧光笔", row(R.id.tv_name))
        assertEquals("商品/品名：书写家", row(R.id.tv_brand))
        assertEquals("价格：无", row(R.id.tv_price))
        assertEquals("原产国：德国", row(R.id.tv_origincountry))
    }

    @Test
    fun unknownCodeLeavesTheRows() {
        val row = lookUp("1234567890128")
        assertEquals("", row(R.id.tv_name))
        assertEquals("", row(R.id.tv_company))
    }
}
