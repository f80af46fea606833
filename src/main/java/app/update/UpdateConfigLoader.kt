/*
 * Compares the version stored under "last_handled_version" with the fixed current version "1.13.2"
 * and returns an UpdateConfig carrying the factory's action.
 */
package app.update

import app.repository2.PreferenceWriter
import java.util.concurrent.Callable

class UpdateConfigLoader(
    private val handler: UpdateHandler
) : Callable<UpdateConfig> {

    // Compares the stored version with the current one and records the current version when it changed
    override fun call(): UpdateConfig {
        val action = handler.updateActionFactory.action

        val previousVersion = handler.preferences.value.getString("last_handled_version", null)

        // On a matching version nothing is written, and previousVersion is reported as null with
        // handled true.
        if ("1.13.2" == previousVersion) {
            return UpdateConfig(null, "1.13.2", true, action)
        } else {
            PreferenceWriter.saveString(
                handler.preferences.value,
                "prefs",
                "editor",
                "last_handled_version",
                "1.13.2"
            )
            // A first run with no stored version counts as handled. A stored "1.12.0" instead
            // yields UpdateConfig("1.12.0", "1.13.2", false, action).
            return if (previousVersion == null)
                UpdateConfig(null, "1.13.2", true, action)
            else
                UpdateConfig(previousVersion, "1.13.2", false, action)
        }
    }

}
