package com.mivorio.dev736739.app830830;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Fills the view with a loaded image only while the view's tag still names that image, so a
 * recycled view keeps the photo it was bound to last.
 */
public class ImageLoadCallback {
    private final ImageView view;
    private final String assetPath;

    public ImageLoadCallback(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
    }

    public void onImageLoaded(BitmapDrawable drawable) {
        if (assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}
