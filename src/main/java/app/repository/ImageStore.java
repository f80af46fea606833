package app.repository;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.util.List;

import rx.RxSingle;

/**
 * Every list, URI and save call is scoped by one of the image types below.
 */
public interface ImageStore {
    RxSingle<List<File>> getImageFiles(ImageType type);

    Uri getImageUri(String string, ImageType type);

    RxSingle<String> saveImage(Bitmap bitmap, ImageType type);

    void clear();

    enum ImageType {
        PHOTO,
        SIGNATURE,
        LOGO
    }

}
