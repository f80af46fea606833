/*
 * Wraps an Android Context in one read-only property so it can be passed around.
 */
package export

import android.content.Context

class ContextHolder(val ctx: Context)
