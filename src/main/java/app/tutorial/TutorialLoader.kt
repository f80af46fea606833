/*
 * Reads the stored tutorial state, falling back to Tutorial(false) when none is stored.
 */
package app.tutorial

import com.mivotor.invoices.data.entities.Tutorial

class TutorialLoader(val owner: TutorialContext) {
    fun load(): Tutorial {
        return owner.accountRepository.tutorial ?: Tutorial(false)
    }
}
