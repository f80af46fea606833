/*
 * Click handler that asks the estimates screen's view model to sync; the clicked view is not used.
 */
package com.mivotor.invoices.ui.main.estimates

import android.view.View

class EstimatesRefreshClickListener(val owner: EstimatesFragmentRef) : Function1<View, Unit> {
    override fun invoke(view: View) {
        owner.fragment.viewModel.sync()

    }

}
