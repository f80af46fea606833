package app.storage

import app.repository.ImageStore

/**
 * Holds the image store that photos are saved to.
 */
class Storage(val store: ImageStore)
