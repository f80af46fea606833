/*
 * Text-change callback for the notes row: while that row has focus, it applies the new text to the
 * view model's estimate pair through NoteUpdateCallback, then pushes the pair into
 * estimateSubject; if either estimate is missing it reports this through Logger instead.
 */
package app.estimate

import com.mivotor.invoices.ui.main.estimate.EstimateFragment
import logging.Logger
import saldo.invoice.app.R
import saldo.utils.view.OneLineEditRow

/**
 * Handle notes changed event from the passed view
 *
 */
internal class NotesChangedListener(
    private val fragment: EstimateFragment
) : Function4<CharSequence?, Int, Int, Int, Unit> {
    override fun invoke(text: CharSequence?, start: Int, before: Int, count: Int) {
        // Requires the fragment's view to exist; view!! throws otherwise.
        val notes: OneLineEditRow = fragment.view!!.findViewById(R.id.btnNotes)
        // Text changes while the row is unfocused are ignored.
        if (notes.isFocused) {
            val note = fragment.viewModel
            val noteText = text.toString()
            val pair = note.estimatePair
            val callback = NoteUpdateCallback(note, noteText)
            val originalEstimate = pair.originalEstimate
            val estimate = pair.estimate
            if (originalEstimate != null && estimate != null) {
                callback(originalEstimate, estimate)
                // The pair is reread after the callback and passed as null if either side is null.
                note.estimateSubject.setPair(note.estimatePair.let {
                    val original = it.originalEstimate
                    original?.let { orig -> it.estimate?.let { e -> Pair(orig, e) } }
                })

            } else {
                Logger.report("Estimate or original Estimate was not initialized.")
            }
        }
    }
}
