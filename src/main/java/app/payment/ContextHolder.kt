/*
 * Holds a single Context, exposed read-only through its context property.
 */
package app.payment

import android.content.Context

class ContextHolder(val context: Context)
