/*
 * Parses text into a DiscountType, falling back to Percentage for null or unknown names, such as
 * "amount" in lowercase.
 */
@file:JvmName("DiscountTypeKt")

package com.mivotor.invoices.data.entities

fun String?.toDiscountType(): DiscountType {
	return try {
		this?.let { DiscountType.valueOf(it) } ?: DiscountType.Percentage
	} catch(e: IllegalArgumentException) {
		DiscountType.Percentage
	}
}
