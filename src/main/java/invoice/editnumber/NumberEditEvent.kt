/*
 * Events emitted from the number editor, with a single case that carries the submitted number.
 */
package invoice.editnumber

sealed class NumberEditEvent {
    class NumberSubmitted(val number: String): NumberEditEvent()
}
