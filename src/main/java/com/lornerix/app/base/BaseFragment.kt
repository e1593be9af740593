/*
 * Fragments load lazily and once: onCreateView inflates getLayoutId, and the first onResume while
 * not hidden runs setupViews then onPostSetup. The loaded flag blocks repeats on later resumes
 * until onDestroyView resets it, so a recreated view is set up again.
 */
package com.lornerix.app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    private var loaded = false

    override fun onCreateView(
        inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?
    ) = inflater.inflate(getLayoutId(), viewGroup, false)

    override fun onDestroyView() {
        super.onDestroyView()
        loaded = false // 重置加载状态
        clearViewCache() // 调用缓存清理
    }
    override fun onResume() {
        super.onResume()
        // A hidden fragment skips loading, and the check repeats on each resume until it runs.
        if (!loaded && !isHidden) {
            loadData()
            loaded = true // 标记为已加载
        }
    }

    protected open fun loadData() {
        setupViews()
        onPostSetup()
    }


    /**
     * 初始化界面
     */
    protected abstract fun setupViews()

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    protected abstract fun onPostSetup()


    /**
     * 清空视图缓存
     */
    protected open fun clearViewCache() {
        viewCache.clear()
    }

    private val viewCache = mutableMapOf<Int, View?>()

}
