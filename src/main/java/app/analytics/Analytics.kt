/*
 * Funnels analytics work through one background worker. Callers wrap each action in a closure,
 * enqueue hands it over a channel, and the worker runs tasks one at a time, passing errors to
 * errorHandler. Events get a per-name first_event flag before going to every backend unless
 * disabled.
 */
package app.analytics

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class Analytics(
    val ctx: Context,
    val systems: List<AnalyticsBackend>,
    val appVersion: String,
    val disabled: Boolean = false,
    val prefs: SharedPreferences = ctx.getSharedPreferences("analytics", Context.MODE_PRIVATE),
    val errorHandler: (Throwable) -> Unit = NoOpErrorHandler.instance
) {

	/**
	 * Rendezvous channel: each send suspends until the worker takes the task, so pending tasks
	 * wait as suspended coroutines, not in a buffer.
	 */
	val queue: Channel<() -> Unit> = Channel()

	/**
	 * The scope is never cancelled, so the loop lasts for the process; catching Throwable keeps
	 * one failing task from ending it.
	 */
	init {
		// Runs the queued tasks one after another
		CoroutineScope(Dispatchers.Default + SupervisorJob()).launch {
			while (true) {
				val task = queue.receive()
				try {
					task()
				} catch (e: Throwable) {
					errorHandler(e)
				}
			}
		}
	}

	fun enqueue(task: () -> Unit) {
		// A coroutine per task keeps enqueue from blocking its caller, even on the main thread.
		MainScope().launch {
			queue.send(task)
		}
	}

	fun sendEvent(
        event: String,
        prop: (AttributeMap) -> Unit = NoOpProperties.instance
    ) {
		enqueue {
			val props = AttributeMap()
				.apply(prop)

			// The flag is cleared on every call, even when disabled, so sendEvent("open") twice
			// gives first_event true, then false.
			val isFirstEvent = prefs.getBoolean("is_first_$event", true)
			prefs.edit {
				putBoolean("is_first_$event", false)
			}

			props.put("first_event", isFirstEvent)

			Logger.debug("sendEvent. event: $event, props: $props")

			if (!disabled) {
				systems.forEach { it.logEvent(AnalyticEvent(event, props)) }
			}
		}
    }

    /** The form in which the update actions and lists send an event with its properties. */
    fun event(event: String, prop: AttributeMap.() -> Unit) = sendEvent(event, prop)

    fun sendEventOnce(
        event: String,
        prop: (AttributeMap) -> Unit = NoOpProperties.instance
    ) {
        val key = "${event}_sent_flag"
		// The flag is set before sendEvent queues the real event as a later task, so any call
		// checked after this one sends nothing.
		enqueue {
			if (!prefs.getBoolean(key, false)) {
				prefs.edit {
					putBoolean(key, true)
				}
				sendEvent(event, prop)
			}
		}
    }

    fun setOnceUserProperty(key: String, value: Int) {
        Logger.debug("setOnceUserProperty. key: $key, value: $value")

        if (disabled) return
		systems.forEach {
			enqueue { it.setOnceIntProperty(key, value) }
		}
    }

    fun setOnceUserProperty(key: String, value: String) {
        Logger.debug("setOnceUserProperty. key: $key, value: $value")

        if (disabled) return
		systems.forEach {
			enqueue { it.setOnceUserProperty(key, value) }
		}
    }

    fun setUserProperty(key: String, value: Int) {
        Logger.debug("setUserProperty. key: $key, value: $value")

        if (disabled) return
		systems.forEach {
			enqueue { it.setUserIntProperty(key, value) }
		}
		// Only the Int overload also stores the value in prefs under its own key, written at once
		// rather than through the queue.
		prefs.edit {
			putInt(key, value)
		}
    }

    fun setUserProperty(key: String, value: String) {
        Logger.debug("setUserProperty. key: $key, value: $value")

        if (disabled) return
		systems.forEach {
			enqueue { it.setUserProperty(key, value) }
		}
    }

    fun setUserProperty(key: String, value: Boolean) {
        Logger.debug("setUserProperty. key: $key, value: $value")

        if (disabled) return
		systems.forEach {
			enqueue { it.setUserBooleanProperty(key, value) }
		}
    }
}
