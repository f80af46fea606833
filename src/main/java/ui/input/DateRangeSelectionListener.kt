/*
 * Hands a date-range picker's confirmed selection to a callback as start and end values, but only
 * when both ends of the range are set.
 */
package ui.input

import androidx.core.util.Pair
import androidx.core.util.component1
import androidx.core.util.component2
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener

class DateRangeSelectionListener<S>(
    private val callback: (Long, Long) -> Unit
) : MaterialPickerOnPositiveButtonClickListener<S> {

    override fun onPositiveButtonClick(selection: S) {
        val (start, end) = selection as Pair<Long?, Long?>

        // A range with either end unset is dropped silently.
        if (start != null && end != null) {
            callback(start, end)
        }
    }
}
