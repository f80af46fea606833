/*
 * Opens a chooser to send a support email, optionally with the app's log files zipped into one
 * archive. The intent gets body text and a subject that falls back to the app name. It also gets
 * the support address as recipient and a mailto selector so only email apps are offered. When logs
 * are requested, each file under the logs folder in filesDir is added to a new zip in
 * cacheDir/logs and shared through FileProvider. Only the final startActivity moves to
 * Dispatchers.Main, so the zipping runs on whatever dispatcher the caller uses.
 */
package app.support

import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import app.attrs2.addAdditionalInfo
import app.attrs2.logError
import com.mivotor.invoices.ui.base.BaseFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.lingala.zip4j.core.ZipFile
import net.lingala.zip4j.model.ZipParameters
import saldo.invoice.app.R
import java.io.File
import java.util.UUID

class SendEmailWithLogsCoroutine(
    private val fragment: BaseFragment,
    private val subject: String?,
    private val includeLogs: Boolean,
) {
    suspend operator fun invoke() {
        Intent(Intent.ACTION_SEND).also { sendIntent ->
            val email = addAdditionalInfo(
                "\n\n",
                fragment.navigationHelper.emailOrUnknown()
            )
            sendIntent.putExtra(Intent.EXTRA_TEXT, email)

            sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject
                ?: fragment.requireContext().getString(R.string.app_name)
            )
            sendIntent.putExtra(
                Intent.EXTRA_EMAIL,
                arrayOf(fragment.requireContext().getString(R.string.support_email))
            )
            sendIntent.selector = Intent(Intent.ACTION_SENDTO).also {
                it.data = Uri.parse("mailto:")
            }

            if (includeLogs) {
                val context = fragment.requireContext()
                // Any failure while zipping is logged and turns into null, so the email is still
                // sent without an attachment. A missing logs folder also gives null.
                val compressedLogs = runCatching {
                    val logDirectory = File(context.filesDir, "logs").takeIf(File::exists)
                    logDirectory?.let {
                        val logZipsDir = File(context.cacheDir, "logs").apply {
                            if (!exists()) {
                                mkdirs()
                            }
                        }
                        // A fresh UUID name on each call means earlier archives in the cache
                        // folder stay in place rather than being overwritten.
                        val logZipFile = File(logZipsDir, "${UUID.randomUUID()}".plus(".zip"))
                        val zipWriter = ZipFile(logZipFile)

                        val zipParameters = ZipParameters()
                        zipParameters.compressionLevel = 5
                        // walk also descends into nested folders; only regular files are added,
                        // and the folders themselves are skipped.
                        logDirectory.walk().forEach { logFile ->
                            if (logFile.isFile) {
                                zipWriter.addFile(logFile, zipParameters)
                            }
                        }
                        zipWriter.file
                    }
                }.onFailure { exception ->
                    exception.logError()
                }.getOrNull()

                compressedLogs?.let { logFile ->
                    fragment.requireContext().let { providerContext ->
                        val authority = providerContext.getString(R.string.file_provider_authority)
                        FileProvider.getUriForFile(providerContext, authority, logFile)
                    }
                }?.let { logUri ->
                    sendIntent.putExtra(Intent.EXTRA_STREAM, logUri)
                }
            }

            fragment.run {
                withContext(Dispatchers.Main) {
                    startActivity(
                        Intent.createChooser(
                            sendIntent,
                            getString(R.string.text_help_center),
                        )
                    )
                }
            }
        }
    }
}
