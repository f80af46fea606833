/*
 * Maps the report messages' fields onto the names the screen reads: value answers text, visible
 * answers enabled, and show answers the empty, loading or visible flag, each only reading its
 * field.
 */
package app.report.chart

// The names under which the report screen reads the states' fields.

val ReportMessage.SubtitleChanged.value get() = text
val ReportMessage.ErrorChanged.value get() = text
val ReportMessage.DateChanged.value get() = text
val ReportMessage.AmountChanged.value get() = text
val ReportMessage.MessageChanged.value get() = text
val ReportMessage.TitleChanged.value get() = text
val ReportMessage.CurrencyTextChanged.visible get() = enabled
val ReportMessage.CurrencyTextChanged.value get() = text
val ReportMessage.CountTextChanged.visible get() = enabled
val ReportMessage.CountTextChanged.value get() = text
/**
 * The count field, read under the name image.
 */
val ReportMessage.CountTextChanged.image get() = count
val ReportMessage.TextVisibilityChanged.value get() = text
val ReportMessage.EmptyChanged.show get() = empty
val ReportMessage.LoadingChanged.show get() = loading
val ReportMessage.VisibilityChanged.show get() = visible

/**
 * The event's activeCurrency, read under the name currency.
 */
val ReportEvent.CurrencySelected.currency get() = activeCurrency
