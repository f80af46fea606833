package app.update3

import app.attrs2.logError
import com.google.android.gms.tasks.OnFailureListener

/**
 * A failed update check (no Play Store, no network) is only logged; no update is offered.
 */
object UpdateFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) {
        logError(e)
    }
}
