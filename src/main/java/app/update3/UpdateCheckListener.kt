/*
 * Chooses, from Play Core update info, whether to post an immediate or a flexible UpdateAvailable
 * to the controller's state. The when branches are tested in order and the first match wins. True
 * means immediate and false means flexible, and if no branch matches nothing is posted.
 */
package app.update3

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.gms.tasks.OnSuccessListener

class UpdateCheckListener(
    private val controller: InAppUpdateController,
    private val lastKnownVersionCode: Long,
    private val maxStalenessDays: Long,
) : OnSuccessListener<AppUpdateInfo> {
    override fun onSuccess(data: AppUpdateInfo) {
        val immedateAllowed = data.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
        val flexibleAllowed = data.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
        val inAppUpdatePriority = data.updatePriority()
        val availableVersionCode = data.availableVersionCode().toLong()
        // Missing staleness counts as Int.MAX_VALUE, so with immediate allowed it exceeds any
        // smaller maxStalenessDays.
        val clientVersionStalenessDays = data.clientVersionStalenessDays()
            ?: Int.MAX_VALUE

        when {
            // An already running developer-triggered update posts immediate regardless of which
            // types are allowed.
            data.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS -> {
                controller.updateStateFlow
                    .postValue(UpdateState.UpdateAvailable(true, data))
            }
            // Example: lastKnownVersionCode 120 and available 120, with immediate allowed, posts
            // true even at priority 0.
            immedateAllowed && lastKnownVersionCode == availableVersionCode -> {
                controller.updateStateFlow
                    .postValue(UpdateState.UpdateAvailable(true, data))
            }
            // Play update priority ranges from 0 to 5, so this matches only the highest priority.
            immedateAllowed && inAppUpdatePriority == 5 -> {
                controller.updateStateFlow
                    .postValue(UpdateState.UpdateAvailable(true, data))
            }
            immedateAllowed && clientVersionStalenessDays > maxStalenessDays -> {
                controller.updateStateFlow
                    .postValue(UpdateState.UpdateAvailable(true, data))
            }
            // Reached only when no immediate condition held.
            flexibleAllowed -> {
                controller.updateStateFlow
                    .postValue(UpdateState.UpdateAvailable(false, data))
            }
        }
    }
}
