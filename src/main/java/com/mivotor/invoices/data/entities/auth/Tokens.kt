/*
 * Gson maps the JSON key "token" to accessToken, while refreshToken keeps its own name.
 */
package com.mivotor.invoices.data.entities.auth

import com.google.gson.annotations.SerializedName

data class Tokens(
    @SerializedName("token") val accessToken: String?,
    @SerializedName("refreshToken") val refreshToken: String?,
)
