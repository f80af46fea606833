package app.ui.flow

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.mivotor.invoices.data.entities.Client
import com.mivotor.invoices.data.entities.DocumentClient
import livedata.observeLiveData

/**
 * Helpers the screens call in static form.
 */
object EntityMappers {

    /** Hands every value any of [liveDataList] publishes to [body], for as long as [owner]'s view lives. */
    fun <T> observeViewStates(owner: LifecycleOwner, liveDataList: List<LiveData<out T>>, body: (T) -> Unit) {
        for (data in liveDataList) {
            owner.observeLiveData(data) { body(it) }
        }
    }

    /** Hands every value [liveData] publishes to [body], for as long as [owner]'s view lives. */
    fun <T> observeLiveData(owner: LifecycleOwner, liveData: LiveData<T>, body: (T) -> Unit) =
        owner.observeLiveData(liveData, body)

    /** The static form of [Client.toDocumentClientWithId]. */
    fun toDocumentClientWithId(client: Client, docId: String): DocumentClient = client.toDocumentClientWithId(docId)
}
