/*
 * Defines the UI events that update the invoice list screen, one subclass per aspect: list
 * visibility with item count and paging, loading, error text, mode, count with total, general
 * visibility, subtitle and title with resource ids, and emptiness.
 */
package app.invoice.list

import app.rx.events.UiEvent

sealed class InvoicesState : UiEvent() {
    class ListState(
        val visible: Boolean,
        val itemCount: Int,
        val hasMore: Boolean
    ) : InvoicesState()

    class LoadingState(
        val loading: Boolean
    ) : InvoicesState()

    class ErrorMessageState(
        val text: String
    ) : InvoicesState()

    class ModeState(
        val visible: Boolean,
        val mode: Int
    ) : InvoicesState()

    class CountState(
        val count: Int,
        val total: Int
    ) : InvoicesState()

    class VisibilityState(
        val visible: Boolean
    ) : InvoicesState()

    class SubtitleState(
        val text: String,
        val subtitleRes: Int
    ) : InvoicesState()

    class TitleState(
        val text: String,
        val colorRes: Int
    ) : InvoicesState()

    class EmptyState(
        val empty: Boolean
    ) : InvoicesState()
}
