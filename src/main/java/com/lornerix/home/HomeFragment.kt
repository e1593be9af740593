/*
 * Home screen whose setupViews wires four tiles, each starting ComicCameraActivity with a
 * different contentType extra inside a runIfAllowed block. Views come from findCachedView, which
 * keeps non-null findViewById results until onDestroyView. A preference flag shows the identify
 * hint once per view setup.
 */
package com.lornerix.home

import android.content.Intent
import android.view.View

import com.hzyd.qr.ewmmsyq.R
import com.ixletra.ui.camera.ComicCameraActivity
import com.lornerix.app.base.BaseFragment

import common.util.helper.ActivityHelper
import common.tools.ext.ClickHelper
import core.ext.activity.runIfAllowed
import core.utils.common.SpUtils

class HomeFragment : BaseFragment() {

    private val viewCache = mutableMapOf<Int, View?>()

    /**
     * 跳转到识别页面
     */
    private fun startActivityForType(contentType: Int) {
        requireActivity().runIfAllowed {
            startActivity(
                Intent(
                    requireContext(),
                    ComicCameraActivity::class.java
                ).apply {
                    putExtra("contentType", contentType)
                })

        }
    }

    override fun onResume() {
        super.onResume()
        // When BaseFragment.onResume has just run setupViews, which stored true, the hint shows
        // and the flag is cleared. Later resumes read false and skip it.
        val isFirst = SpUtils.getBoolean("is_identify")
        if (isFirst) {
            SpUtils.put("is_identify", false)
            ActivityHelper.showIdentifyHint(requireActivity(), findCachedView(R.id.fy_identify) as android.widget.FrameLayout)
        }
    }

    override fun setupViews() {
        SpUtils.put("is_identify", true)

        ClickHelper.setOnClick(findCachedView(R.id.im_fun_dbsb) as android.widget.RelativeLayout) {
            startActivityForType(8)
        }
        ClickHelper.setOnClick(findCachedView(R.id.im_fun_yzsb) as android.widget.RelativeLayout) {
            startActivityForType(10)
        }
        ClickHelper.setOnClick(findCachedView(R.id.im_fun_cxsb) as android.widget.RelativeLayout) {
            startActivityForType(9)
        }


        ClickHelper.setOnClick(findCachedView(R.id.im_fun_clhgzsb) as android.widget.RelativeLayout) {
            startActivityForType(7)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Returns null when the fragment has no view or the id is absent. Nulls are not cached, so the
     * lookup is retried on the next call.
     */
    fun findCachedView(i: Int): View? {
        var view = viewCache[i]
        if (view == null) {
            view = getView()?.findViewById<View>(i)
            if (view != null) {
                viewCache[i] = view
            }
        }
        return view
    }

    override fun getLayoutId() = R.layout.fragment_home

    override fun onPostSetup() {

    }

    override fun clearViewCache() {
        viewCache.clear()
    }
}
