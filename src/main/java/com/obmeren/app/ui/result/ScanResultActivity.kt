/*
 * Shows the result of a scan by revealing one of the wifi, url or text/barcode panels, chosen by
 * the "scan_type" extra and filled from the launching intent's extras. Copy buttons put the shown
 * value on the clipboard, but only when runIfAllowed lets the block run, and the url panel can
 * also open the link. For a barcode, queryBarData needs a network connection and an "appkey"
 * stored in SpUtils. Without the key, fetchAppKey requests one, stores it and calls queryBarData
 * again. The lookup runs in lifecycleScope, writes each product field into its view and then loads
 * the product picture with Glide.
 */
package com.obmeren.app.ui.result

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.imageview.ShapeableImageView
import com.hzyd.qr.ewmmsyq.R
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import com.lornerix.app.base.BaseActivity

import app.network.data.ServiceBuilder
import core.ads.common.loadBanner
import core.ext.activity.runIfAllowed
import core.utils.common.ActionButtons
import common.util.core.NetworkUtil
import core.utils.common.SpUtils
import common.util.core.ToastUtil
import common.tools.core.TopBarHelper

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The class has no fields of its own; all input comes from intent extras and SpUtils, and all view
 * setup happens in initData.
 */
class ScanResultActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_scan_result

    /**
     * Nothing is done after setup, so the screen is complete once initData returns.
     */
    override fun onPostSetup() {}

    @SuppressLint("SetTextI18n")
    override fun initData(savedInstanceState: Bundle?) {

        TopBarHelper.adjustTopBar(this, findViewById<RelativeLayout>(R.id.ry_title))
        loadBanner(findViewById<FrameLayout>(R.id.fy_scan_result))

        // The method reference works because onBackClick takes a nullable View, which matches the
        // click listener signature.
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(::onBackClick)

        // A missing or unrecognised type matches no branch, so no result panel is shown; only the
        // top bar, banner and back button are set up.
        when (intent.getStringExtra("scan_type")) {

            "wifi" -> {
                findViewById<LinearLayout>(R.id.ly_wifi).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_wifi_name).text =
                    "名称：" + intent.getStringExtra("ssid")
                // The password is read once into a local so that the label and the copy button
                // always use the same value.
                val password: String? = intent.getStringExtra("password")
                findViewById<TextView>(R.id.tv_wifi_password).text = "密码：$password"
                findViewById<TextView>(R.id.tv_wifi_way).text =
                    "加密方式：" + intent.getStringExtra("type")
                ActionButtons.bind(findViewById<TextView>(R.id.iv_copy_password), object : ActionButtons.TabSelectListener {
                    override fun onSelected() {
                        this@ScanResultActivity.runIfAllowed {
                            val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                            cmb.setPrimaryClip(ClipData.newPlainText("wifi密码", password))
                            ToastUtil.show("复制成功")
                        }
                    }
                })
            }

            "url" -> {
                findViewById<LinearLayout>(R.id.ly_url).visibility = View.VISIBLE
                // The url is captured by both the copy and the open listeners, so both act on the
                // value read here.
                val url: String? = intent.getStringExtra("scan_content")
                findViewById<TextView>(R.id.tv_url).text = "网址：$url"
                ActionButtons.bind(findViewById<TextView>(R.id.tv_copy_url), object : ActionButtons.TabSelectListener {
                    override fun onSelected() {
                        this@ScanResultActivity.runIfAllowed {
                            val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                            cmb.setPrimaryClip(ClipData.newPlainText("url", url))
                            ToastUtil.show("复制成功")
                        }
                    }
                })
                ActionButtons.bind(findViewById<TextView>(R.id.tv_open_url), object : ActionButtons.TabSelectListener {
                    override fun onSelected() {
                        // Any exception shows a toast instead of crashing, for example when no
                        // installed app can handle the parsed URI.
                        try {
                            val actionView = Intent()
                            actionView.action = Intent.ACTION_VIEW
                            val content_url = Uri.parse(url)
                            actionView.data = content_url
                            startActivity(actionView)
                        } catch (e: Exception) {
                            Toast.makeText(this@ScanResultActivity, "打开链接失败", Toast.LENGTH_SHORT).show()
                        }
                    }
                })
            }

            "txt" -> {
                //是否是条形码
                val content: String? = intent.getStringExtra("scan_content")
                // The flag defaults to false, so a text scan without it is shown as plain text
                // rather than looked up.
                if (intent.getBooleanExtra("isBar", false)) {
                    findViewById<TextView>(R.id.tv_title).text = "条形码内容"
                    findViewById<LinearLayout>(R.id.ly_bar).visibility = View.VISIBLE
                    queryBarData(content)
                } else {
                    findViewById<LinearLayout>(R.id.ly_txt).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_txt).text = "内容：$content"
                    ActionButtons.bind(findViewById<TextView>(R.id.tv_copy_txt), object : ActionButtons.TabSelectListener {
                        override fun onSelected() {
                            this@ScanResultActivity.runIfAllowed {
                                val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                                cmb.setPrimaryClip(ClipData.newPlainText("txt", content))
                                ToastUtil.show("复制成功")
                            }
                        }
                    })
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun queryBarData(content: String?) {
        // With no connection the method returns before the key check, so no key is fetched while
        // offline either.
        if (!NetworkUtil.isConnected()) {
            ToastUtil.show("当前网络错误，请检查网络")
            return
        }
        val appKey: String? =
            SpUtils.getString("appkey")
        // Without a stored key no lookup is made here. The key is fetched first, and its callback
        // calls this method again once a key came back.
        if (appKey.isNullOrEmpty()) {
            fetchAppKey()
            return
        }
        // This check comes after the key check, so a missing key is still fetched for empty
        // content, and the retry from the callback then stops here.
        if (content.isNullOrEmpty()) {
            ToastUtil.show("该条形码不存在，请重新扫码")
            return
        }
        // Coroutines on the main dispatcher let the result be written straight into the views
        // after the call returns; the screen's scope cancels the request when it is destroyed.
        lifecycleScope.launch {
            try {
                val barcodeService =
                    ServiceBuilder(2).create()
                // content!! cannot fail because content was checked non-empty above; the key is
                // read from SpUtils again and not from the local appKey.
                val response = barcodeService.queryBarcode(SpUtils.getString("appkey"), content!!)
                // A non-zero status or a missing result leaves the barcode panel unfilled without
                // any message to the user.
                if (response.status != 0 || response.result == null) return@launch
                // Every field below follows the same rule: a null or empty value is shown as "无"
                // after its label, otherwise the value itself is shown.
                findViewById<TextView>(R.id.tv_brand).text =
                    "商品/品名：" + if (response.result!!
                            .brand.isNullOrEmpty()
                    ) "无" else response.result!!.brand
                findViewById<TextView>(R.id.tv_name).text =
                    "商品名称：" + if (response.result!!
                            .name.isNullOrEmpty()
                    ) "无" else response.result!!.name
                findViewById<TextView>(R.id.tv_company).text =
                    "厂商：" + if (response.result!!
                            .company.isNullOrEmpty()
                    ) "无" else response.result!!.company
                findViewById<TextView>(R.id.tv_price).text =
                    "价格：" + if (response.result!!
                            .price.isNullOrEmpty()
                    ) "无" else response.result!!.price
                findViewById<TextView>(R.id.tv_type).text =
                    "规格：" + if (response.result!!
                            .type.isNullOrEmpty()
                    ) "无" else response.result!!.type
                findViewById<TextView>(R.id.tv_bar).text =
                    "条形码：" + if (response.result!!
                            .barcode.isNullOrEmpty()
                    ) "无" else response.result!!.barcode
                findViewById<TextView>(R.id.unspsc).text =
                    "UNSPSC分类：" + if (response.result!!
                            .unspsc.isNullOrEmpty()
                    ) "无" else response.result!!.unspsc
                findViewById<TextView>(R.id.tv_origincountry).text =
                    "原产国：" + if (response.result!!
                            .origincountry.isNullOrEmpty()
                    ) "无" else response.result!!.origincountry
                // Only this label adds a trailing space after the value.
                findViewById<TextView>(R.id.tv_packagetype).text =
                    "包装类型：" + (if (response.result!!
                            .packagetype.isNullOrEmpty()
                    ) "无" else response.result!!.packagetype) + " "
                // The same default image is shown while the picture loads and when loading fails.
                val options = RequestOptions()
                    .placeholder(R.mipmap.icon_good_defalut)
                    .error(R.mipmap.icon_good_defalut)
                Glide.with(this@ScanResultActivity)
                    .load(response.result!!.pic)
                    .apply(options)
                    .into(findViewById<ShapeableImageView>(R.id.iv_good))
            } catch (e: Exception) {
                // Cancellation, which happens when the screen is destroyed mid-request, ends the
                // coroutine without a toast; all other failures show the retry message.
                if (e !is CancellationException) ToastUtil.show("查询失败，请稍后重试")
            }
        }
    }

    /**
     * The key request is asynchronous, and its result comes back through the callback object
     * passed here.
     */
    private fun fetchAppKey() {
        KeyInfro.getAcccount(
            "YOUR_APP_ID",
            false, "YOUR_ACCOUNT_KEY",
            object : AccountCallBack {
                override fun jishuInfro(result: String?) {
                    // The result is stored even when it is null or empty, overwriting any earlier
                    // value.
                    SpUtils.put(
                        "appkey",
                        result
                    )
                    // The query is retried only for a non-empty key, so an empty answer cannot
                    // start an endless cycle of fetch and query; the content is read from the
                    // intent again, not passed through.
                    if (!result.isNullOrEmpty()) queryBarData(intent.getStringExtra("scan_content"))
                }
            })
    }

    /**
     * The flag is written on every pause, not only the first one.
     */
    override fun onPause() {
        super.onPause()
        SpUtils.put(
            "isFirst",
            true
        )
    }


    /**
     * Finishing the activity returns the user to whichever screen started it.
     */
    fun onBackClick(v: View?) {
        finish()
    }


}
