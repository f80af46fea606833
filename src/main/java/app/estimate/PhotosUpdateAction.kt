/*
 * Update step that sets the photo list on the edited estimate only and shows it. It then hands the
 * original and edited estimates to updateState.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate

class PhotosUpdateAction(private val viewModel: EstimateEditorViewModel, private val photos: List<String>) : (Estimate, Estimate) -> Unit {

    override fun invoke(originalEstimate: Estimate, estimate: Estimate) {
        estimate.photos = photos
        viewModel.showPhotos(estimate)
        viewModel.updateState(originalEstimate, estimate)
    }
}
