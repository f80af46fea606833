/*
 * RxJava Function that casts each value to Client and returns clientSyncUpdater.syncClient's
 * result for it, cast to R.
 */
package app.client.edit

import com.mivotor.invoices.data.entities.Client
import io.reactivex.functions.Function

internal class ClientUpdateMapper<T, R>(
    val owner: ClientUpdateAction,
) : Function<T, R> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(client: T & Any): R & Any =
        owner.viewModel.clientSyncUpdater.syncClient(client as Client) as (R & Any)
}
