/*
 * Gson body that ties an adid and user to a product and purchase id. A null paymentDetails is left
 * out of the JSON under Gson's default settings.
 */
package saldo.auth.tlm.entities

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PaymentRequest(

        @SerializedName("adid")
        val adid: String,

        @SerializedName("userId")
        val userId: String,

        @SerializedName("productId")
        val productId: String,

        @SerializedName("purchaseId")
        val purchaseId: String,

        @SerializedName("paymentDetails")
        val paymentDetails: PaymentDetails?
)
