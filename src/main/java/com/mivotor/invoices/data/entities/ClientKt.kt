/*
 * Gives a client a default avatar drawable tinted with a badge color worked out from the hash of
 * its clientId.
 */
@file:JvmName("ClientKt")

package com.mivotor.invoices.data.entities

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.attrs2.getBadgeColor
import saldo.invoice.app.R

fun DocumentClient.getDefaultIcon(ctx: Context): Drawable? {
	// Returns null when the resource cannot be loaded, and then no tint is applied.
	return ContextCompat.getDrawable(ctx, R.drawable.ic_client_avatar)?.apply {
		val color = ctx.getBadgeColor(clientId.hashCode())
		setTint(color)
	}
}
