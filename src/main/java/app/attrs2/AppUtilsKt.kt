/*
 * Holds app-wide helpers. Network failures are mapped to ErrorEntity values, and errors are logged
 * and sent to Crashlytics off the main thread. Theme colours, margins and snackbars are applied to
 * views and activities, and Play Billing prices are formatted. Document numbers such as invoice
 * numbers are parsed by finding their last run of digits and splitting the text around it into a
 * prefix and suffix, which the next-number, pattern and value helpers all reuse.
 */
@file:JvmName("AppUtilsKt")

package app.attrs2

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.util.Patterns
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import app.ui.util.getThemeColor
import com.android.billingclient.api.SkuDetails
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.mivotor.invoices.data.entities.ErrorEntity
import com.mivotor.invoices.data.network.entities.ApiError
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import retrofit2.HttpException
import retrofit2.Response
import saldo.invoice.app.R
import timber.log.Timber
import java.io.File
import java.math.BigDecimal
import java.net.UnknownHostException
import java.text.DecimalFormat
import java.util.Currency
import java.util.Locale
import java.util.UUID
import java.util.regex.Pattern
import kotlin.math.pow
import kotlin.math.roundToLong
import kotlin.random.Random

/**
 * A single Gson instance is created on first use and shared by every call to getGson.
 */
private val gsonLazy = lazy {
    Gson()
}

fun getGson() = gsonLazy.value


val badgeColors = listOf(
    R.attr.appBadgeColor1,
    R.attr.appBadgeColor2,
    R.attr.appBadgeColor3,
    R.attr.appBadgeColor4,
    R.attr.appBadgeColor5,
    R.attr.appBadgeColor6
)

fun Context.getBadgeColor(defaultColor: Int?): Int {
    // A non-null value picks a fixed colour: for example -7 gives abs(-7 % 6) = 1, the second
    // badge attribute. A null value draws from the seeded generator below.
    val index = defaultColor?.let { Math.abs(it % badgeColors.size) } ?: random.nextInt(badgeColors.size)
    return getThemeColor(badgeColors[index])
}

/**
 * The generator is seeded with the list size, so the order of random picks is the same in every
 * process.
 */
private val random = Random(badgeColors.size)


val chartColors = listOf(
    R.attr.appChartColor1,
    R.attr.appChartColor2,
    R.attr.appChartColor3,
    R.attr.appChartColor4,
    R.attr.appChartColor5
)

fun Context.getChartColor(index: Int): Int {
    // Any index past the end is clamped to the last chart colour, so 9 gives index 4.
    val colorIndex = Math.min(chartColors.size - 1, index)
    return getThemeColor(chartColors[colorIndex])
}


/** The form in which the error resolver asks for a throwable's [ErrorEntity]. */
fun Throwable.toErrorEntity(): ErrorEntity = getError()

fun Throwable.getError(): ErrorEntity = when (this) {
    is HttpException -> {
        // A 401 or 403 becomes an authorization error. Any other 4xx is read from the response
        // body. Other codes, such as 5xx, stay Unknown.
        when (code()) {
            401, 403 -> ErrorEntity.UnauthorizedError
            in 400..499 -> response()!!.getError()
            else -> ErrorEntity.Unknown(this)
        }
    }
    is UnknownHostException -> {
        ErrorEntity.LostConnection
    }
    else -> ErrorEntity.Unknown(this)
}


// Logs the error and reports it to Crashlytics in the background.
fun logError(throwable: Throwable?, action: (FirebaseCrashlytics) -> Unit = NoOpCrashlyticsAction) {
    // The work runs on the Default dispatcher, so callers return at once. A null throwable does
    // nothing.
    MainScope().launch(Dispatchers.Default) {
        throwable?.let {
            Timber.e(it)
            try {
                val crashlytics = FirebaseCrashlytics.getInstance()
                // The caller's action runs before recording, so keys or logs it sets are attached
                // to this exception.
                action(crashlytics)
                FirebaseCrashlytics.getInstance().recordException(throwable)
            } catch (e: Throwable) {
                // Crashlytics failures are only logged to Timber, so error reporting never throws
                // back into the app.
                Timber.e(e)
            }
        }
    }
}

