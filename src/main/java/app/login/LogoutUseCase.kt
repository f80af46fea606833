/*
 * Holds account, image, push-unsubscribe and analytics collaborators. AuthFactory variant 0 builds
 * it, and DisablePushesCoroutine reads disablePushes from it.
 */
package app.login

import app.bootstrap.AnalyticsReporter
import app.bootstrap.UnsubscribeTopicContext
import app.repository.AppSettings
import app.repository.ImageStore

class LogoutUseCase(
    val accountRepository: AppSettings,
    private val imagesRepository: ImageStore,
    val disablePushes: UnsubscribeTopicContext,
    private val sendUserProps: AnalyticsReporter
)
