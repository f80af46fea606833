package com.mivotor.invoices.data.db.entities.estimate

import com.mivotor.invoices.data.db.entities.DocumentClientEntity
import com.mivotor.invoices.data.db.entities.DocumentCompanyEntity
import com.mivotor.invoices.data.db.entities.DocumentItemEntity

/**
 * Groups an estimate with its line items; client and company may be absent.
 */
data class EstimateData(
    var estimate: EstimateEntity,
    var client: DocumentClientEntity? = null,
    var company: DocumentCompanyEntity? = null,
    var documentItems: List<DocumentItemEntity>,
)
