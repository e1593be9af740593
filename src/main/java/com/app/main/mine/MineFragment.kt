/*
 * A BaseFragment that supplies fragment_mine as its layout and wires its two entries in
 * setupViews. The documents entry starts FolderActivity, and the messages entry shows a dialog
 * fragment.
 */
package com.app.main.mine

import android.content.Intent
import android.view.View
import com.app.main.MessageDialogFragment
import com.hzyd.qr.ewmmsyq.R
import com.lornerix.app.base.BaseFragment
import com.lornerix.home.FolderActivity

/** The fourth tab: 我的文档 opens the documents, 我的消息 shows the messages. */
class MineFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_mine

    override fun setupViews() {
        // requireView throws IllegalStateException if the view does not exist yet, so setupViews
        // relies on running after the view is created.
        requireView().findViewById<View>(R.id.tv_mine_docs).setOnClickListener {
            startActivity(Intent(requireContext(), FolderActivity::class.java))
        }
        requireView().findViewById<View>(R.id.tv_mine_message).setOnClickListener {
            // Using childFragmentManager ties the dialog to this fragment's lifecycle.
            MessageDialogFragment().show(childFragmentManager, "message")
        }
    }

    override fun onPostSetup() {}
}
