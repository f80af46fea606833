/*
 * Connects a MainBinding's bottom navigation to the fragment's NavController in both directions.
 * Taps go through NavItemSelectedListener, and destination changes come back through
 * DestinationChangedListener, which the fragment stores.
 */
package app.main

import com.mivotor.invoices.ui.main.MainFragment
import databinding.MainBinding
import java.lang.ref.WeakReference

class BottomNavSetup(val fragment: MainFragment) : (MainBinding) -> Unit {
    override fun invoke(it: MainBinding) {
        it.bottomNavigation.setOnItemSelectedListener(
            NavItemSelectedListener(
                this
            )
        )
        // The listener holds the view weakly, so it can tell when the view is gone and unregister
        // itself.
        val toolbarRef = WeakReference(it.bottomNavigation)
        fragment.destinationChangedListener =
            DestinationChangedListener(this, toolbarRef).also {
                fragment.navController?.addOnDestinationChangedListener(it)
            }
    }
}
