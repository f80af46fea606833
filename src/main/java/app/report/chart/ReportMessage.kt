/*
 * A closed set of report screen messages built on UiEvent. Each subclass carries the new value for
 * one piece of screen state, such as loading, emptiness, visibility, a count or a single text.
 */
package app.report.chart

import app.rx.events.UiEvent

sealed class ReportMessage : UiEvent() {
    class LoadingChanged(val loading: Boolean) : ReportMessage()
    class EmptyChanged(val empty: Boolean) : ReportMessage()
    /**
     * LoadCurrenciesAction posts this with enabled true only when more than one distinct currency
     * exists.
     */
    class CurrencyTextChanged(val enabled: Boolean, val text: String) : ReportMessage()

    class VisibilityChanged(val visible: Boolean) : ReportMessage()
    class TextVisibilityChanged(val visible: Boolean, val text: String, val enabled: Boolean) : ReportMessage()
    class CountTextChanged(val enabled: Boolean, val count: Int, val text: String) : ReportMessage()

    class TitleChanged(val text: String) : ReportMessage()
    class SubtitleChanged(val text: String) : ReportMessage()
    class MessageChanged(val text: String) : ReportMessage()
    class ErrorChanged(val text: String) : ReportMessage()
    class AmountChanged(val text: String) : ReportMessage()
    class DateChanged(val text: String) : ReportMessage()
}
