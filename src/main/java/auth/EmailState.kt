/*
 * UI event carrying the email string that SessionViewModel posts at construction.
 */
package auth

import app.rx.events.UiEvent

sealed class EmailState: UiEvent(){
    class Loaded(val email: String) : EmailState()
}
