package ui.paywall.countdown

/** The number of digits, as the countdowns read it. */
val CharArray.length get() = size
