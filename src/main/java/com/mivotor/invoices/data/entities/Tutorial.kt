/*
 * Tracks whether a tutorial is on and which step it has reached; step starts at -1, the value of
 * NEW_DOCUMENT.
 */
package com.mivotor.invoices.data.entities

data class Tutorial(
    var isOn: Boolean = true,
    var step: Int = -1
) {
    companion object {
        const val NEW_DOCUMENT = -1
        const val NEW_DOCUMENT_OPENED = 0
        const val BUSINESS = 1
        const val CLIENT = 2
        const val ITEM = 3
        const val INSTRUCTIONS = 4
        const val DOCUMENT_READY = 5
        const val TUTORIAL_FINISHED = 6
        const val DOCUMENT_NOT_FILLED = 7
    }
}
