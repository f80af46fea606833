/*
 * Gathers the inputs for an online sync-errors source and builds it once at construction. The auth
 * binding begins as null until other code sets it.
 */
package app.sync2

import android.content.Context
import app.bootstrap.HasLocalAccount
import app.sync5.OnlineSyncErrors
import com.mivotor.invoices.ui.main.auth.AuthViewModel

class SyncStatusProvider(
        ctx: Context,
        getSyncErrors: SyncDependencies,
        isUserAuthorized: HasLocalAccount
) {

    var authBinding: AuthViewModel.AuthStep2? = null

    val syncUseCase: OnlineSyncErrors =
            OnlineSyncErrors(ctx, getSyncErrors, isUserAuthorized)

}
