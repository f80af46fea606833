/*
 * Holds one report row as a mutable list of typed fields, read by field type. Reads go through
 * reportFields, which leaves out disabled types. orderFields sorts the underlying list in place,
 * so it changes the order that later reads return.
 */
package com.mivotor.invoices.data.entities.reports

data class ReportLine(
        private val fields: MutableList<ReportField<*>>
) {

    private var disabledTypes = mutableListOf<ReportField.Type>()

    /**
     * Throws unless the counts match and every required type appears in some field. Two empty
     * lists pass.
     */
    fun checkRequiredTypes(requiredTypes: List<ReportField.Type>) {
        if (requiredTypes.size != fields.size) throw RuntimeException("Fields size and requiredTypes size must be a same")
        if (requiredTypes.isNotEmpty()) requiredTypes.forEach {
            if (fields.none { field -> field.type == it }) throw RuntimeException("All fields must contains required types")
        }
    }

    /**
     * first throws NoSuchElementException when the type is absent or disabled.
     */
    fun getFormattedValue(type: ReportField.Type): String = reportFields.first { it.type == type }.formattedValue

    val reportFields: List<ReportField<*>>
        get() = fields.filter { !disabledTypes.contains(it.type) }

    inline fun <reified T> getValue(type: ReportField.Type): T = reportFields.first { it.type == type }.value as T

    fun orderFields(order: (ReportField.Type) -> Int) {
        if (fields.size > 1) {
            fields.sortBy { order.invoke(it.type) }
        }
    }
}
