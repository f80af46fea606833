/*
 * On a tap of the export button, pushes a back navigation event into the main view model's events
 * subject, reached through the host's fragment.
 */
package app.main

import android.view.View

class ExportClickListener(private val host: MainBindingInitializer) :
    (View) -> Unit {
    override fun invoke(view: View) {
        val vm = host.fragment.mainViewModel
        vm.eventsSubject
            .setValue(NavEvent.BackEvent)
    }
}
