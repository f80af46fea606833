package app.feedback

import android.content.Context
import androidx.lifecycle.MutableLiveData

/**
 * Feedback of a swipe-to-delete row: [events] gets one value each time a finger-driven swipe
 * crosses the delete threshold, in either direction.
 */
class SwipeFeedback(val context: Context) {
    val events = MutableLiveData<Unit>()
}
