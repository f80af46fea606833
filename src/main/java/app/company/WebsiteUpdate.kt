/*
 * Writes the captured website, null included, onto the edited company p2, then calls bindWebsite
 * with it.
 */
package app.company

import com.mivotor.invoices.data.entities.Company
import kotlin.jvm.functions.Function2

class WebsiteUpdate(val presenter: CompanyDetailsViewModel,
                    val website: String?) : Function2<Company, Company, Unit> {
    override fun invoke(p1: Company, p2: Company) {
        p2.website = website
        presenter.bindWebsite(p2)
    }
}
