/*
 * A no-op date picker configuration: invoking it never changes the builder, and one shared
 * instance suffices.
 */
package ui.input

import com.google.android.material.datepicker.MaterialDatePicker

class EmptyDatePickerConfig : (MaterialDatePicker.Builder<*>) -> Unit {

    override fun invoke(builder: MaterialDatePicker.Builder<*>) {}

    companion object {
        val instance = EmptyDatePickerConfig()
    }
}
