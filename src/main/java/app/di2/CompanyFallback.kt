package app.di2

import com.mivotor.invoices.data.entities.Company
import app.ui.flow.IdGenerator
import sb.f_2

/**
 * On any error, gives a blank company with a freshly generated id instead of null.
 */
object CompanyFallback : f_2<Throwable, Company?> {
    override fun apply(throwable: Throwable): Company {
        return Company(IdGenerator.generateId())
    }
}
