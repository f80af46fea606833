/*
 * Gson request body for an install call in which only userId and appVersion must be passed.
 * sdkVersion, limitAdTracking and osVersion take defaults, and osVersion is the device API level
 * as text, read when the object is built.
 */
package saldo.auth.tlm.entities

import android.os.Build
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class InstallApplicationRequest(

        @SerializedName("userId")
        val userId: String,

        @SerializedName("sdkVersion")
        val sdkVersion: String = "v6",

        @SerializedName("osVersion")
        val osVersion: String = Build.VERSION.SDK_INT.toString(),

        @SerializedName("appVersion")
        val appVersion: String,

        @SerializedName("limitAdTracking")
        val limitAdTracking: Boolean = false,
)
