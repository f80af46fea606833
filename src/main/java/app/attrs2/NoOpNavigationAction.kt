package app.attrs2

import androidx.navigation.NavOptions

// Default navigation options action that does nothing.
object NoOpNavigationAction : (NavOptions.Builder) -> Unit {
    /**
     * Default when a navigation call needs no extra options.
     */
    override fun invoke(builder: NavOptions.Builder) {

    }
}
