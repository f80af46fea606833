/*
 * Turns a bottom-navigation tap into a NavController navigation, choosing the slide direction from
 * the tab order: invoices, estimates, reports, more. Reselecting the current tab skips navigation
 * but still returns true. A missing NavController returns false, and an IllegalArgumentException
 * from navigation is shown through showError and returns false.
 */
package app.main

import android.view.MenuItem
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.google.android.material.navigation.NavigationBarView
import com.mivotor.invoices.ui.main.showError
import saldo.invoice.app.R

class NavItemSelectedListener(private val setup: BottomNavSetup) :
    NavigationBarView.OnItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val result =
            setup.fragment.navController?.let { navController: NavController? ->
                try {
                    // Navigation only runs when the tapped item differs from the current
                    // destination.
                    if (navController?.currentDestination?.id != item.itemId) {
                        val navOptionsBuilder = NavOptions.Builder()
                        navOptionsBuilder.setLaunchSingleTop(true)
                        // forward is true when the target tab comes before the current one in that
                        // order. For example, tapping reports from more gives true, and from
                        // invoices gives false. Item ids outside these four throw a
                        // RuntimeException, which the catch below does not handle.
                        val forward = when (item.itemId) {
                            R.id.invoicesFragment -> true
                            R.id.estimatesFragment -> navController?.currentDestination?.id != R.id.invoicesFragment
                            R.id.reportFragment ->
                                when {
                                    navController?.currentDestination?.id == R.id.invoicesFragment -> false
                                    navController?.currentDestination?.id == R.id.estimatesFragment -> false
                                    else -> true
                                }
                            R.id.moreFragment -> false
                            else -> throw RuntimeException("menu item is not supported")
                        }
                        // Backward moves use the normal enter and exit animations. Forward moves
                        // swap in the pop animations so the slide plays in reverse, with the pop
                        // pair swapped to match.
                        if (forward.not()) {
                            navOptionsBuilder.setEnterAnim(R.animator.nav_default_enter_anim)
                            navOptionsBuilder.setExitAnim(R.animator.nav_default_exit_anim)
                            navOptionsBuilder.setPopEnterAnim(R.animator.nav_default_pop_enter_anim)
                            navOptionsBuilder.setPopExitAnim(R.animator.nav_default_pop_exit_anim)
                        } else {
                            navOptionsBuilder.setEnterAnim(R.animator.nav_default_pop_enter_anim)
                            navOptionsBuilder.setExitAnim(R.animator.nav_default_pop_exit_anim)
                            navOptionsBuilder.setPopEnterAnim(R.animator.nav_default_enter_anim)
                            navOptionsBuilder.setPopExitAnim(R.animator.nav_default_exit_anim)
                        }
                        // Popping back to invoicesFragment, non-inclusive, keeps invoices at the
                        // bottom of the stack, so switching tabs never stacks more than one tab on
                        // top of it.
                        navOptionsBuilder.setPopUpTo(R.id.invoicesFragment, false)
                        navController?.navigate(item.itemId, null, navOptionsBuilder.build())
                    }
                    true
                } catch (e: IllegalArgumentException) {
                    setup.fragment.showError(e)
                    false
                }
            } ?: false
        return result
    }
}
