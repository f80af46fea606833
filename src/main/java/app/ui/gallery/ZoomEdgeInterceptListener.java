package app.ui.gallery;

import f5.CompanySaver;
import zoom.ZoomableImageView;

/**
 * Edge-swipe hand-off to the parent is recomputed on every scale change reported to this listener.
 */
public final class ZoomEdgeInterceptListener implements CompanySaver {
    public final ZoomableImageView view;

    public ZoomEdgeInterceptListener(ZoomableImageView zoomableImageView) {
        this.view = zoomableImageView;
    }

    // The parent may only take over edge swipes while the image is at its base scale.
    @Override
    public final void onScaleChange(float scaleFactor, float focus) {
        // Exact float comparison: a scale even slightly off 1.0 keeps edge swipes with the image.
        this.view.setAllowParentInterceptOnEdge(this.view.getScale() == 1.0f);
    }
}
