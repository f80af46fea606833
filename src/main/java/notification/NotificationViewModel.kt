package notification

import androidx.lifecycle.ViewModel
import livedata.LiveEvent

/**
 * Held in the application's ViewModelStore, so the messaging service and the screens share one
 * instance: the service posts each push notification (title and body), the screens observe it.
 */
class NotificationViewModel : ViewModel() {
    val notifications = LiveEvent<Notification>()
}
