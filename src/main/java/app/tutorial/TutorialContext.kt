/*
 * Holds the settings store from which TutorialLoader reads the tutorial state.
 */
package app.tutorial

import app.repository.AppSettings

class TutorialContext(
        val accountRepository: AppSettings)
