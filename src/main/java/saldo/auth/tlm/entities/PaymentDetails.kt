/*
 * Gson payment amount and currency, kept private so other code cannot read them back.
 */
package saldo.auth.tlm.entities

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PaymentDetails(

        @SerializedName("price")
        private val price: Double,

        @SerializedName("currency")
        private val currency: String
)
