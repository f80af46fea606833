/*
 * String table built as a header row, then the data rows, then a total row, and read by row and
 * column index.
 */
package com.mivotor.invoices.data.entities.reports

data class FormattedReport(val header: List<String>, val data: List<List<String>>, val total: List<String>) {
    val lines by lazy {
        ArrayList<List<String>>().apply {
            add(header)
            addAll(data)
            add(total)
        }
    }
    val columnCount by lazy { header.size }
    /**
     * Counts the header and total rows too, so an empty data list gives 2.
     */
    val rowCount by lazy { lines.size }

    fun getField(row: Int, column: Int): String {
        return lines[row][column]
    }
}
