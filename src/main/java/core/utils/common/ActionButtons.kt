package core.utils.common

import android.view.View

/** Binds a tap on a view to a listener. */
object ActionButtons {
    interface TabSelectListener {
        fun onSelected()
    }

    @JvmStatic
    fun bind(view: View, listener: TabSelectListener) {
        view.setOnClickListener { listener.onSelected() }
    }
}
