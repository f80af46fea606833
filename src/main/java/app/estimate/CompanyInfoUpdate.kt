/*
 * Turns the result of a share attempt into a ShareRequestedEvent on companyLiveData, using the
 * estimate's company for the subject, body and logo image.
 */
package app.estimate

import com.mivotor.invoices.data.entities.Estimate

class CompanyInfoUpdate(
    private val viewModel: EstimateEditorViewModel,
    private val estimate: Estimate
) : (Boolean, Throwable?) -> Unit {
    override fun invoke(isShareComplete: Boolean, error: Throwable?) {
        // The completion flag becomes withImage and the error is not read. Subject and body come
        // from businessName and email. imageUri is null unless the company has a logo, which is
        // resolved through logoUriProvider.
        viewModel.companyLiveData.setValue(
            EstimateUiState.ShareRequestedEvent(
                withImage = isShareComplete,
                subject = estimate.documentCompany?.businessName,
                body = estimate.documentCompany?.email,
                imageUri = estimate.documentCompany?.logo?.let { logo ->
                    viewModel.logoUriProvider.getLogoUri(logo)
                }
            )
        )
    }
}
