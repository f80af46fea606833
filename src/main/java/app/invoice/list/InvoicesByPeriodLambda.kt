/*
 * Turns a period code into either all invoices or a start and end date range, posts the matching
 * label text, and builds the invoice data for that choice. The result goes to a launched
 * InvoicesSourceLambda, and then progress and toggle states are posted from the view model's
 * status filter. The scope argument of invoke is never read.
 */
package app.invoice.list

import dates.today
import extensions.mapLiveData
import androidx.paging.Pager
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import saldo.invoice.app.R
import usecases.CustomerFilterFunction
import usecases.InvoicesSourceFactory
import androidx.paging.liveData

/**
 * Period codes 0 to 4 are preset ranges, 5 is all records, and any other value reads custom dates
 * from settings. customerId goes to both the customer filter and the date query.
 */
class InvoicesByPeriodLambda(private val viewModel: TimeTrackerViewModel, private val period: Int, private val customerId: Int) : suspend (Any?) -> Unit {

    override suspend fun invoke(scope: Any?) {
        // Both branches must yield a value of one type, because the same data is handed to
        // InvoicesSourceLambda further down.
        val data = when (period) {
            // all records
            5 -> {
                viewModel.getPeriodText().post(
                    DoneAction.PeriodLabelState(viewModel.ctx.getString(R.string.text_all))
                )
                val getInvoices = viewModel.getInvoices
                // Builds a Pager with a null initial key over InvoicesSourceFactory, then passes
                // its LiveData through mapLiveData with a CustomerFilterFunction for customerId.
                mapLiveData(
                    Pager(getInvoices.paging.config(), null, InvoicesSourceFactory(getInvoices)).liveData,
                    CustomerFilterFunction(getInvoices, customerId)
                )
            }
            else -> {
                // Every preset range is derived from this one value, so start and end share the
                // same time of day.
                val time = today()
                val startEndArray = when (period) {
                    // today
                    0 -> {
                        viewModel.getPeriodText().post(
                            DoneAction.PeriodLabelState(
                                viewModel.ctx.getString(
                                    R.string.text_today
                                )
                            )
                        )
                        // Start and end are the same instant here.
                        time.millis to time.millis //start and end day
                    }
                    // this week
                    1 -> {
                        viewModel.getPeriodText().post(
                            DoneAction.PeriodLabelState(
                                viewModel.ctx.getString(
                                    R.string.text_this_week
                                )
                            )
                        )
                        // In Joda ISO weeks, day 1 is Monday. For example, Wednesday the 10th
                        // gives Monday the 8th to Sunday the 14th.
                        val start = time.withDayOfWeek(1)
                        val end = start.plusDays(6)
                        (start.millis to end.millis) //start and end day
                    }
                    // this month
                    2 -> {
                        viewModel.getPeriodText().post(
                            DoneAction.PeriodLabelState(
                                viewModel.ctx.getString(
                                    R.string.text_this_month
                                )
                            )
                        )
                        val start = time.withDayOfMonth(1)
                        val property = start.dayOfMonth()
                        // maximumValue is the number of days in the start's month. For example, in
                        // a 28-day February this gives the 1st plus 27, which is the 28th.
                        val end = start.plusDays(property.maximumValue - 1)
                        (start.millis to end.millis)
                    }
                    // last 7 days
                    3 -> {
                        viewModel.getPeriodText().post(
                            DoneAction.PeriodLabelState(
                                viewModel.ctx.getString(
                                    R.string.text_last_7_days
                                )
                            )
                        )
                        // Going back 6 days keeps today as the seventh day. For example, the 10th
                        // gives the 4th to the 10th.
                        val start = time.minusDays(6) //7days, inclusive of today
                        start.millis to time.millis
                    }
                    // last 30 days
                    4 -> {
                        viewModel.getPeriodText().post(
                            DoneAction.PeriodLabelState(
                                viewModel.ctx.getString(
                                    R.string.text_last_30_days
                                )
                            )
                        )
                        val start = time.minusDays(29) //30days, inclusive of today
                        (start.millis to time.millis)
                    }
                    // custom dates
                    else -> {
                        // A missing start or end falls back to the current UTC instant, not
                        // today(). The range is pushed through updateDateRange before the query
                        // runs.
                        val currentPeriod = viewModel.getInvoicesCustomDates.settings.getPeriodFilter()
                        val sDate = currentPeriod.startDate ?: DateTime(DateTimeZone.UTC).millis
                        val eatDate = currentPeriod.endDate ?: DateTime(DateTimeZone.UTC).millis
                        viewModel.updateDateRange(sDate, eatDate);
                        (sDate to eatDate)
                    }
                };
                // The date query covers every branch except period 5.
                viewModel.getInvoicesByDate.invoke(
                    customerId,
                    startEndArray.first,
                    startEndArray.second
                )
            }
        }
        // Launched only after data is built, so the source always receives the finished LiveData
        // or query result.
        viewModel.launch(InvoicesSourceLambda(viewModel, data))
        // Status 1 posts progress off and toggle off, 2 posts progress on and toggle off, and 3
        // posts progress off and toggle on. Any other value posts nothing.
        when (viewModel.statusFilter) {
            1 ->{
                viewModel.getInvoiceNavigationEvents().post(DoneAction.ProgressState(false));
                viewModel.getSectionState().post(DoneAction.ToggleState(false))
            }
            2 -> {
                viewModel.getInvoiceNavigationEvents().post(DoneAction.ProgressState(true));
                viewModel.getSectionState().post(DoneAction.ToggleState(false))
            }
            3 ->{
                viewModel.getInvoiceNavigationEvents().post(DoneAction.ProgressState(false));
                viewModel.getSectionState().post(DoneAction.ToggleState(true))
            }
            else ->{}
        }
    }


}
