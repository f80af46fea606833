package app.ui.util

import android.os.SystemClock
import android.view.View

// Ignores clicks that arrive within debounceMillis of the last accepted one.
class DebouncedClickListener(
    private var debounceMillis: Int,
    val onSafeCLick: (View) -> Unit,
) : View.OnClickListener {

    private var lastClickTs = 0L

    override fun onClick(view: View) {
        // elapsedRealtime is monotonic, so clock changes don't affect the window. Rejected clicks
        // don't extend it.
        if (SystemClock.elapsedRealtime() - lastClickTs < debounceMillis) return
        lastClickTs = SystemClock.elapsedRealtime()
        onSafeCLick(view)
    }
}
