package app.tutorial

import app.repository.AppSettings
import com.mivotor.invoices.data.entities.Tutorial

/**
 * Holds only the settings store that TutorialLoader reads.
 */
class TutorialContext(
        val accountRepository: AppSettings) {
    /** The stored tutorial state, read as off when none is stored. */
    operator fun invoke(): Tutorial = TutorialLoader(this).load()
}
