/*
 * Builds a new InvoicesDataSource over the shared invoice repository on each call, typed only as
 * Any.
 */
package app.invoice.document

class DefaultInvoicesFactory2(val dependencies: InvoicePagingDependencies) : () -> Any {
    override fun invoke(): Any {
        return InvoicesDataSource(dependencies.invoicesRepository)
    }
}
