package com.mivotor.invoices.ui.paywall

import app.billing2.BillingController
import app.remoteconfig.ConfigStatusLoader

// The names the paywalls use for their base's and the billing controller's members.

internal fun PaywallFragment.getPlace() = place

internal fun PaywallFragment.getProgressView() = progressView

internal fun PaywallFragment.getStatusTextView() = statusTextView

internal fun PaywallFragment.getAnimationView() = animationView

/** The Play Billing client of the controller. */
val BillingController.billing get() = billingClient

suspend fun ConfigStatusLoader.load() = fetchStatus()

suspend fun app.remoteconfig.ConfigStringLoader.load() = fetchString()

/** The Christmas SKU from Remote Config. */
fun app.remoteconfig.ConfigSyncHolder.getStatus(): String = remoteConfigRepository.updateUrl

fun app.christmas.ChristmasDateSource.get() = getEndDate()

fun org.joda.time.LocalDateTime.toEpochMsec() = toDate().time
