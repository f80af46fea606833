package ui.input

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class SingleDateSelectionListener<S>(
    private val callback: (DateTime) -> Unit
) : MaterialPickerOnPositiveButtonClickListener<S> {

    /**
     * selection must be a Long of millis or null. Any other type throws ClassCastException.
     */
    override fun onPositiveButtonClick(selection: S) {
        // The picker reports UTC millis; keep the picked local date-time in the default zone
        val newWithoutTime = (selection as Long?)
            ?.let { DateTime(it, DateTimeZone.UTC) }
            ?.let { it.toLocalDateTime().toDateTime() }

        // A null selection never reaches the callback.
        if (newWithoutTime != null) {
            callback(newWithoutTime)
        }
    }
}
