package app.company.editor

import android.net.Uri

/**
 * The answer of [LogoSaver.validateLogo]; a failed save comes as the Single's error.
 */
sealed class LogoSaverState {
    class Success(val uri: Uri, val id: String) : LogoSaverState()
}
