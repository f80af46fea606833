package handler

import android.content.Context

/**
 * Holds the application context for the work that needs one at start (the reminders notification
 * channel).
 */
class ServiceHolder(val ctx: Context)
