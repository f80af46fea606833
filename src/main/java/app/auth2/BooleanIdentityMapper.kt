package app.auth2

import sb.f_2

/**
 * Returns its input unchanged; UpdateActionClearLocalData maps the sync result through it.
 */
object BooleanIdentityMapper : f_2<Boolean, Boolean> {
    override fun apply(value: Boolean): Boolean {
        return value
    }
}
