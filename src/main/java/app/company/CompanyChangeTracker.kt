/*
 * Fills an analytics attribute map with one boolean per company field, each true when that field
 * differs between the old and the new company.
 */
package app.company

import app.analytics.AttributeMap
import com.mivotor.invoices.data.entities.Company

internal class CompanyChangeTracker(private val oldCompany: Company, private val newCompany: Company) :
    (AttributeMap) -> Unit {
    override fun invoke(attributeMap: AttributeMap) {
        val oldCompany = oldCompany
        val newCompany = newCompany
        // Each value comes from !=, which compares with equals and handles nulls: null against
        // null gives false, and null against a value gives true.
        with(attributeMap) {
            put("logo", oldCompany.logo != newCompany.logo)
            put("company_name", oldCompany.businessName != newCompany.businessName)
            put("phone", oldCompany.phone != newCompany.phone)
            put("mobile", oldCompany.mobilePhone != newCompany.mobilePhone)
            put("address", oldCompany.address != newCompany.address)
            put("email", oldCompany.email != newCompany.email)
            put("website", oldCompany.website != newCompany.website)
            put("default_signature", oldCompany.signature != newCompany.signature)
        }
    }
}
