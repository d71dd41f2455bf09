package com.mivorio.dev736739.app830830;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads asset images through Glide, which decodes and caches them.
 */
public final class ImageCache {
    private static ImageCache instance;
    private final Context context;

    private ImageCache(Context context) {
        this.context = context;
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the image at once when Glide has it in memory; otherwise returns null and hands the
     * image to the callback once it is loaded.
     */
    public BitmapDrawable loadDrawable(String assetPath, final ImageLoadCallback callback) {
        final BitmapDrawable[] cached = new BitmapDrawable[1];
        final boolean[] loading = {true};
        Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        if (loading[0]) {
                            cached[0] = drawable;
                        } else {
                            callback.onImageLoaded(drawable);
                        }
                    }
                });
        loading[0] = false;
        return cached[0];
    }
}
