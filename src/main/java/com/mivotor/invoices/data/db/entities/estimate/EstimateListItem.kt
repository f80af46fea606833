/*
 * Bundles an estimate with its line items and, when present, its client, as one mutable data
 * holder.
 */
package com.mivotor.invoices.data.db.entities.estimate

import com.mivotor.invoices.data.db.entities.DocumentClientEntity
import com.mivotor.invoices.data.db.entities.DocumentItemEntity

data class EstimateListItem (

    var estimate: EstimateEntity,
    var client: DocumentClientEntity? = null, // nullable
    var documentItems: List<DocumentItemEntity>

)
