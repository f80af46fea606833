/*
 * Holds an install attribution result: the attributed flag, network and uuid are always present,
 * while the campaign, ad group, creative and network detail fields may be null.
 */
package com.mivotor.invoices.data.network.entities.tlm

data class InstallApplicationResponse(
    val attributed: Boolean,
    val network: String,
    val uuid: String,
    val campaignName: String?,
    val adGroupName: String?,
    val creativeName: String?,
    val campaignType: String?,
    val networkType: String?,
    val networkSubtype: String?
)
