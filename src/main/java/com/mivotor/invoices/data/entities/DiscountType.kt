/*
 * Two ways a discount is expressed; the constant names are parcelled and parsed by valueOf.
 */
package com.mivotor.invoices.data.entities

enum class DiscountType {
	Percentage,
	Amount;
}
