/*
 * Fills an analytics attribute map for one save: the change cause, plus a flag for each of seven
 * company fields that is true when the current value differs from the original.
 */
package app.company.editor

import com.mivotor.invoices.data.entities.DocumentCompany
import app.analytics.AttributeMap

internal class CompanyChangeTracker(
    private val changeCause: String,
    private val currentCompany: DocumentCompany,
    private val original: DocumentCompany
) : Function1<AttributeMap, kotlin.Unit> {

    override operator fun invoke(attrs: AttributeMap) {
        attrs["changes"] = changeCause
        // Each flag uses != and so the field type's equals; an unchanged phone and a new email
        // give phone=false and email=true.
        attrs["logo"] = currentCompany.logo != original.logo
        attrs["company_name"] = currentCompany.businessName != original.businessName
        attrs["phone"] = currentCompany.phone != original.phone
        attrs["mobile"] = currentCompany.mobilePhone != original.mobilePhone
        attrs["address"] = currentCompany.address != original.address
        attrs["email"] = currentCompany.email != original.email
        attrs["website"] = currentCompany.website != original.website
    }
}
