/*
 * Sets the note on the edited estimate, posts it to the notes LiveData, then refreshes state from
 * the original and edited copies.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate

class NoteUpdateCallback(private val viewModel: EstimateEditorViewModel, private val note: String) : (Estimate, Estimate) -> Unit {
    override fun invoke(originalEstimate: Estimate, estimate: Estimate) {
        // A blank note is stored as null, while the event below still gets the raw text.
        estimate.note = note.ifBlank { null }
        viewModel.notesLiveData.postValue(EstimateUiState.NoteChangedEvent(note))
        viewModel.updateState(originalEstimate, estimate)
    }
}
