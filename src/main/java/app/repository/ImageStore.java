/*
 * Saves bitmaps, lists image files and resolves image URIs per image kind; saving and listing
 * return their results as Single.
 */
package app.repository;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.util.List;

import io.reactivex.Single;

public interface ImageStore {
    Single<List<File>> getImageFiles(ImageType type);

    Uri getImageUri(String string, ImageType type);

    Single<String> saveImage(Bitmap bitmap, ImageType type);

    void clear();

    enum ImageType {
        PHOTO,
        SIGNATURE,
        LOGO
    }

}
