/*
 * Returns true only when a last sync date is stored and fewer than 30 whole minutes separate it
 * from now in UTC. For example, 29m59s counts as 29 and gives true.
 */
package app.login

import app.ui.util.nowUtc
import org.joda.time.Minutes
import java.util.concurrent.Callable

internal class RecentSignInCheck(val source: LastAuthTimeSource) : Callable<Boolean> {

    override fun call(): Boolean {
        val lastAuth = source.localAppRepository.getLastSyncDate()
        if (lastAuth != null) {
            val now = nowUtc()
            val minutes = Minutes.minutesBetween(lastAuth, now).minutes
            if (minutes < 30) {
                return true
            }
        }

        return false
    }

}
