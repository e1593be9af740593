package com.app.main

import android.app.Application
import core.call.sim.model.CallSimulator
import org.greenrobot.eventbus.EventBus

/**
 * Gives the helpers their Context and registers the call simulator on EventBus.
 */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
        if (!EventBus.getDefault().isRegistered(CallSimulator)) EventBus.getDefault().register(CallSimulator)
    }

    companion object {
        lateinit var instance: App
    }
}
