/*
 * Sealed set of photo editor events: cancellation, a flag toggle, captured or picked image URIs
 * (either may be null), and lists of selected or added photo strings.
 */
package app.photoeditor

import android.net.Uri

sealed class PhotoEditEvent {
    object Cancelled : PhotoEditEvent()
    class Flagged(val enabled: Boolean) : PhotoEditEvent()
    class ImageCaptured(val uri: Uri?) : PhotoEditEvent()
    class PhotosSelected(val photos: List<String>) : PhotoEditEvent()
    class UriSelected(val uri: Uri?) : PhotoEditEvent()
    class PhotosAdded(val photos: List<String>) : PhotoEditEvent()
}
