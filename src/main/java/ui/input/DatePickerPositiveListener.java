/*
 * Passes a confirmed Material date picker selection to a callback as a Joda DateTime in UTC, and
 * ignores a null selection.
 */
package ui.input;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import kotlin.jvm.functions.Function1;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class DatePickerPositiveListener<S> implements MaterialPickerOnPositiveButtonClickListener<Long> {
    public final Function1 callback;

    @Override
    public void onPositiveButtonClick(Long selection) {
        if (selection != null) {
            // Using UTC ties the DateTime's field values to the raw millis rather than to the
            // device's default zone.
            this.callback.invoke(new DateTime(selection.longValue(), DateTimeZone.UTC));
        }
    }

    public DatePickerPositiveListener(Function1 callback) {
        this.callback = callback;
    }
}
