/*
 * Describes an install request for one user, with defaults for SDK, OS and app versions.
 */
package com.mivotor.invoices.data.network.entities.tlm

import android.os.Build

data class InstallApplicationRequest(
    val userId: String,
    val sdkVersion: String= "v6",
    val osVersion:String =  Build.VERSION.SDK_INT.toString(),
    val appVersion: String =  "1.13.2",
    val limitAdTracking:Boolean = false
)
