// Written as the Kotlin Android Extensions plugin generates it for R.layout.fragment_reports:
// no build plugin makes these here. Each property finds its view by id; only the ids the code uses.
package kotlinx.android.synthetic.main.fragment_reports

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.github.mikephil.charting.charts.BarChart
import com.google.android.material.chip.Chip
import saldo.invoice.app.R

/**
 * Typed view lookups for the reports layout. Each id has an Activity form, which searches the
 * activity's window, and a Fragment form, which searches the fragment's view through
 * requireView(). Nothing is cached, so every read walks the view tree again, and a screen that
 * touches a view many times may hold it in a local. The declared type is the class findViewById is
 * asked for, so a view of another class under that id fails with a ClassCastException.
 */
val Activity.barChart: BarChart get() = findViewById(R.id.barChart)
/**
 * requireView() throws IllegalStateException before onCreateView has returned a view or after that
 * view is destroyed, so read these only between those points, for example from onViewCreated on.
 */
val Fragment.barChart: BarChart get() = requireView().findViewById(R.id.barChart)
val Activity.btnMonthNext: View get() = findViewById(R.id.btnMonthNext)
val Fragment.btnMonthNext: View get() = requireView().findViewById(R.id.btnMonthNext)
val Activity.btnMonthPrev: View get() = findViewById(R.id.btnMonthPrev)
val Fragment.btnMonthPrev: View get() = requireView().findViewById(R.id.btnMonthPrev)
/**
 * Chip is a checkable CompoundButton, so these three chips can be read for their checked state as
 * well as their text.
 */
val Activity.chipCurrency: Chip get() = findViewById(R.id.chipCurrency)
val Fragment.chipCurrency: Chip get() = requireView().findViewById(R.id.chipCurrency)
val Activity.chipPayments: Chip get() = findViewById(R.id.chipPayments)
val Fragment.chipPayments: Chip get() = requireView().findViewById(R.id.chipPayments)
val Activity.chipSales: Chip get() = findViewById(R.id.chipSales)
val Fragment.chipSales: Chip get() = requireView().findViewById(R.id.chipSales)
/**
 * The same id name appears in the paywall layouts. R.id.loadingView is one shared id, so which
 * file's property a screen gets depends only on its import.
 */
val Activity.loadingView: View get() = findViewById(R.id.loadingView)
val Fragment.loadingView: View get() = requireView().findViewById(R.id.loadingView)
/**
 * Declared as a plain View, so any view class under this id is accepted, but callers get no
 * widget-specific members without a cast.
 */
val Activity.monthPicker: View get() = findViewById(R.id.monthPicker)
val Fragment.monthPicker: View get() = requireView().findViewById(R.id.monthPicker)
val Activity.paymentsGroup: View get() = findViewById(R.id.paymentsGroup)
val Fragment.paymentsGroup: View get() = requireView().findViewById(R.id.paymentsGroup)
val Activity.salesGroup: View get() = findViewById(R.id.salesGroup)
val Fragment.salesGroup: View get() = requireView().findViewById(R.id.salesGroup)
val Activity.topBarContainer: View get() = findViewById(R.id.topBarContainer)
val Fragment.topBarContainer: View get() = requireView().findViewById(R.id.topBarContainer)
val Activity.tvClientsTotal: TextView get() = findViewById(R.id.tvClientsTotal)
val Fragment.tvClientsTotal: TextView get() = requireView().findViewById(R.id.tvClientsTotal)
val Activity.tvItemsTotal: TextView get() = findViewById(R.id.tvItemsTotal)
val Fragment.tvItemsTotal: TextView get() = requireView().findViewById(R.id.tvItemsTotal)
val Activity.tvMonth: TextView get() = findViewById(R.id.tvMonth)
val Fragment.tvMonth: TextView get() = requireView().findViewById(R.id.tvMonth)
val Activity.tvOverdueMoney: TextView get() = findViewById(R.id.tvOverdueMoney)
val Fragment.tvOverdueMoney: TextView get() = requireView().findViewById(R.id.tvOverdueMoney)
val Activity.tvReceivedMoney: TextView get() = findViewById(R.id.tvReceivedMoney)
val Fragment.tvReceivedMoney: TextView get() = requireView().findViewById(R.id.tvReceivedMoney)
val Activity.tvReceivedPastMonth: TextView get() = findViewById(R.id.tvReceivedPastMonth)
val Fragment.tvReceivedPastMonth: TextView get() = requireView().findViewById(R.id.tvReceivedPastMonth)
val Activity.tvTrendMoney: TextView get() = findViewById(R.id.tvTrendMoney)
val Fragment.tvTrendMoney: TextView get() = requireView().findViewById(R.id.tvTrendMoney)
val Activity.tvWaitingMoney: TextView get() = findViewById(R.id.tvWaitingMoney)
val Fragment.tvWaitingMoney: TextView get() = requireView().findViewById(R.id.tvWaitingMoney)
val Activity.vTrend: View get() = findViewById(R.id.vTrend)
val Fragment.vTrend: View get() = requireView().findViewById(R.id.vTrend)
/**
 * Declared as an ImageView, unlike vTrend, so callers can set the arrow's drawable or rotation
 * without a cast.
 */
val Activity.vTrendArrow: ImageView get() = findViewById(R.id.vTrendArrow)
val Fragment.vTrendArrow: ImageView get() = requireView().findViewById(R.id.vTrendArrow)
