/*
 * Stand-in for the removed Kotlin synthetic view accessors (kotlin-android-extensions) of the
 * photo screen's layout: one findViewById property per view id that the code reads through
 * `kotlinx.android.synthetic.main.activity_photo_edit.*`. The screen inflates
 * R.layout.activity_photo_content, which holds these ids.
 */
package kotlinx.android.synthetic.main.activity_photo_edit

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hzyd.qr.ewmmsyq.R

val Activity.tv_right: TextView get() = findViewById(R.id.tv_right)
val Activity.tv_left: TextView get() = findViewById(R.id.tv_left)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.tv_delete: TextView get() = findViewById(R.id.tv_delete)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.ly_buttom: LinearLayout get() = findViewById(R.id.ly_buttom)
val Activity.rly_photo: RelativeLayout get() = findViewById(R.id.rly_photo)
val Activity.ry_photo_choose: RecyclerView get() = findViewById(R.id.ry_photo_choose)
