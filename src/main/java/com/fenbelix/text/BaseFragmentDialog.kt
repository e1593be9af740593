/*
 * Subclasses give a layout id and may override onInitView. onCreateView inflates the layout
 * without attaching it, because the fragment manager attaches it. onViewCreated then hands the
 * view to onInitView after super has run.
 */
package com.fenbelix.text

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/** Dialog fragment that inflates getLayoutId() and hands the view to onInitView. */
abstract class BaseFragmentDialog : DialogFragment() {
    abstract fun getLayoutId(): Int

    open fun onInitView(view: View, savedInstanceState: Bundle?) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onInitView(view, savedInstanceState)
    }
}
