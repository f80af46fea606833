/*
 * Callback for image lifecycle events: added, removed, cleared, deleted, loaded with its
 * ImageType, or named by uri.
 */
package app.main;

import android.graphics.Bitmap;

import app.repository.ImageStore.ImageType;

public interface ImageListener {

    void delete();

    void onImageAdded();

    void onImageRemoved();

    void onImageCleared();

    void onImageLoaded(Bitmap image, ImageType imageType);

    void onImageNamed(String uri);

}
