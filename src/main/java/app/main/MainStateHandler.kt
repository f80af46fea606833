/*
 * Applies one MainEvent, fixed at construction, to the main screen's view binding when invoked. A
 * Loading event toggles the update indicator, and a Locked event shows or hides the tutorial hint.
 * A PageSelected event recolors the status bar and top bar, sets the title, toggles the search and
 * export buttons, moves the floating action menu and checks the matching bottom navigation item.
 * The handler keeps no mutable state and only writes to the fragment and the binding.
 */
package app.main

import androidx.core.view.isVisible
import app.ui.util.dpToPx
import app.ui.util.getThemeColor
import com.mivotor.invoices.ui.main.MainEvent
import com.mivotor.invoices.ui.main.MainFragment
import databinding.MainBinding
import saldo.invoice.app.R

class MainStateHandler(
    private val fragment: MainFragment,
    private val state: MainEvent
) : Function1<MainBinding, Unit> {

    /**
     * Resolves the surface color from the current theme on each call. requireContext throws if the
     * fragment is not attached, so this must run while it is.
     */
    private fun getColorSurface(fragment: MainFragment): Int {
        return fragment.requireContext().getThemeColor(R.attr.appColorSurface)
    }

    private fun getColorBackground(fragment: MainFragment): Int {
        return fragment.requireContext().getThemeColor(R.attr.appColorBackground)
    }

    override fun invoke(binding: MainBinding) {
        when (state) {
            is MainEvent.Loading -> {
                binding.handlingUpdateView.isVisible = state.loading
            }

            is MainEvent.Locked -> {
                if (state.locked) {
                    // The tutorial hint is created on first use
                    if (fragment.tutorialHintView == null) {
                        // This runs only when no hint exists yet, so repeated Locked events reuse
                        // the same hint instead of building a new one.
                        fragment.setupTutorialHint(TutorialHintInitializer(fragment))
                    }
                    fragment.tutorialHintView?.show(binding.rootView)
                } else {
                    // The safe call makes unlocking a no-op when the hint was never created.
                    fragment.tutorialHintView?.hide(binding.rootView)
                }
            }

            is MainEvent.PageSelected -> when (state.page) {
                // Estimates and Invoices use the surface color and keep the action menu visible.
                // They slide it back to translation 0 after a Reports or More page has pushed it
                // down.
                MainEvent.MainPage.Estimates -> {
                    fragment.applyStatusBarColor(getColorSurface(fragment))
                    binding.topBar.setBackgroundColor(getColorSurface(fragment))
                    binding.title.setText(R.string.text_estimates)
                    binding.btnTopBarSearch.isVisible = true
                    binding.btnExport.isVisible = false
                    binding.actionButtonMenu.isVisible = true
                    binding.actionButtonMenu.reset()
                    binding.actionButtonMenu.animate()
                        .setDuration(120)
                        .translationY(0f)
                    binding.bottomNavigation
                        .menu.findItem(R.id.estimatesFragment)
                        .isChecked = true
                }

                MainEvent.MainPage.Invoices -> {
                    fragment.applyStatusBarColor(getColorSurface(fragment))
                    binding.topBar.setBackgroundColor(getColorSurface(fragment))
                    binding.title.setText(R.string.text_invoices)
                    binding.btnTopBarSearch.isVisible = true
                    binding.btnExport.isVisible = false
                    binding.actionButtonMenu.isVisible = true
                    binding.actionButtonMenu.reset()
                    // No duration is set here, so this animation runs with the view animator's
                    // default length rather than 120 ms.
                    binding.actionButtonMenu.animate()
                        .translationY(0f)
                    binding.bottomNavigation
                        .menu.findItem(R.id.invoicesFragment)
                        .isChecked = true
                }

                MainEvent.MainPage.Reports -> {
                    fragment.applyStatusBarColor(getColorSurface(fragment))
                    binding.topBar.setBackgroundColor(getColorSurface(fragment))
                    binding.title.setText(R.string.text_reports)
                    binding.btnTopBarSearch.isVisible = false
                    binding.btnExport.isVisible = true
                    binding.bottomNavigation
                        .menu.findItem(R.id.reportFragment)
                        .isChecked = true
                    binding.actionButtonMenu.reset()
                    // The menu is moved down by 128 dp converted to pixels instead of being
                    // hidden. isVisible is left unchanged, so the menu slides back into place when
                    // Estimates or Invoices is selected.
                    binding.actionButtonMenu.animate()
                        .setDuration(120)
                        .translationY(128.dpToPx().toFloat())
                }

                MainEvent.MainPage.More -> {
                    // More is the only page that uses the background color instead of the surface
                    // color for both the status bar and the top bar.
                    fragment.applyStatusBarColor(getColorBackground(fragment))
                    binding.topBar.setBackgroundColor(getColorBackground(fragment))
                    binding.title.setText(R.string.text_more)
                    binding.btnTopBarSearch.isVisible = false
                    binding.btnExport.isVisible = false
                    binding.bottomNavigation
                        .menu.findItem(R.id.moreFragment)
                        .isChecked = true
                    binding.actionButtonMenu.reset()
                    binding.actionButtonMenu.animate()
                        .setDuration(120)
                        .translationY(128.dpToPx().toFloat())
                }
            }
        }
    }
}
