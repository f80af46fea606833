/*
 * Stores a confirmation-code request time (epoch millis) and a destination string in private
 * shared preferences, exposed through DateSettings getters and setters that share one lazily
 * opened preferences instance.
 */
package app.repository2

import android.content.Context
import androidx.core.content.edit
import app.repository.DateSettings
import app.ui.util.toDateTime
import org.joda.time.DateTime

class ConfirmationCodeStore(ctx: Context) : DateSettings {
    override fun getLastSyncDate(): DateTime? {
        val dateTime = prefs.getLong("confirmationCodeRequestTime", 0)
        // 0 marks unset: setLastSyncDate(null) writes 0, which reads back here as null.
        return if (dateTime == 0L) null else dateTime.toDateTime()
    }

    override fun getDateFormat(): String? {
        return prefs.getString("confirmationCodeSentTo", null)
    }

    override fun setDateFormat(newValue: String?) {
        prefs.edit {
            putString("confirmationCodeSentTo", newValue)
        }
    }

    override fun setLastSyncDate(newDateTime: DateTime?) {
        prefs.edit {
            putLong("confirmationCodeRequestTime", newDateTime?.millis ?: 0)
        }
    }

    private val prefs by lazy {
        ctx.getSharedPreferences("local_app_config", Context.MODE_PRIVATE)
    }
}
