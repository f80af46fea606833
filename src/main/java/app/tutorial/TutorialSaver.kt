/*
 * Writes a tutorial state to the settings store on the IO dispatcher, so a caller on the main
 * thread does not block on the write.
 */
package app.tutorial

import app.repository.AppSettings
import com.mivotor.invoices.data.entities.Tutorial
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TutorialSaver(val accountRepository: AppSettings) {
    suspend fun saveTutorial(tutorial: Tutorial) {
        withContext(Dispatchers.IO) {
            accountRepository.tutorial = tutorial
        }
    }
}
