/*
 * Listens for global layout passes on a target view. It registers with that view's tree observer
 * when the lifecycle resumes and removes itself on pause, so layout callbacks stop after pause.
 */
package saldo.utils.extensions

import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class KeyboardHandler : ViewTreeObserver.OnGlobalLayoutListener, LifecycleObserver {
    private lateinit var targetView: View

    override fun onGlobalLayout() {
        targetView
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun subscribe() {
        targetView.viewTreeObserver?.addOnGlobalLayoutListener(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun unsubscribe() {
        targetView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
    }
}
