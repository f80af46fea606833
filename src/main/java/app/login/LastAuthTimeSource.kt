/*
 * Wraps the date settings from which RecentSignInCheck reads the last sync date.
 */
package app.login

import app.repository.DateSettings

internal class LastAuthTimeSource(val localAppRepository: DateSettings)
