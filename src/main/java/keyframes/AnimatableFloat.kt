package keyframes

/** A keyframed float value (Lottie's float keyframe animation). */
typealias AnimatableFloat = com.airbnb.lottie.animation.keyframe.FloatKeyframeAnimation
