package core.call.sim.model

import android.os.Handler
import android.os.Looper
import com.app.main.App
import navigation.common.common.support.ActivityNavigator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Simulates an incoming call: on Settings (or Updated) it counts [delay] seconds, then shows
 * IncomingCallActivity. Registered on EventBus by the Application.
 */
object CallSimulator {
    var running = false
    var state: CallEvents.State = CallEvents.Dialing
    /** Seconds to wait before the call rings. */
    var delay = 0
    /** Seconds waited so far. */
    var elapsed = 0
    /** Id of the latest call that rang. */
    var callId = 0
    private var settings: CallEvents.Settings? = null
    private val handler = Handler(Looper.getMainLooper())

    private val tick = object : Runnable {
        override fun run() {
            if (!running) return
            elapsed++
            if (elapsed < delay) {
                handler.postDelayed(this, 1000)
                return
            }
            val s = settings ?: return
            callId++
            ActivityNavigator.start(App.instance, IncomingCallActivity::class.java,
                "people" to s.people, "number" to s.number, "ring" to s.ring, "shock" to s.shock, "style" to s.style)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSettings(event: CallEvents.Settings) {
        settings = event
        state = CallEvents.Dialing
        running = true
        elapsed = 0
        handler.removeCallbacks(tick)
        handler.postDelayed(tick, 1000)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdated(event: CallEvents.Updated) {
        onSettings(CallEvents.Settings(event.callId, event.people, event.number, event.ring, event.shock, event.style))
    }

    /** 接听: the call is connected. */
    fun answer() {
        changeState(CallEvents.Connected(callId))
    }

    /** 挂断: the call ends and the simulation stops. */
    fun hangUp() {
        running = false
        changeState(CallEvents.Ended(callId))
    }

    private fun changeState(newState: CallEvents.State) {
        state = newState
        EventBus.getDefault().post(newState)
        EventBus.getDefault().post(CallEvents.StateChanged(newState))
    }
}
