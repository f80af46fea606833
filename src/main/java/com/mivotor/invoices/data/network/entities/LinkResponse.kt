/*
 * Response holding a link, a document id and a LinkType, each defaulting to null.
 */
package com.mivotor.invoices.data.network.entities

data class LinkResponse (
    var link:String? = null,
    var docId: String? = null,
    var type: LinkType? = null
)
