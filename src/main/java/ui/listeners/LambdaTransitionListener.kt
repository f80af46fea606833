/*
 * Adapts Transition.TransitionListener to optional lambdas: each of the five callbacks passes the
 * transition to its matching function, and a null function makes that event do nothing. The
 * constructor takes them in end, resume, pause, cancel, start order, which differs from the order
 * of the overrides.
 */
package ui.listeners

import androidx.transition.Transition

class LambdaTransitionListener(
    private val onEnd: ((transition: Transition) -> Unit)?,
    private val onResume: ((transition: Transition) -> Unit)?,
    private val onPause: ((transition: Transition) -> Unit)?,
    private val onCancel: ((transition: Transition) -> Unit)?,
    private val onStart: ((transition: Transition) -> Unit)?
) : Transition.TransitionListener {
    override fun onTransitionCancel(transition: Transition) {
        onCancel?.invoke(transition)
    }

    override fun onTransitionEnd(transition: Transition) {
        onEnd?.invoke(transition)
    }

    override fun onTransitionPause(transition: Transition) {
        onPause?.invoke(transition)
    }

    override fun onTransitionResume(transition: Transition) {
        onResume?.invoke(transition)
    }

    override fun onTransitionStart(transition: Transition) {
        onStart?.invoke(transition)
    }
}
