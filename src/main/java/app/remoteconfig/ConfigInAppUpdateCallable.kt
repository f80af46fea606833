package app.remoteconfig

import com.mivotor.invoices.data.entities.ConfigInAppUpdate
import java.util.concurrent.Callable

/**
 * Reads the stored in-app update rules (staleness limit in days, version code to force).
 */
class ConfigInAppUpdateCallable(private val holder: ConfigRepositoryHolderK) : Callable<ConfigInAppUpdate> {
    override fun call(): ConfigInAppUpdate = holder.remoteConfigRepository.getConfig()
}
