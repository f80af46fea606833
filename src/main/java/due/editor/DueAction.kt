/*
 * Action set with one subtype, carrying the due type the user picked.
 */
package due.editor

import com.mivotor.invoices.data.entities.DueType

internal sealed class DueAction {
    class SelectDueTypeAction(internal val dueType: DueType) : DueAction()
}
