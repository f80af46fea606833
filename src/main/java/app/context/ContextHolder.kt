/*
 * Wraps an Android Context so that it can be passed as a single dependency.
 */
package app.context

import android.content.Context

class ContextHolder(val ctx: Context)
