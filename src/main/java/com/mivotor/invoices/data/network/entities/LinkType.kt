package com.mivotor.invoices.data.network.entities

/**
 * What a [LinkResponse] points at: a shared invoice or estimate, or an uploaded file.
 */
enum class LinkType {
    Invoice,
    Estimate,
    File,
}
