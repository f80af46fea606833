/*
 * On a photos click, logs an analytics event and then emits PhotosChanged with the estimate's
 * photos and id.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate

class PhotosClick(
    private val viewModel: EstimateEditorViewModel
) : (Estimate) -> Unit {
    override fun invoke(estimate: Estimate) {
        viewModel.analyticsCore.sendEvent(
            "document_photos_clicked",
            PhotosEventConfig
        )
        viewModel.actions.setValue(
            EstimateEvent.PhotosChanged(
                photos = estimate.photos,
                invoiceId = estimate.id
            )
        )
    }
}
