package ui.animation2

import com.airbnb.lottie.animation.content.TrimPathContent
import com.airbnb.lottie.animation.keyframe.FloatKeyframeAnimation

/** One trim path of a shape (Lottie's trim path content). */
typealias AnimatedPathEntry = TrimPathContent

/** Whether the trim path is switched off. */
val TrimPathContent.hidden get() = isHidden

/** The animation's current value. */
fun FloatKeyframeAnimation.floatValue() = getFloatValue()
