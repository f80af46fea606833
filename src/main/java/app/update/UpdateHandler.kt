/*
 * Holds the action factory and lazily opens the private "update_handler" preferences on first use.
 */
package app.update

import android.content.Context
import app.auth2.UpdateActions

class UpdateHandler(
    val updateActionFactory: UpdateActions,
    ctx: Context
) {

    val preferences = lazy { ctx.getSharedPreferences("update_handler", Context.MODE_PRIVATE) }
}
