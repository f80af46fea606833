/*
 * Ignores the error and returns a new Company holding only a freshly generated id.
 */
package app.di2

import com.mivotor.invoices.data.entities.Company
import app.ui.flow.IdGenerator
import io.reactivex.functions.Function

object CompanyFallback : Function<Throwable, Company?> {
    override fun apply(throwable: Throwable): Company {
        return Company(IdGenerator.generateId())
    }
}
