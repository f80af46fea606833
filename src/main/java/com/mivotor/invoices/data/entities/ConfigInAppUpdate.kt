/*
 * Immutable holder for two in-app update settings, compared and copied by value.
 */
package com.mivotor.invoices.data.entities

data class ConfigInAppUpdate(
	val maxStalenessDays: Long,
	val lastKnownImmediateCode: Long,
)
