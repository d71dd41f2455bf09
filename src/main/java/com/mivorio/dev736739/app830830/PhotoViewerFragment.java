/*
 * A page is built entirely from its arguments Bundle: asset path, title, caption and the
 * caption-visibility flag. setCaptionsVisible writes that flag back into the arguments, so it can
 * be called before the view exists or after it is destroyed, and the next onCreateView applies it.
 * The photo is requested from ImageCache. A hit in memory is set at once, otherwise
 * ImageLoadCallback fills the view later, but only while the view's tag still equals the path.
 */
package com.mivorio.dev736739.app830830;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_SHOWN = "captionsShown";
    private ImageCache loader;
    private View captionBox;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsShown, ImageCache loader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
        fragment.setArguments(args);
        // The loader is a plain field and not part of the Bundle, so it is lost whenever the
        // fragment is recreated from its arguments.
        fragment.loader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionBox = view.findViewById(R.id.caption_box);
        // animate is false here so the saved state is applied without a fade, and the same value
        // is stored back into the arguments.
        setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_SHOWN), false);
        // A page restored by the pager was not handed a loader.
        if (loader == null) {
            loader = ImageCache.getInstance(inflater.getContext());
        }
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        String path = args.getString(ARG_PATH);
        // The tag is set before loading so that a callback arriving later finds it matching the
        // path.
        photo.setTag(path);
        BitmapDrawable drawable = loader.loadDrawable(path, new ImageLoadCallback(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // Clearing the tag makes any later callback for this view a no-op, since a path never
            // equals null.
            photo.setTag(null);
        }
        // Long-pressing the photo opens the screen's context menu.
        getActivity().registerForContextMenu(photo);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the box gone, setCaptionsVisible only records the flag until a new view is created.
        captionBox = null;
    }

    /**
     * Shows or hides the title and caption, fading them when animate is set. The state is kept for
     * a view that is not created yet.
     */
    public void setCaptionsVisible(boolean show, boolean animate) {
        // The flag is saved before the null check, so the choice survives even when there is no
        // view to update.
        getArguments().putBoolean(ARG_CAPTIONS_SHOWN, show);
        if (captionBox == null) {
            return;
        }
        if (animate) {
            // Showing fades from 0 to 1 and hiding fades from 1 to 0, lasting the platform's short
            // animation time.
            AlphaAnimation fade = new AlphaAnimation(show ? 0f : 1f, show ? 1f : 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionBox.startAnimation(fade);
        }
        // Visibility changes at once, and the fade only plays over that change.
        captionBox.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
