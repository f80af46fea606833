/*
 * Provides Kotlin extension helpers for UI code: showing and hiding the keyboard, visibility and
 * margins, theme and dark-mode checks, UTC Joda-Time conversions, rounding, URL opening, printing
 * and debounced clicks. The helpers hold no state, apart from lazyGson, which shares one Gson, and
 * each click helper, which builds a new DebouncedClickListener with its own last-click time. The
 * keyboard helpers all work through the InputMethodManager system service.
 */
@file:JvmName("UiExtensionsKt")

package app.ui.util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.print.PrintManager
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.EditText
import androidx.annotation.AttrRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import kotlin.math.pow
import kotlin.math.roundToLong
import logging.Logger
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.joda.time.LocalTime
import printing.PrintCompletionAdapter
import saldo.utils.entities.Money

/**
 * The Gson is built on the first read of value and then reused, and Kotlin's default lazy
 * synchronizes that first build across threads.
 */
val lazyGson = lazy { Gson() }

fun nowUtc(): DateTime = DateTime(DateTimeZone.UTC)

/**
 * LocalDate() is today's date in the device's default zone, and midnight of that date is then set
 * in UTC, so a device at UTC+3 gets 00:00Z of its local date.
 */
fun todayStartUtc(): DateTime = LocalDate().toDateTime(LocalTime(0, 0, 0, 0), DateTimeZone.UTC)

/**
 * Only the resolved resourceId reaches getColor, so the attribute must reference a color resource.
 */
fun Context.getThemeColor(@AttrRes theme: Int): Int = ContextCompat.getColor(this, TypedValue().apply { this@getThemeColor.theme.resolveAttribute(theme, this, true) }.resourceId)

fun Long?.toDateTime(): DateTime = this?.let { DateTime(it, DateTimeZone.UTC) } ?: DateTime(DateTimeZone.UTC)

fun Long?.toDateTimeOrNull(): DateTime? = this?.let { DateTime(it, DateTimeZone.UTC) }

fun View.hideKeyboard() {
    clearFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

fun Fragment.hideKeyboard() {
    // Does nothing unless the fragment has both a view and an activity.
    view?.let { fragmentView ->
        activity?.let {activity ->
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(fragmentView.windowToken, 0)
        }
    }
}

fun Context.isDarkTheme(): Boolean {
    // An explicit app-wide night mode decides; otherwise the night bits of this context's
    // configuration do.
    return when (AppCompatDelegate.getDefaultNightMode()) {
        AppCompatDelegate.MODE_NIGHT_YES -> true
        AppCompatDelegate.MODE_NIGHT_NO -> false
        else -> this.resources.configuration.uiMode.and(
            Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }
}

fun View.margin(
    left: Float? = null,
    top: Float? = null,
    right: Float? = null,
    bottom: Float? = null,
) {
    // Values are truncated to whole pixels and null sides stay as they are; views without margin
    // params are left unchanged.
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        (layoutParams as ViewGroup.MarginLayoutParams).apply {
            left?.let { leftMargin = left.toInt() }
            top?.let { topMargin = top.toInt() }
            right?.let { rightMargin = right.toInt() }
            bottom?.let { bottomMargin = bottom.toInt() }
        }
    }
}

fun Fragment.openUrl(url: String) {
    val builder = CustomTabsIntent.Builder()
    val customTabsIntent = builder.setUrlBarHidingEnabled(true).build()
    customTabsIntent.intent.data = Uri.parse(url)
    ContextCompat.startActivity(requireContext(), customTabsIntent.intent, null)
}

fun View.visible(visible: Boolean) {
    this.visibility = if (visible) View.VISIBLE else View.GONE
}

fun Fragment.dismissDialogByTag(tag: String) {
    try {
        // A missing tag makes this cast throw, and that exception, like any other here, is only
        // logged.
        val oldDialog = childFragmentManager.findFragmentByTag(tag) as DialogFragment
        oldDialog.dismissAllowingStateLoss()
    } catch (e: Exception) {
        Logger.log("dismissDialogByTag tag: $tag, $e")
    }
}

fun String.ellipsize(length: Int): String = if (this.length > length) {
    // For example, "abcdef".ellipsize(3) gives "abc...", so a result can be up to three characters
    // longer than length.
    take(length) + "..."
} else this

fun LocalDate.millisInUTC(): Long = toDateTimeAtStartOfDay(DateTimeZone.UTC).millis

fun Int.dpToPx(): Int {
    // Uses the system density and truncates, so 10 at density 2.625 gives 26.25, which becomes 26.
    val displayMetrics = Resources.getSystem().displayMetrics
    return (this * displayMetrics.density).toInt()
}

fun ViewGroup.inflate(layoutRes: Int): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, false)
}

