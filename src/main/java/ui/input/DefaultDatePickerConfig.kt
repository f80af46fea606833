/*
 * Leaves a date picker builder untouched; the shared instance acts as a no-op configuration step.
 */
package ui.input

import com.google.android.material.datepicker.MaterialDatePicker

class DefaultDatePickerConfig : (MaterialDatePicker.Builder<*>) -> Unit {

    override fun invoke(builder: MaterialDatePicker.Builder<*>) {}

    companion object {
        val instance = DefaultDatePickerConfig()
    }
}
