// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo:android-image-cropper), which no reachable
// registry serves. It shows the image with a plain crop frame (the largest centred rectangle, square when
// the aspect ratio is fixed) and crops to that frame; there is no dragging of the frame.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;
import java.io.InputStream;

public class CropImageView extends ImageView {

    public enum CropShape { RECTANGLE, OVAL }

    public enum RequestSizeOptions { NONE, SAMPLING, RESIZE_INSIDE, RESIZE_FIT, RESIZE_EXACT }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Bitmap bitmap;

        CropResult(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private boolean showCropOverlay = true;
    private boolean fixedAspectRatio;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private CropShape cropShape = CropShape.RECTANGLE;
    private OnCropImageCompleteListener listener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3f);
        framePaint.setColor(Color.WHITE);
    }

    /**
     * Decodes on the calling thread, whereas the library loads the image in a background task; an
     * unreadable URI silently clears the image instead of reporting an error to a listener.
     */
    public void setImageUriAsync(Uri uri) {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            setBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            setBitmap(null);
        }
    }

    private void setBitmap(Bitmap value) {
        bitmap = value;
        setImageBitmap(value);
    }

    public void setShowCropOverlay(boolean show) {
        showCropOverlay = show;
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        invalidate();
    }

    public void setAspectRatio(int x, int y) {
        aspectRatioX = x;
        aspectRatioY = y;
        fixedAspectRatio = true;
        invalidate();
    }

    public CropShape getCropShape() {
        return cropShape;
    }

    public void setCropShape(CropShape shape) {
        cropShape = shape;
        invalidate();
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    public void rotateImage(int degrees) {
        if (bitmap == null) return;
        Matrix m = new Matrix();
        m.postRotate(degrees);
        setBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true));
    }

    /** The crop frame in bitmap pixels: the whole image without the overlay. */
    private Rect cropRect() {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (!showCropOverlay || !fixedAspectRatio) return new Rect(0, 0, w, h);
        float ratio = aspectRatioX / (float) aspectRatioY;
        int cw = Math.min(w, Math.round(h * ratio));
        int ch = Math.min(h, Math.round(cw / ratio));
        return new Rect((w - cw) / 2, (h - ch) / 2, (w - cw) / 2 + cw, (h - ch) / 2 + ch);
    }

    /**
     * Crops, scales to the requested size and hands the result to the listener on the main thread.
     * Without an image nothing is reported.
     */
    public void getCroppedImageAsync(int reqWidth, int reqHeight, RequestSizeOptions options) {
        if (bitmap == null) return;
        Rect r = cropRect();
        // Cropping and scaling run on the calling thread, unlike the library's background task;
        // only the listener call is posted to the main thread.
        Bitmap cropped = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
        // SAMPLING leaves the crop at full size in this stub, while the library shrinks the image
        // by sampling.
        if (options != RequestSizeOptions.NONE && options != RequestSizeOptions.SAMPLING && reqWidth > 0 && reqHeight > 0) {
            float scale = Math.min(reqWidth / (float) r.width(), reqHeight / (float) r.height());
            if (options == RequestSizeOptions.RESIZE_EXACT) {
                cropped = Bitmap.createScaledBitmap(cropped, reqWidth, reqHeight, true);
            } else if (options == RequestSizeOptions.RESIZE_FIT || scale < 1f) {
                cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(r.width() * scale)),
                        Math.max(1, Math.round(r.height() * scale)), true);
            }
        }
        CropResult result = new CropResult(cropped);
        post(() -> {
            if (listener != null) listener.onCropImageComplete(this, result);
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || !showCropOverlay) return;
        RectF frame = new RectF(cropRect());
        getImageMatrix().mapRect(frame);
        frame.offset(getPaddingLeft(), getPaddingTop());
        if (cropShape == CropShape.OVAL) canvas.drawOval(frame, framePaint);
        else canvas.drawRect(frame, framePaint);
    }
}
