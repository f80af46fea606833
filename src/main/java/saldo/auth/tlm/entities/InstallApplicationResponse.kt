/*
 * Gson model of an install attribution reply, with var fields that can be changed after parsing.
 * attributed, network and uuid have non-null types, but Gson can still leave them null when a key
 * is missing. The campaign and network details are nullable.
 */
package saldo.auth.tlm.entities

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class InstallApplicationResponse(

        @SerializedName("attributed")
        var attributed: Boolean,

        @SerializedName("network")
        var network: String,

        @SerializedName("uuid")
        var uuid: String,

        @SerializedName("campaignName")
        var campaignName: String?,

        @SerializedName("adGroupName")
        var adGroupName: String?,

        @SerializedName("creativeName")
        var creativeName: String?,

        @SerializedName("campaignType")
        var campaignType: String?,

        @SerializedName("networkType")
        var networkType: String?,

        @SerializedName("networkSubtype")
        var networkSubtype: String?,

)
