/*
 * RxJava mapping function that returns a new list of companies sorted by CompaniesComparator. The
 * sort is stable.
 */
package app.sorting

import com.mivotor.invoices.data.entities.Company
import io.reactivex.functions.Function

object SortedCompaniesMapper : Function<List<Company>, List<Company>> {

    override fun apply(companies: List<Company>): List<Company> {
        return companies.sortedWith(CompaniesComparator())
    }

}
