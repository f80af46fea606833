/*
 * Looks up a RecyclerView's adapter, failing loudly if none has been set.
 */
package app.clients.select

import androidx.recyclerview.widget.RecyclerView

internal object RecyclerViewAdapters {

    /**
     * Throws NullPointerException carrying adapterMessage when the view has no adapter.
     */
    fun adapterOf(
        view: RecyclerView,
        @Suppress("UNUSED_PARAMETER") viewMessage: String,
        adapterMessage: String
    ): RecyclerView.Adapter<*> = view.adapter ?: throw NullPointerException(adapterMessage)
}
