package bundles

import android.os.Bundle
import androidx.core.os.bundleOf

/** A bundle holding the one string argument [key]. */
fun createBundle(key: String, value: String): Bundle = bundleOf(key to value)
