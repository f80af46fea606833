/*
 * Click handler that pops the owner fragment's back stack; with nothing to pop, the call returns
 * false and nothing changes.
 */
package com.mivotor.invoices.ui.onboarding.import_

import android.view.View
import com.mivotor.invoices.ui.base.BaseFragment
import androidx.navigation.fragment.findNavController

class BackPopAction(private val owner: BaseFragment) : (View) -> Unit {

  override fun invoke(view: View) {
    owner.findNavController().popBackStack()
  }
}
