package app.client.edit

import com.mivotor.invoices.data.entities.Client
import sb.f_2

internal class ClientUpdateMapper<T, R>(
    val owner: ClientUpdateAction,
) : f_2<T, R> {
    /**
     * An input that is not a Client throws ClassCastException here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(client: T): R =
        owner.viewModel.updateClientForEstimates.syncClient(client as Client) as R
}
