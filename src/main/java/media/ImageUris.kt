package media

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import java.util.UUID
import saldo.invoice.app.R

/**
 * A new file in the cache's images folder for the camera to write a photo into, shared through
 * the app's file provider.
 */
fun createImageUri(context: Context): Uri {
    val dir = File(context.cacheDir, "images").apply { mkdirs() }
    val file = File(dir, "${UUID.randomUUID()}.jpg")
    return FileProvider.getUriForFile(context, context.getString(R.string.file_provider_authority), file)
}
