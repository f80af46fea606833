package app.timetracker

import app.analytics.Analytics
import app.analytics.AttributeMap
import app.invoice.document.PriceFormatter
import app.rx.events.SingleEventLiveData
import com.mivotor.invoices.data.entities.TimeTracker
import saldo.utils.entities.Money
import timetracking.RepositoryHolder

/** Call forms the time tracker's screen and view model use for their collaborators. */

/** The stored tracker, or null when none is kept. Reads the database: call off the main thread. */
operator fun RepositoryHolder.invoke(): TimeTracker? = repository.getTimeTracker()

/** Hands [value] to the screen from any thread. */
fun <T> SingleEventLiveData<T>.pending(value: T) = postValue(value)

/** Sends [event] with no attributes. */
fun Analytics.logEvent(event: String) = sendEvent(event)

/** Sends [event] with the attributes [params] puts. */
fun Analytics.sendEventWithParams(event: String, params: (AttributeMap) -> Unit) = sendEvent(event, params)

/** [price] in the user's currency format. */
fun PriceFormatter.formatMoney(price: Money?): String = format(price)

/** Runs [task] on the IO dispatcher. */
fun TimeTrackerViewModel.launchIo(task: () -> Unit) = launchIo { task() }

/** Runs the toggle [task] on the IO dispatcher. */
fun TimeTrackerViewModel.launchIo(task: TogglePlayCoroutine) = launchIo { task() }
