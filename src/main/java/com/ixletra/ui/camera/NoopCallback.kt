/*
 * Cancel listener that ignores cancellation; the stored mode is never read.
 */
package com.ixletra.ui.camera

import common.dialog.util.TipDialog

class NoopCallback(private val mode: Int) : TipDialog.OnCancelListener { override fun onCancel() { } }
