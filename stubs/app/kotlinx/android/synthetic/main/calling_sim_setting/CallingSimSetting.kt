/*
 * Stands in for the Kotlin synthetic view accessors (kotlin-android-extensions, removed from current
 * Kotlin) of layout calling_sim_setting, as FakeCallSettingsFragment uses them: each property looks
 * the view up by id in the fragment's view.
 */
package kotlinx.android.synthetic.main.calling_sim_setting

import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.hzyd.qr.ewmmsyq.R

val Fragment.cb_ring: CheckBox get() = requireView().findViewById(R.id.cb_ring)
val Fragment.cb_shock: CheckBox get() = requireView().findViewById(R.id.cb_shock)
val Fragment.rl_select_time: RelativeLayout get() = requireView().findViewById(R.id.rl_select_time)
val Fragment.rl_select_style: RelativeLayout get() = requireView().findViewById(R.id.rl_select_style)
val Fragment.rl_select_people: RelativeLayout get() = requireView().findViewById(R.id.rl_select_people)
val Fragment.rl_select_number: RelativeLayout get() = requireView().findViewById(R.id.rl_select_number)
val Fragment.tv_ml_click: TextView get() = requireView().findViewById(R.id.tv_ml_click)
val Fragment.tv_time: TextView get() = requireView().findViewById(R.id.tv_time)
val Fragment.tv_style: TextView get() = requireView().findViewById(R.id.tv_style)
val Fragment.tv_people: TextView get() = requireView().findViewById(R.id.tv_people)
val Fragment.tv_number: TextView get() = requireView().findViewById(R.id.tv_number)
val Fragment.fl_a_container: FrameLayout get() = requireView().findViewById(R.id.fl_a_container)
