package common.tools.core

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

object TopBarHelper {
    /** Pads the top bar by the status-bar height, so its content sits below the status bar. */
    @JvmStatic
    fun adjustTopBar(activity: Activity, bar: View) {
        bar.setPadding(bar.paddingLeft, bar.paddingTop + ImmersionBar.getStatusBarHeight(activity), bar.paddingRight, bar.paddingBottom)
    }

    @JvmStatic
    fun setStatusBar(activity: Activity, darkFont: Boolean) {
        ImmersionBar.with(activity).statusBarDarkFont(darkFont).init()
    }
}
