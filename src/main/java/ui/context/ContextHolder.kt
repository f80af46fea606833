/*
 * Wraps one Context given at construction and adds no behavior.
 */
package ui.context

import android.content.Context

class ContextHolder(val context: Context) {
}
