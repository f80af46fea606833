/*
 * Formats invoice reports and due-date text, and also serves as a Room query with bind arguments
 * and as a Retrofit converter that reads JSON with Gson. Which role an instance plays depends on
 * the constructor: each one stores its two arguments in the shared first and second fields, and
 * each method casts those fields back to the types it needs. A method called on an instance built
 * by a different constructor fails at that cast. For example, convert on an instance holding a
 * Context throws ClassCastException.
 */
package app.invoices.report

import app.repository.ClientRepository
import app.contacts.ContactsLookup
import retrofit2.Converter as ResponseConverter
import app.format.UtcDateFormatter
import okhttp3.ResponseBody as HttpBody
import androidx.sqlite.db.SupportSQLiteProgram as SqlProgram
import androidx.sqlite.db.SupportSQLiteQuery as SqlQuery
import app.invoice.document.PriceFormatter

import android.content.Context

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonToken
import com.mivotor.invoices.data.entities.DueType
import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.reports.DataReport
import com.mivotor.invoices.data.entities.reports.FormattedReport
import com.mivotor.invoices.data.entities.reports.ReportField

import java.io.Reader

import saldo.invoice.app.R
import saldo.utils.entities.Currency
import saldo.utils.entities.Money

import kotlin.text.Charsets

class ReportFormatter : SqlQuery, ResponseConverter<HttpBody, Any?> {

    // What these hold depends on the constructor used.
    @JvmField val first: Any?
    @JvmField val second: Any?

    constructor(context: Context, formatUTCDate: UtcDateFormatter) {
        // Used by formatDue: the context resolves the strings and the date formatter renders
        // custom due dates.
        first = context
        second = formatUTCDate
    }

    // Bind indices are 1-based.
    override fun bindTo(program: SqlProgram) {
        // Null bind arguments bind nothing, so the query runs without parameters.
        val bindArgs = second as Array<*>? ?: return
        var i = 0
        while (i < bindArgs.size) {
            val arg = bindArgs[i]
            // The counter is incremented before binding, so array position 0 binds to index 1 and
            // position 2 binds to index 3. The error message reports the same shifted index.
            i++
            when (arg) {
                // Booleans are stored as 1 or 0. Any type not matched below aborts the whole bind
                // with IllegalArgumentException.
                null -> program.bindNull(i)
                is ByteArray -> program.bindBlob(i, arg)
                is Float -> program.bindDouble(i, arg.toDouble())
                is Double -> program.bindDouble(i, arg)
                is Long -> program.bindLong(i, arg)
                is Int -> program.bindLong(i, arg.toLong())
                is Short -> program.bindLong(i, arg.toLong())
                is Byte -> program.bindLong(i, arg.toLong())
                is String -> program.bindString(i, arg)
                is Boolean -> program.bindLong(i, if (arg) 1L else 0L)
                else -> throw IllegalArgumentException(
                    "Cannot bind " + arg + " at index " + i
                            + " Supported types: null, byte[], float, double, long, int, short, byte, string"
                )
            }
        }
    }

