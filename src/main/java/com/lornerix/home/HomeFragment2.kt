/*
 * Home screen fragment that links its tool icons to other screens and keeps an editable recipe
 * list backed by RecipeStore. setupViews binds every click handler and fills the list. It also
 * sets two SpUtils flags that onResume then clears, so an insert ad and an identify hint each run
 * once after each setup. Most screen launches and every dialog open only inside a runIfAllowed
 * block. Every add, edit or delete path ends in updateEmptyState, which re-reads the store and
 * switches between the list and the empty layout.
 */
package com.lornerix.home

import android.content.Intent
import android.graphics.Paint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alsalin.dmqp.adapter.RecipeAdapter
import com.lornerix.app.base.BaseFragment
import com.ixletra.ui.camera.ComicCameraActivity
import com.galtevik.maker.ui.QrGeneratorActivity
import com.obmeren.app.ui.result.ScanActivity
import com.app.ui.feedback.SettingsActivity
import com.hzyd.qr.ewmmsyq.R
import core.ads.common.loadInsertAd
import core.ads.common.rewardAdId
import core.ads.common.showRewardAd
import core.ext.activity.runIfAllowed
import core.module.common.recipe.DeleteConfirmDialog
import core.module.common.recipe.Recipe
import core.module.common.recipe.RecipeEditDialog
import core.module.common.recipe.RecipeStore
import app.browser.WebLauncher
import core.utils.common.ActionButtons
import core.utils.common.SpUtils
import core.utils.common.TimeUtils
import common.tools.ext.ClickHelper
import common.util.helper.ActivityHelper
import navigation.common.common.support.ActivityNavigator

class HomeFragment2 : BaseFragment() {

    /**
     * Stays null until setupViews creates it, so updateEmptyState's safe call skips the list
     * refresh if it runs earlier.
     */
    private var adapter: RecipeAdapter? = null

