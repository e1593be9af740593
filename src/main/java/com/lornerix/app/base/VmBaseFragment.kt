/*
 * Extends the lazy load so the view model from providerVMClass is assigned and setupContent runs
 * before setupViews and onPostSetup, letting those hooks use viewModel.
 */
package com.lornerix.app.base

import android.view.View

import com.soltevel.identity.base.BaseViewModel

abstract class VmBaseFragment<VM : BaseViewModel> : BaseFragment() {

    lateinit var viewModel: VM
    private val viewCache = mutableMapOf<Int, View>()

    override fun loadData() {
        viewModel = providerVMClass()
        setupContent()
        super.loadData()
    }


    /**
     * 初始化内容
     */
    protected abstract fun setupContent()

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    abstract fun providerVMClass(): VM

    override fun clearViewCache() {
        viewCache.clear()
    }
}