    override fun convert(value: HttpBody): Any? {
        val gson = first as Gson
        // The body keeps its reader, using the content type's charset or UTF-8.
        val reader: Reader = value.charStream()
        // Creating the reader through Gson applies the Gson instance's own reader settings, such
        // as leniency.
        val jsonReader = gson.newJsonReader(reader)
        return try {
            val result = (second as TypeAdapter<*>).read(jsonReader)
            // After the adapter reads one value, anything left in the body other than the end of
            // the document is rejected. A body with two concatenated objects therefore fails even
            // though the first object parsed.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw JsonIOException("JSON document was not fully consumed.")
            }
            result
        } finally {
            // The body is closed whether reading succeeds or throws.
            value.close()
        }
    }

    /**
     * Used by formatReport, which reads the context for titles and the price formatter for the
     * totals row.
     */
    constructor(ctx: Context, formatPrice: PriceFormatter) {
        first = ctx
        second = formatPrice
    }

    /**
     * Used by convert, which requires both values to be non-null.
     */
    constructor(gson: Gson?, adapter: TypeAdapter<*>?) {
        first = gson
        second = adapter
    }

    /**
     * Used by sql, argCount and bindTo.
     */
    constructor(query: String?, bindArgs: Array<Any?>?) {
        first = query
        second = bindArgs
    }

    constructor(clientsRepository: ClientRepository, contactsLoader: ContactsLookup) {
        first = clientsRepository
        second = contactsLoader
    }

    /**
     * This requires the query constructor with a non-null query, because a null value fails the
     * cast to String.
     */
    override val sql: String get() = first as String

    /**
     * Null bind arguments count as zero.
     */
    override val argCount: Int get() = (second as Array<*>?)?.size ?: 0

    fun formatReport(dataReport: DataReport, currency: Currency): FormattedReport {
        // An empty report returns early, before the context cast, so no strings are looked up.
        if (dataReport.isEmpty()) return FormattedReport(emptyList(), emptyList(), emptyList())
        val context = first as Context
        return FormattedReport(
            dataReport.requiredTypes.map {
                when (it) {
                    ReportField.Type.DATE -> context.getString(R.string.text_report_field_title_date)
                    ReportField.Type.INVOICE_DATE -> context.getString(R.string.text_report_field_title_invoice_date)
                    ReportField.Type.CLIENT -> context.getString(R.string.text_report_field_title_client)
                    ReportField.Type.SUBTOTAL -> context.getString(R.string.text_report_field_title_subtotal)
                    ReportField.Type.TOTAL -> context.getString(R.string.text_report_field_title_total)
                    ReportField.Type.TAX -> context.getString(R.string.text_report_field_title_tax)
                    ReportField.Type.AMOUNT_PAID -> context.getString(R.string.text_report_field_title_amount_paid)
                    ReportField.Type.AMOUNT_OWED -> context.getString(R.string.text_report_field_title_amount_owed)
                    ReportField.Type.NUMBER_OF_INVOICES -> context.getString(R.string.text_report_field_title_number_of_invoices)
                    ReportField.Type.DISCOUNT -> context.getString(R.string.text_report_field_title_discount)
                    ReportField.Type.SHIPPING -> context.getString(R.string.text_report_field_title_shipping)
                    ReportField.Type.AVERAGE_PRICE -> context.getString(R.string.text_report_field_title_average_price)
                    ReportField.Type.ITEM -> context.getString(R.string.text_report_field_title_item)
                    ReportField.Type.RATE -> context.getString(R.string.text_report_field_title_rate)
                    ReportField.Type.INVOICE_NUMBER -> context.getString(R.string.text_report_field_title_invoice_number)
                    ReportField.Type.PAYMENT_TYPE -> context.getString(R.string.text_report_field_title_payment_type)
                    ReportField.Type.RECEIVED -> context.getString(R.string.text_received)
                    ReportField.Type.WAITING -> context.getString(R.string.text_waiting)
                    ReportField.Type.OVERDUE -> context.getString(R.string.text_overdue)
                    // This title is fixed text, not a string resource, so it does not change with
                    // the locale.
                    ReportField.Type.MONTH_IDX -> "Month"
                }
            },
            dataReport.reportLines.map { line ->
                line.reportFields.map {
                    // Body cells use each field's preformatted value, so no formatting happens
                    // here.
                    it.formattedValue
                }
            },
            // Totals row: label in the first column, sums for money columns, empty otherwise.
            dataReport.requiredTypes.mapIndexed { i, type ->
                if (i == 0) {
                    // Column 0 always shows the total label, even when its type is a money column,
                    // so that column is never summed.
                    context.getString(R.string.text_report_field_title_total)
                } else {
                    when (type) {
                        // Money columns are summed down column i, and a null value counts as zero.
                        // For example, TOTAL values of 10 and null sum to 10. The result is
                        // formatted with the currency symbol. This assumes every line's fields
                        // follow the requiredTypes order.
                        ReportField.Type.SUBTOTAL, ReportField.Type.TOTAL, ReportField.Type.TAX,
                        ReportField.Type.AMOUNT_PAID, ReportField.Type.AMOUNT_OWED, ReportField.Type.DISCOUNT,
                        ReportField.Type.SHIPPING -> {
                            (second as PriceFormatter).format(
                                dataReport.reportLines.fold(Money(0)) { acc, reportLine ->
                                    acc + (reportLine.reportFields[i].value as Money? ?: Money.ZERO)
                                },
                                currency.symbol
                            )
                        }
                        else -> ""
                    }
                }
            }
        )
    }

    fun formatDue(invoice: Invoice): String {
        val context = first as Context
        // Each due type maps to its localized text. The fixed day counts are passed into a shared
        // format string.
        return when (invoice.dueType) {
            DueType.On_receipt -> context.getString(R.string.text_on_receipt)
            DueType.Next_day -> context.getString(R.string.text_next_day)
            DueType.Days_7 -> context.getString(R.string.text_in_x_days, 7)
            DueType.Days_30 -> context.getString(R.string.text_in_x_days, 30)
            // A custom due type with no due date yields an empty string instead of failing.
            DueType.Custom_date -> invoice.dueDate?.let {
                context.getString(R.string.text_due_date, (second as UtcDateFormatter).formatUtcDateTime(it))
            } ?: ""
        }
    }
}
