package spans

import android.text.style.RelativeSizeSpan

/** Draws a non-digit character of an amount (currency sign, separators) at a smaller size. */
class NonDigitSpan : RelativeSizeSpan(0.6f)
