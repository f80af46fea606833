/*
 * Keeps images of each ImageType as PNG files in a folder per type under the app's files
 * directory, and falls back to a remote storage URL when a file is not cached. Every file access
 * goes through withDirectory, which creates the type's folder on demand and hands it to a block.
 * Saving an image records its file name in the database as not yet uploaded, then schedules the
 * single upload worker. The same worker is scheduled at construction, so records left from earlier
 * runs are picked up again.
 */
package bitmap.cache

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.attrs2.logError
import app.repository.ImageStore
import app.repository.ImageStore.ImageType
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.mivotor.invoices.data.db.Database
import com.mivotor.invoices.data.db.entities.FileEntity
import com.mivotor.invoices.data.image_store.UploadImageWorker
import java.io.File
import java.io.IOException
import java.net.URL
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.Logger
import io.reactivex.Single
import saldo.invoice.app.R

class LocalImageStore(private val context: Context, private val database: Database) :
    ImageStore {

    /**
     * Only used by saveImage to record each newly saved file name.
     */
    private val fileDao by lazy { database.invoiceDao() }
    /**
     * Read from resources on first use; remote images are fetched as "<baseUrl>/<uuid>.png".
     */
    private val baseUrl by lazy { context.getString(R.string.storage_base_url) }

    init {
        enqueueUpload()
    }

    /**
     * Lists the files when the Single is subscribed, not when it is created; a folder that cannot
     * be listed (listFiles returns null) gives an empty list.
     */
    override fun getImageFiles(fileType: ImageType): Single<List<File>> {
        return Single.fromCallable<List<File>>(Callable {
            mutableListOf<File>().apply {
                withDirectory(fileType) {
                    it.listFiles()?.forEach { file ->
                        add(file)
                    }
                }
            }
        })
    }

    override fun getImageUri(uuid: String, fileType: ImageType): Uri {
        Logger.log("getImage: $uuid")

        // Any exception here, including a failure to create the folder, leads to the remote
        // fallback, not only a missing file.
        return try {
            withDirectory(fileType) {
                // For uuid "abc" and PHOTO this checks files/photos/abc.png.
                val file = File(it, "$uuid.png")
                if (file.exists()) Uri.fromFile(file)
                else throw RuntimeException("Local file does not exists")
            }
        } catch (e: Exception) {
            val url = "$baseUrl/$uuid.png"
            Logger.log("getImage: $url")
            // fall back to the remote copy and cache it locally in the background
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    FirebasePerfUrlConnection.openStream(URL(url)).use { input ->
                        val bytes = input.readBytes()
                        withDirectory(fileType) { folder ->
                            File(folder, "$uuid.png").outputStream().use {
                                Logger.log("Image $uuid saved to cache")
                                it.write(bytes)
                            }
                        }
                    }
                } catch (e: Throwable) {
                    Logger.log("Image $uuid NOT saved to cache")
                    logError(e)
                }
            }
            Uri.parse(url)
        }
    }

    /**
     * The file name comes from BitmapCacheWriter run on the type's folder; an IOException gives
     * null, and then nothing is recorded or uploaded.
     */
    override fun saveImage(bitmap: Bitmap, fileType: ImageType): Single<String?> {
        return Single.fromCallable<String?>(Callable {
            try {
                withDirectory(fileType, BitmapCacheWriter(bitmap))
            } catch (e: IOException) {
                logError(e)
                null
            }?.let { fileName ->
                fileDao.insert(FileEntity(fileName, false))
                enqueueUpload()
                fileName
            }
        })
    }

    /**
     * Runs only with a network connection; with linear backoff a failed run is retried after 30 s,
     * 60 s, 90 s and so on.
     */
    private fun enqueueUpload() {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val imageUploadWorker =
            OneTimeWorkRequest.Builder(UploadImageWorker::class.java).setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 30000L, TimeUnit.MILLISECONDS)
                .build()

        // Unique work with REPLACE means repeated saves leave one pending worker: a queued run is
        // replaced by the new request.
        WorkManager
            .getInstance(context)
            .enqueueUniqueWork(
                "UploadImageWorker",
                ExistingWorkPolicy.REPLACE,
                imageUploadWorker
            )
    }

    /**
     * Returns before the folders are deleted, since the deletion runs on an IO coroutine.
     */
    override fun clear() {
        GlobalScope.launch(Dispatchers.IO) {
            File(context.filesDir, ImageType.LOGO.toDir()).apply {
                if (!exists()) mkdir()
                deleteRecursively()
            }

            File(context.filesDir, ImageType.PHOTO.toDir()).apply {
                if (!exists()) mkdir()
                deleteRecursively()
            }

            File(context.filesDir, ImageType.SIGNATURE.toDir()).apply {
                if (!exists()) mkdir()
                deleteRecursively()
            }
        }
    }

    /**
     * The when must cover every ImageType, so a new type needs its own folder name here.
     */
    private fun ImageType.toDir(): String {
        return when (this) {
            ImageType.LOGO -> "logos"
            ImageType.PHOTO -> "photos"
            ImageType.SIGNATURE -> "signatures"
        }
    }

    private fun <T> withDirectory(type: ImageType, func: (dir: File) -> T): T {
        return func.invoke(
            File(context.filesDir, type.toDir()).apply {
                // mkdir creates only this one level; it relies on filesDir already existing.
                if (!exists()) mkdir()
            }
        )
    }

}
