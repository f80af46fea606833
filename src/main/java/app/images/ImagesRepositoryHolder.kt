/*
 * Holds one ImageStore and exposes it as a public property.
 */
package app.images

import app.repository.ImageStore

class ImagesRepositoryHolder(
    val imagesRepository: ImageStore
)
