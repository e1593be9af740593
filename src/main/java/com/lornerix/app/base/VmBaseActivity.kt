package com.lornerix.app.base

import android.os.Bundle

import com.soltevel.identity.base.BaseViewModel

abstract class VmBaseActivity<VM : BaseViewModel> : BaseActivity() {

    lateinit var viewModel: VM

    /**
     * The view model is created before initComponents, initData and onPostSetup, so all of them
     * may use viewModel.
     */
    override fun initContent(bundle: Bundle?) {
        viewModel = createViewModel()
        initComponents()
        super.initContent(bundle)
    }

    abstract fun createViewModel(): VM // 强制子类创建自己的ViewModel


    /**
     * 初始化界面
     */
    protected abstract fun initComponents()
}
