/*
 * Constructor-only class: stores the settings object privately, keeps the context as a plain
 * parameter only, and has no members.
 */
package app.bootstrap

import android.content.Context
import app.repository.AppSettings

@Deprecated("not used")
class AccountHolder(
    context: Context,
    private val accountRepository: AppSettings
)
