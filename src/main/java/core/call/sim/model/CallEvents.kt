package core.call.sim.model

/** The events and states of a simulated incoming call, sent over EventBus. */
abstract class CallEvents {
    /** The states the simulator can be in. */
    sealed class State : CallEvents()

    /** A call is being set up (also the simulator's state before any call). */
    object Dialing : State()

    /** No call in progress. */
    object Idle : State()

    /** The call [callId] was answered. */
    class Connected(val callId: Int) : State()

    /** The call [callId] was hung up. */
    class Ended(val callId: Int) : State()

    /** The simulator's state changed to [state]. */
    class StateChanged(val state: State) : CallEvents()

    /** What the next call shows: caller name, number, ringing, vibrating and the style picture (1-4). */
    class Settings(val callId: Int, val people: String, val number: String, val ring: Boolean, val shock: Boolean, val style: Int) : CallEvents()

    /** The same as [Settings], sent when the last call has ended. */
    class Updated(val callId: Int, val people: String, val number: String, val ring: Boolean, val shock: Boolean, val style: Int) : CallEvents()
}