fun Response<*>.getError(): ErrorEntity {
    return try {
        val source = errorBody()?.string()
        // The error body is parsed as ApiError JSON. A missing or malformed body throws here and
        // ends up in the catch below.
        val error = getGson().fromJson<ApiError>(source, ApiError::class.java)
        return ErrorEntity.LogicError(error.errors)
    } catch (t: Throwable) {
        logError(t)
        // Parse failures are logged and hidden behind a fresh RuntimeException, so callers only
        // see Unknown.
        ErrorEntity.Unknown(RuntimeException())
    }
}


fun Activity.applyAppBackground() {
    val outValue = TypedValue()
    // Passing true resolves references, so data holds the final colour value rather than a
    // reference.
    theme.resolveAttribute(R.attr.appColorBackground, outValue, true)
    val color = outValue.data

    val colorDrawable = ColorDrawable(color)
    window.setBackgroundDrawable(colorDrawable)
}

fun Context.getStringByLocale(@StringRes res: Int, locale: Locale = Locale.ENGLISH, vararg agrs: Any?): String {
    val config = resources.configuration
    // The copy leaves the context's own configuration untouched. Only the temporary localized
    // context uses the given locale.
    val newConfig = Configuration(config)
    newConfig.setLocale(locale)
    val localizedContext = createConfigurationContext(newConfig)
    return localizedContext.resources.getString(res, *agrs)
}

fun Context.createImageFile(): Uri {
    val imagePath = File(cacheDir, "cache")
    imagePath.mkdirs()
    // A UUID prefix keeps file names unique. The file is placed under cacheDir/cache, which mkdirs
    // creates when missing.
    val newFile = File.createTempFile(UUID.randomUUID().toString(), ".png", imagePath)
    return FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), newFile)
}

fun View.makeErrorSnackbar(text: String): Snackbar = Snackbar.make(this, text, Snackbar.LENGTH_SHORT)

fun View.makeErrorSnackbarWithAction(text: String, actionText: String, listener: View.OnClickListener): Snackbar {
    // An indefinite snackbar stays up until the action is tapped or it is dismissed.
    return Snackbar.make(this, text, Snackbar.LENGTH_INDEFINITE)
        .setAction(actionText, listener)
}

fun String.addAdditionalInfo(email: String): String {
    val builder = StringBuilder()
    builder.append(this)
    // The two line breaks leave a blank line between the text and the appended device details.
    builder.appendLine()
    builder.appendLine()
    builder.appendLine("Account: $email")
    builder.appendLine("Device model: ${Build.MANUFACTURER} (${Build.MODEL})")
    builder.appendLine("OS version: Android ${Build.VERSION.RELEASE}")
    builder.appendLine("APP version: 1.13.2")
    builder.append("Country: ${Locale.getDefault().country}")
    return builder.toString()
}

/**
 * A null or empty address is not reported as invalid, while isValidEmail below treats null as not
 * valid.
 */
fun isInvalidEmail(email: String?) = !email.isNullOrEmpty() && !Patterns.EMAIL_ADDRESS.matcher(email).matches()

fun isValidEmail(email: String?) = email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches()

fun View.margin(left: Float? = null, top: Float? = null, right: Float? = null, bottom: Float? = null) {
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        // Other layout params are left alone. Only non-null arguments change, and fractions are
        // truncated by toInt.
        val p = layoutParams as ViewGroup.MarginLayoutParams
        left?.let { p.leftMargin = left.toInt() }
        top?.let { p.topMargin = top.toInt() }
        right?.let { p.rightMargin = right.toInt() }
        bottom?.let { p.bottomMargin = bottom.toInt() }
    }
}


/**
 * Billing prices are in micros, so 4990000 gives 4.99.
 */
val SkuDetails.priceAmount: Double
    get() = priceAmountMicros / 1000000.0

fun SkuDetails.formattedPrice(priceGetter: (SkuDetails) -> Double): String {
    val amount = roundToDecimals(priceGetter(this), 2)
    val currencyCode = Currency.getInstance(priceCurrencyCode)
    val currencySymbol = currencyCode.symbol
    // True when the locale's currency format puts the amount before the symbol
    val leftSymbol = DecimalFormat.getCurrencyInstance(Locale.getDefault()).format(100L).first() == '1'
    return if (leftSymbol) {
        "$amount$currencySymbol"
    } else {
        "$currencySymbol$amount"
    }
}

