/*
 * Shared activity startup: onCreate applies the theme, sets the layout from getLayoutId, locks
 * portrait, styles the status and navigation bars, then calls initContent. By default initContent
 * runs initData and then onPostSetup. Subclasses supply the layout and those two hooks, and may
 * override setupStatusBar or initContent.
 */
package com.lornerix.app.base

import android.content.pm.ActivityInfo
import android.os.Bundle

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

import com.gyf.immersionbar.ImmersionBar
import com.hzyd.qr.ewmmsyq.R

import common.util.helper.ThemeHelper

abstract class BaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and setContentView so the inflated views use it.
        setTheme(ThemeHelper.getThemeId())
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
            null
        }
        setupStatusBar()
        initContent(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    protected open fun setupStatusBar() {
        with(ImmersionBar.with(this)) {
            statusBarDarkFont(true) // 设置状态栏字体为深色
            navigationBarColor(R.color.white) // 设置导航栏颜色
            init()
        }
    }

    protected open fun initContent(savedInstanceState: Bundle?) {
        initData(savedInstanceState)
        onPostSetup()
    }

    protected abstract fun initData(savedInstanceState: Bundle?)

    protected abstract fun onPostSetup()
}
