/*
 * Launches EditorActivity for a result with the activity's photo, data type and card type, marking
 * the launch as an edit.
 */
package com.lornerix.home

import android.content.Intent
import com.lornerix.editor.EditorActivity

class OpenEditorAction(val activity: PhotoEditActivity) : () -> Unit {
    override fun invoke() {
        // The result returns to the activity under request code 1008.
        activity.startActivityForResult(
            Intent(activity, EditorActivity::class.java)
                .putExtra("photos", activity.photo)
                .putExtra("contentType", activity.dataType)
                .putExtra("cardType", activity.typeName)
                .putExtra("isEdit", true), 1008)
    }
}