    /**
     * The contentType number is passed through unchanged as the "contentType" extra, and the
     * camera screen starts only inside the runIfAllowed block.
     */
    fun openContent(contentType: Int) {
        requireActivity().runIfAllowed {
            startActivity(
                Intent(
                    requireContext(),
                    ComicCameraActivity::class.java
                ).putExtra(
                    "contentType",
                    contentType
                )
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun onPostSetup() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Chooses the visible view by the store's current size, so with one recipe the list shows and
     * gets the full store contents. With zero recipes the empty layout shows and the adapter keeps
     * its old items behind the hidden list.
     */
    fun updateEmptyState() {
        val llEmpty = requireView().findViewById<LinearLayout>(R.id.ll_empty)
        val rvCookbook=requireView().findViewById<RecyclerView>(R.id.rv_cookbook)
        if (RecipeStore.getRecipes().size > 0) {
            llEmpty.visibility = View.GONE
            rvCookbook.visibility = View.VISIBLE
            adapter?.setList(RecipeStore.getRecipes())
        } else {
            llEmpty.visibility = View.VISIBLE
            rvCookbook.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // The insert ad is loaded only on the first resume after setup
        if (SpUtils.getBoolean("isFirst1")) {
            // Clearing the flag before loading means later resumes skip the ad until setupViews
            // sets it again.
            SpUtils.put("isFirst1", false)
            requireActivity().loadInsertAd(
                requireView().findViewById<FrameLayout>(R.id.fl_container)
            )
        }
        // Same once-per-setup pattern as the ad flag, here for the identify hint anchored to
        // fy_identify.
        if (SpUtils.getBoolean("is_identify")) {
            SpUtils.put("is_identify", false)
            ActivityHelper.showIdentifyHint(requireActivity(), requireView().findViewById(R.id.fy_identify))
        }
    }

    override fun setupViews() {
        // Setting both flags here re-arms the ad and the hint each time the views are set up.
        SpUtils.put("isFirst1", true)
        SpUtils.put("is_identify", true)
        // Each view id is paired with a fixed content type number, and a click forwards that
        // number to openContent.
        for ((id, type) in listOf(R.id.im_fun_dbsb to 8, R.id.im_fun_yzsb to 10, R.id.im_fun_cxsb to 9, R.id.im_fun_clhgzsb to 7)) {
            ClickHelper.setOnClick(requireView().findViewById(id)) { openContent(type) }
        }
        ActionButtons.bind(requireView().findViewById<ImageView>(R.id.im_home_setting),
            object : ActionButtons.TabSelectListener {
                override fun onSelected() {
                    ActivityNavigator.start(
                        requireActivity(),
                        SettingsActivity::class.java,
                    )
                }
            })
        ActionButtons.bind(requireView().findViewById<ImageView>(R.id.im_fun_smcj),
            object : ActionButtons.TabSelectListener {
                override fun onSelected() {
                    // The scan screen is not started directly: the launch is the callback given to
                    // showRewardAd, which also receives the reward ad id and the value 1.
                    requireActivity().showRewardAd(
                        rewardAdId(),
                        1
                    ) {
                        requireActivity().runIfAllowed {
                            startActivity(
                                Intent(
                                    requireActivity(),
                                    ScanActivity::class.java
                                ).putExtra("scanTitle", "扫描条形码")
                                    .putExtra("scanType", 2)
                            )
                        }
                    }
                }
            })
        ActionButtons.bind(requireView().findViewById<ImageView>(R.id.im_fun_wztq),
            object : ActionButtons.TabSelectListener {
                override fun onSelected() {
                    openContent(2)
                }
            })
        ActionButtons.bind(requireView().findViewById<ImageView>(R.id.im_fun_ewmzz),
            object : ActionButtons.TabSelectListener {
                override fun onSelected() {
                    requireActivity().runIfAllowed {
                        startActivity(
                            Intent(
                                requireActivity(),
                                QrGeneratorActivity::class.java
                            )
                        )
                    }
                }
            })
        // Assigning flags replaces the paint's whole flag set with the underline flag.
        requireView().findViewById<TextView>(R.id.tv_home_bah).paint.flags =
            Paint.UNDERLINE_TEXT_FLAG
        ActionButtons.bind(requireView().findViewById<TextView>(R.id.tv_home_bah),
            object : ActionButtons.TabSelectListener {
                override fun onSelected() {
                    requireActivity().runIfAllowed {
                        WebLauncher.openWebPage(
                            requireContext(), "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                            "备案"
                        )
                    }
                }
            })
        // The time is read once during setup and is not refreshed on later resumes.
        requireView().findViewById<TextView>(R.id.tv_time).setText("时间：" + TimeUtils.getCurrentTime())

        requireView().findViewById<RecyclerView>(R.id.rv_cookbook).layoutManager=LinearLayoutManager(requireActivity())
        adapter = RecipeAdapter(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.rv_cookbook).adapter=adapter
        updateEmptyState()
        // Inside this lambda, adapter is the callback's own parameter, and the item at the clicked
        // position is cast to Recipe.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            // 获取对应 data
            val recipe = adapter.getItem(position) as Recipe
            when (view.id) {
                R.id.iv_delete -> requireActivity().runIfAllowed {
                    var dialog= DeleteConfirmDialog(requireActivity())
                    dialog.setOnConfirmListener(object : DeleteConfirmDialog.OnConfirmListener {
                        override fun onConfirm() {
                            // The list is refreshed after the delete, so removing the last recipe
                            // switches the screen to the empty layout.
                            RecipeStore.delete(recipe)
                            updateEmptyState()
                        }

                    })
                    dialog.show()
                }

                R.id.rootView -> requireActivity().runIfAllowed {
                    // Opens the dialog on the existing recipe. The save listener does nothing, and
                    // the refresh is tied to dismissal instead, so closing the dialog by any path
                    // reloads the list.
                    var dialog= RecipeEditDialog(requireActivity(),recipe)
                    dialog.setOnSaveListener(object : RecipeEditDialog.OnSaveListener {
                        override fun onSaved() {

                        }

                    })
                    dialog.show()
                    dialog.setOnDismissListener {
                        updateEmptyState()
                    }
                }
            }
        }


        ActionButtons.bind(requireView().findViewById<ImageView>(R.id.iv_add),
            object : ActionButtons.TabSelectListener {
                override fun onSelected() {
                    requireActivity().runIfAllowed {
                        // Built without a recipe, so it creates a new one. Here the list refreshes
                        // only through onSaved, and closing the dialog without saving leaves the
                        // view as it was.
                        var dialog= RecipeEditDialog(requireActivity())
                        dialog.setOnSaveListener(object : RecipeEditDialog.OnSaveListener {
                            override fun onSaved() {
                                updateEmptyState()
                            }

                        })
                        dialog.show()
                    }
                }
            })
    }
}
