/*
 * Uploads stored image files whose database records are still unsynced. doWork runs on a
 * WorkManager background thread and uses blocking Rx calls throughout. It merges the PHOTO, LOGO
 * and SIGNATURE files into one list and matches each unsynced entity to a file whose name without
 * extension equals the entity id. A matched file is sent as a multipart upload, and an entity with
 * no matching file is deleted. The run asks for a retry if any upload threw.
 */
package com.mivotor.invoices.data.image_store

import android.content.Context
import android.net.Uri
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.login.AuthStateChecker
import app.repository.ImageStore
import api.FileUploadService
import com.mivotor.invoices.BaseApp
import com.mivotor.invoices.data.db.Database
import com.mivotor.invoices.data.entities.auth.AuthState
import java.io.File
import javax.inject.Inject
import logging.Logger
import okhttp3.MultipartBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody

class UploadImageWorker(val ctx: Context, workerParams: WorkerParameters) :
    Worker(ctx, workerParams) {

    @Inject
    lateinit var imagesRepository: ImageStore

    @Inject
    lateinit var checkAuthorization: AuthStateChecker

    @Inject
    lateinit var database: Database

    @Inject
    lateinit var fileUploadService: FileUploadService

    /**
     * Fields are injected at the start of doWork, so they are unusable before this point.
     */
    override fun doWork(): Result {
        (ctx as BaseApp).getComponent().injectUploadImageWorker(this)

        // Returning success stops WorkManager from retrying, and unsynced records wait for a later
        // run.
        if (checkAuthorization.checkAuthState().blockingGet() != AuthState.AUTHORIZED) {
            Logger.d("UploadImageWorker. User not authorized. Skip sync")
            return Result.success()
        }

        // Only thrown exceptions are counted. A non-successful HTTP response leaves the entity
        // unsynced but does not cause a retry.
        var failures = 0

        val filesDao = database.invoiceDao()

        // If two files share a base name, the first one found wins, searched in the order PHOTO,
        // LOGO, SIGNATURE.
        val localFiles = arrayListOf<File>()

        localFiles.addAll(
            imagesRepository.getImageFiles(ImageStore.ImageType.PHOTO).blockingGet()
        )

        localFiles.addAll(
            imagesRepository.getImageFiles(ImageStore.ImageType.LOGO).blockingGet()
        )

        localFiles.addAll(
            imagesRepository.getImageFiles(ImageStore.ImageType.SIGNATURE).blockingGet()
        )

        val unsyncedEntities = filesDao.getUnsynced().blockingGet()

        // For example, an entity with id "abc" matches "abc.jpg".
        unsyncedEntities.forEach { fileEntity ->

            localFiles
                .firstOrNull { it.nameWithoutExtension == fileEntity.id }
                ?.let { existingFile ->

                    Logger.i("UploadImageWorker. Sync ${fileEntity.id}")

                    try {

                        val type = ctx.contentResolver.getType(Uri.fromFile(existingFile)) ?: "image/*"
                        val requestFile = existingFile.asRequestBody(type.toMediaTypeOrNull())
                        val body = MultipartBody.Part.createFormData("file", existingFile.name, requestFile)
                        val response = fileUploadService.uploadFile(body).execute()

                        if (response.isSuccessful) {
                            fileEntity.synced = true
                            // The synced flag is saved through insert.
                            filesDao.insert(fileEntity)
                        }
                    } catch (ignore: Throwable) {
                        failures++
                    }

                } ?: run {
                // A record with no local file has nothing to upload, so it is removed.
                filesDao.delete(fileEntity)
            }
        }

        // For example, if one of three uploads throws, the whole run returns retry.
        return if (failures == 0) Result.success() else Result.retry()
    }
}
