/*
 * Lets the user set up a simulated incoming call (delay, style, caller name, number and two
 * checkbox options) and sends the result to the call simulator over EventBus. Delay and style come
 * back from two picker activities through onActivityResult and are kept in time and style.
 * PickerDialog callbacks write name and number straight into their text views. The confirm button
 * posts Dialing, copies the delay into CallSimulator, then posts a Settings or Updated event
 * chosen by the simulator's current state.
 */
package com.galtevik.app.activity

import android.content.Intent
import com.hzyd.qr.ewmmsyq.R
import com.lornerix.app.base.BaseFragment
import core.call.sim.model.CallEvents
import core.call.sim.model.CallSimulator
import core.call.sim.model.PickerDialog
import common.util.core.ToastUtil
import core.ads.common.loadBanner
import core.ext.activity.runIfAllowed
import core.utils.common.ActionButtons
import core.utils.common.SpUtils
import kotlinx.android.synthetic.main.calling_sim_setting.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class
FakeCallSettingsFragment: BaseFragment(){
    // Delay in seconds, starting at 5; it is nullable because onActivityResult assigns it from
    // data?.getIntExtra.
    var time: Int? = 5
    // Style number, starting at 1 and assigned the same way as time; it is sent with every event
    // built in postCurrentSettings.
    var style: Int? = 1
    override fun getLayoutId(): Int {
        return R.layout.calling_sim_setting
    }

    override fun setupViews() {
        // Raises the flag that onResume reads and clears, so the banner loads on the first resume
        // after setup and not on later resumes.
        SpUtils.put("is_mu",true)
        // Registration here is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this)
        // A run in progress is stopped: the state goes back to Dialing with zero delay and running
        // becomes false, so this screen starts from a fresh simulator state.
        if (CallSimulator.running) {
            CallSimulator.state = CallEvents.Dialing
            CallSimulator.delay = 0
            CallSimulator.running = false
        }
        cb_ring.setOnCheckedChangeListener { _, b ->
            requireActivity().runIfAllowed {
            }
        }
        ActionButtons.bind(rl_select_time, object : ActionButtons.TabSelectListener {
            override fun onSelected() {
                requireActivity().runIfAllowed {
                    // Both pickers use request code 101, and onActivityResult tells them apart by
                    // result code, 102 for time and 103 for style.
                    startActivityForResult(Intent(requireContext(), TimePickActivity::class.java).apply {
                        // The delay is read back from the label by dropping its last two
                        // characters, the suffix added in onActivityResult; the three-character
                        // label for 5 keeps only "5", which parses to 5.
                        putExtra("time",tv_time.text.toString().subSequence(0,tv_time.text.length-2).toString().toInt())
                    }, 101)
                }
            }
        })
        ActionButtons.bind(rl_select_style, object : ActionButtons.TabSelectListener {
            override fun onSelected() {
                requireActivity().runIfAllowed {
                    startActivityForResult(Intent(requireContext(), StylePickActivity::class.java).apply {
                        // Only the label's final character is parsed, so the label for style 1
                        // yields the extra 1.
                        putExtra("style",tv_style.text.toString()
                            .subSequence(
                                tv_style.text.length-1,
                                tv_style.text.length
                            ).toString().toInt())
                    }, 101)
                }
            }
        })
        ActionButtons.bind(rl_select_people, object : ActionButtons.TabSelectListener {
            override fun onSelected() {
                requireActivity().runIfAllowed {
                    // The picked string goes straight into tv_people, which postCurrentSettings
                    // reads when the user confirms.
                    PickerDialog(requireActivity(), 0).apply {
                        setListener(object : PickerDialog.PickListener {
                            override fun onPicked(value: String) {
                                requireActivity().runIfAllowed {
                                    tv_people.text = value
                                }
                            }
                        })
                    }.show()
                }
            }
        })
        ActionButtons.bind(rl_select_number, object : ActionButtons.TabSelectListener {
            override fun onSelected() {
                requireActivity().runIfAllowed {
                    // Same flow as the caller picker, but the result fills tv_number.
                    PickerDialog(requireActivity(), 1).apply {
                        setListener(object : PickerDialog.PickListener {
                            override fun onPicked(value: String) {
                                requireActivity().runIfAllowed {
                                    tv_number.text = value
                                }
                            }
                        })
                    }.show()
                }
            }
        })
        ActionButtons.bind(tv_ml_click,
            object : ActionButtons.TabSelectListener {
                override fun onSelected() {
                    requireActivity().runIfAllowed{
                        // Dialing is posted and elapsed set before the delay is copied and the
                        // settings are posted, so the settings event reaches the bus after
                        // Dialing.
                        sendStartEvent()
                        CallSimulator.delay = time!!
                        postCurrentSettings()
                        ToastUtil.show("来电模拟设置成功")
                    }
                }
            }
        )

    }

    private fun sendStartEvent() {
        EventBus.getDefault().post(CallEvents.Dialing)
        CallSimulator.elapsed = 9999
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result code under request 101 leaves both time and style unchanged.
        if (requestCode == 101) {
            when (resultCode) {
                102 -> {
                    time = data?.getIntExtra("selectTime",0)
                    // Rebuilds the label with the two-character suffix that the time click handler
                    // strips off again.
                    tv_time.text = "${time}s后"
                }
                103 -> {
                    style = data?.getIntExtra("selectStyle",0)
                    tv_style.text = "来电样式${style}"
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: CallEvents.Dialing) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: CallEvents.Ended) {

    }

    // Every StateChanged event is answered by posting Idle on the main thread.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: CallEvents.StateChanged) {
        EventBus.getDefault().post(CallEvents.Idle)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        if (SpUtils.getBoolean("is_mu")){
            SpUtils.put("is_mu",false)
            requireActivity().loadBanner(fl_a_container)
        }

    }

    override fun onPostSetup() {
    }

    // The event depends on CallSimulator.state: Dialing and Idle take callId from CallSimulator,
    // Connected takes it from the state object, and Ended sends Updated instead of Settings. Any
    // other state posts nothing. Name, number and checkbox values are read from the views at call
    // time.
    private fun postCurrentSettings() {
        when (val currentState = CallSimulator.state) {
            is CallEvents.Dialing -> {
                EventBus.getDefault().post(
                    CallEvents.Settings(
                        CallSimulator.callId,
                        tv_people.text.toString(),
                        tv_number.text.toString(),
                        cb_ring.isChecked,
                        cb_shock.isChecked,
                        style!!
                    )
                )
            }
            is CallEvents.Connected -> {
                EventBus.getDefault().post(
                    CallEvents.Settings(
                        currentState.callId,
                        tv_people.text.toString(),
                        tv_number.text.toString(),
                        cb_ring.isChecked,
                        cb_shock.isChecked,
                        style!!
                    )
                )
            }
            is CallEvents.Ended -> {
                EventBus.getDefault().post(
                    CallEvents.Updated(
                        currentState.callId,
                        tv_people.text.toString(),
                        tv_number.text.toString(),
                        cb_ring.isChecked,
                        cb_shock.isChecked,
                        style!!
                    )
                )
            }

            is CallEvents.Idle ->
                EventBus.getDefault().post(
                    CallEvents.Settings(
                        CallSimulator.callId,
                        tv_people.text.toString(),
                        tv_number.text.toString(),
                        cb_ring.isChecked,
                        cb_shock.isChecked,
                        style!!
                    )
                )
        }
    }
}
