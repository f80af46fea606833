package app.update3

import com.google.android.play.core.appupdate.AppUpdateInfo

/**
 * What updateStateFlow carries: an offer to start an update, or an install progress change.
 */
sealed class UpdateState {
    // shouldShow is true when an immediate update is to be started, false for a flexible one
    class UpdateAvailable(val shouldShow: Boolean, val updateInfo: AppUpdateInfo) : UpdateState()
    class InstallProgress(val installStatus: Int, val installErrorCode: Int) : UpdateState()
}
