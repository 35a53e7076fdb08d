/*
 * One viewer page built from three arguments: asset path, title and caption. The caption flag and
 * image loader travel as fields, so after recreation the flag comes from saved state and the
 * loader from CaptionHelper's shared instance. onCreateView applies the flag without a fade and
 * asks the loader for the photo, drawing it now when cached or letting ThumbnailTarget draw it
 * later. setCaptionVisible may be called with or without a view.
 */
package com.mivorio.dev680484.app768122;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, its title and its caption. The caption panel can be shown or
 * hidden, with a fade or at once.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String STATE_CAPTION_VISIBLE = "captionVisible";
    private static final long FADE_MILLIS = 300;

    private CaptionHelper imageLoader;
    /**
     * Outlives the view: it holds what the next view starts with and what is saved.
     */
    private boolean captionVisible;
    private View captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionVisible, CaptionHelper imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        fragment.setArguments(args);
        // Set directly rather than in arguments, so these values are lost when the system
        // recreates the fragment; onCreate restores them.
        fragment.captionVisible = captionVisible;
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A missing key defaults to shown.
            captionVisible = savedInstanceState.getBoolean(STATE_CAPTION_VISIBLE, true);
        }
        if (imageLoader == null) {
            imageLoader = CaptionHelper.getInstance(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_page, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
        captionView = view.findViewById(R.id.caption);
        setCaptionVisible(captionVisible, false);

        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        String assetPath = args.getString(ARG_PATH);
        // Tagged with its path before loading so ThumbnailTarget can tell this load still owns the
        // view.
        photo.setTag(assetPath);
        BitmapDrawable drawable = imageLoader.loadDrawable(assetPath, new ThumbnailTarget(photo, assetPath));
        // A cache hit is drawn now; clearing the tag marks the view as filled so no later delivery
        // overwrites it.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        // A long-press on the photo opens the viewer's context menu.
        getActivity().registerForContextMenu(photo);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view, so a later setCaptionVisible only records the flag for the next
        // view.
        captionView = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_CAPTION_VISIBLE, captionVisible);
    }

    /** With immediate the caption fades now; otherwise it switches without a fade. */
    public void setCaptionVisible(boolean visible, boolean immediate) {
        captionVisible = visible;
        if (captionView == null) {
            return;
        }
        final View caption = captionView;
        // Stops a running fade so two animations do not pull alpha in opposite directions.
        caption.animate().cancel();
        if (immediate) {
            // Made visible before fading because a GONE view would not show the fade-in.
            caption.setVisibility(View.VISIBLE);
            caption.animate().alpha(visible ? 1f : 0f).setDuration(FADE_MILLIS).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // Reads the current flag, not visible, so if it changed during the fade the
                    // latest request decides.
                    caption.setVisibility(captionVisible ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            // Alpha is set too, so a later fade starts from the right value: hiding leaves alpha
            // 0, and a fade-in then runs from 0 to 1.
            caption.setAlpha(visible ? 1f : 0f);
            caption.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
