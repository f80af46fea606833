/*
 * Rx combiner that is true while invoices plus estimates total below three, e.g. 2+0 gives true
 * and 2+1 gives false.
 */
package app.bootstrap

import io.reactivex.functions.BiFunction

object FreeTierLimitCombiner : BiFunction<Int, Int, Boolean> {
    override fun apply(invoiceCount: Int, estimatesCount: Int): Boolean {
        val freeTierLimit = 3
        val totalCount = invoiceCount + estimatesCount

        return totalCount < freeTierLimit
    }
}
