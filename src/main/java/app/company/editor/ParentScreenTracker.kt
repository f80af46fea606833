/*
 * Adds a parent_screen attribute for the view model's document type. Any type other than 1 or 2
 * leaves the map unchanged.
 */
package app.company.editor

import app.analytics.AttributeMap

internal class ParentScreenTracker(private val viewModel: DocumentCompanyViewModel) : Function1<AttributeMap, kotlin.Unit> {
    override operator fun invoke(attrs: AttributeMap) {
        // document types: 1 = invoice, 2 = estimate
        when (viewModel.documentType) {
            1 -> attrs["parent_screen"] = "invoice"
            2 -> attrs["parent_screen"] = "estimate"
        }
    }

}