fun RecyclerView.isOnTop(): Boolean {
    val manager = this.layoutManager
    if (manager is LinearLayoutManager) {
        // True for position 0, and also for -1, which is returned when no item is completely
        // visible, such as in an empty list.
        return manager.findFirstCompletelyVisibleItemPosition() <= 0
    }
    throw RuntimeException("There are only LinearLayoutManager supported")
}

fun Context.print(webView: WebView, jobName: String, onFinishAction: () -> Unit = {}) {
    (getSystemService(Context.PRINT_SERVICE) as? PrintManager)?.apply {
        val printAdapter = webView.createPrintDocumentAdapter(jobName)
        print(jobName, PrintCompletionAdapter(printAdapter, onFinishAction), android.print.PrintAttributes.Builder().build())
    }
}

fun Context.readAssets(fileName: String): String = assets.open(fileName).bufferedReader().use { it.readText() }

fun Double.roundTo(decimals: Int): Double {
    val factor = 10.0.pow(decimals)
    // For example, 1.23456.roundTo(2) uses factor 100, rounds 123.456 to 123, and gives 1.23; ties
    // round upward, so 0.5.roundTo(0) gives 1.0.
    return ((this * factor).roundToLong() / factor).toBigDecimal().stripTrailingZeros().toDouble()
}

fun View.setOnSafeClickListener(debounceMillis: Int = 500, onSafeClick: (View) -> Unit) {
    // The 500 ms window is counted per installed listener, from its last accepted click.
    setOnClickListener(DebouncedClickListener(debounceMillis) { view ->
        onSafeClick.invoke(view)
    })
}

fun Context.showKeyboard() {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // A focused view in an Activity gets showSoftInput; any other context, or no focus, falls back
    // to toggleSoftInput.
    val focused = (this as? Activity)?.currentFocus
    if (focused != null) imm.showSoftInput(focused, InputMethodManager.SHOW_FORCED)
    else imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1)
}

fun View.showKeyboard() {
    requestFocus()
    if (this is EditText) {
        setSelection(text.length)
    }
    // The show request runs 100 ms later from the view's message queue, after focus was requested
    // and the cursor was moved to the end.
    postDelayed({
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }, 100)
}

/**
 * Blank or empty strings become null and others are trimmed, so " a " gives "a".
 */
val String.textOrNull: String?
    get() = if (this.isBlank()) null else this.trim()

/**
 * Scales to hundredths and rounds, so 2.5 becomes 250 before it is wrapped in Money.
 */
fun Double.toMoney(): Money = this.times(100).roundToLong().let(::Money)

/**
 * Debounced click listener with the default window; [listener] gets the clicked view.
 */
fun View.setOnSafeClickListenerWithDefaults(debounceMillis: Int = 500, listener: (View) -> Unit) {
    setOnClickListener(DebouncedClickListener(debounceMillis, listener))
}

/**
 * VISIBLE when true, GONE (taking no space) when false.
 */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Focuses this view and asks the input method to show the keyboard for it.
 */
fun View.showKeyboardOnView() {
    // Unlike showKeyboard, asks at once, with no delay and without moving the cursor.
    requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Hides the keyboard from the window of this fragment's view; does nothing without a view.
 */
fun Fragment.hideKeyboardFromFragment() {
    val fragmentView = view ?: return
    (fragmentView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(fragmentView.windowToken, 0)
}

/**
 * Sets the given margins in pixels; null leaves that side as it is. Needs margin layout params.
 */
fun View.setMargin(start: Float? = null, top: Float? = null, end: Float? = null) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
        start?.let { marginStart = it.toInt() }
        top?.let { topMargin = it.toInt() }
        end?.let { marginEnd = it.toInt() }
        // Assigning the params back makes the view request a layout pass, so the new margins take
        // effect.
        layoutParams = this
    }
}
