package app.database

import androidx.lifecycle.MediatorLiveData
import app.attrs2.getError
import com.mivotor.invoices.data.entities.Result
import io.reactivex.functions.BiConsumer

/**
 * Receives the outcome of a source Single: a value is merged into the holder's current data by
 * [appendAction] and posted as Success; a failure is posted as Error.
 */
class SourceObserver<T, U>(
    private val holder: MediatorLiveData<Result<T>>,
    private val appendAction: (T?, U) -> T,
) : BiConsumer<U, Throwable> {

    override fun accept(value: U?, error: Throwable?) {
        if (error != null) {
            holder.postValue(Result.Error(error.getError()))
        } else {
            val current = (holder.value as? Result.Success<T>)?.data
            @Suppress("UNCHECKED_CAST")
            holder.postValue(Result.Success(appendAction(current, value as U)))
        }
    }
}