fun SkuDetails.formattedPriceWithPeriod(ctx: Context, priceGetter: (SkuDetails) -> Double): String {
    val amount = formattedPrice(priceGetter)
    // The period strings follow ISO 8601. Any period other than week, month or year throws.
    val priceFormatResId = when (subscriptionPeriod) {
        "P1W" -> R.string.text_all_week
        "P1M" -> R.string.text_all_month_short
        "P1Y" -> R.string.text_all_year
        else -> throw RuntimeException("P3M and P6M not supported")
    }
    return "$amount / ${ctx.getString(priceFormatResId)}"
}

fun roundToDecimals(number: Double, decimals: Int): Double {
    val dotAt = 10.0.pow(decimals)
    // For 3.14159 and 2 decimals: 314.159 rounds to 314, then divides back to 3.14.
    val amount = (number * dotAt).roundToLong() / dotAt
    // Going through the decimal string drops trailing zeros, for example 2.50 becomes 2.5.
    return BigDecimal(amount.toString()).stripTrailingZeros().toDouble()
}

fun TextView.setActiveFlag(isActive: Boolean) {
    val icon = if (isActive) {
        val infoIconId = R.drawable.ic_selected
        ContextCompat.getDrawable(context, infoIconId)
    } else {
        null
    }
    // The icon is set as the end (right) drawable. Null removes it.
    setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
}

fun <T> Task<T>.toSingle(): Single<Boolean> {
    return Single.create<Boolean> { emitter ->
        addOnCompleteListener {
            if (emitter.isDisposed) {
                return@addOnCompleteListener
            }
            // The Single only ever succeeds. A task exception is mapped to false instead of an
            // error.
            if (it.exception == null) {
                emitter.onSuccess(it.isSuccessful)
            } else {
                emitter.onSuccess(false)
            }
        }
    }
}

fun NestedScrollView.scrollToView(view: View?) {
    val rect = Rect()
    // getLocalVisibleRect then overwrites the rect and returns false when the view is fully
    // clipped. view.top is relative to the view's parent.
    getHitRect(rect)
    if (view != null && !view.getLocalVisibleRect(rect)) {
        smoothScrollTo(0, view.top)
    }
}


fun String.getNextDocumentNumber(): String? = try {
    val value = extractDigits(this)
    val (prefix, suffix) = splitDocumentNumber(this, value)
    // For "INV-7": digits "7", prefix "INV-", suffix "", giving "INV-8". Bare "42" gives "043". A
    // string without digits, or with digits that overflow Int, falls into the catch and returns
    // null.
    val nextValue = value.toInt() + 1
    val nextNumber = when {
        prefix.isEmpty() && suffix.isEmpty() -> String.format("%03d", nextValue)
        else -> "$prefix$nextValue$suffix"
    }
    nextNumber
} catch (e: Exception) {
    null
}

fun String.getDocumentNumberPattern(): String {
    return try {
        val value = extractDigits(this)
        val (prefix, suffix) = splitDocumentNumber(this, value)
        when {
            // The prefix and suffix go into the regex unchanged, so "INV-7" yields ^INV-\d+$.
            prefix.isEmpty() && suffix.isEmpty() -> "^\\d+$"
            else -> "^$prefix\\d+$suffix$"
        }
    } catch (e: Exception) {
        "^\\d+$"
    }
}

fun String.getDocumentNumberValue(): Int {
    return try {
        // Returns -1 when there are no digits or the number overflows Int.
        extractDigits(this).toInt()
    } catch (e: Exception) {
        -1
    }
}

// Splits the full value around the number into prefix and suffix.
private fun splitDocumentNumber(fullValue: String, numbers: String): Pair<String, String> {
    // The text is split at every occurrence of the digits. "A1B1" with "1" has three parts and
    // falls to the empty pair.
    val splitted = fullValue.split(numbers)
    return when (splitted.size) {
        2 -> Pair(splitted.first(), splitted.last())
        1 -> Pair(splitted.first(), "")
        else -> Pair("", "")
    }
}

// Returns the last group of digits in the string, or an empty string.
private fun extractDigits(s: String): String {
    val m = Pattern.compile("[0-9]+").matcher(s)
    var d = ""
    // Each match replaces the last one, so "A12-B34" yields "34".
    while (m.find()) {
        d = m.group()
    }
    return d
}
