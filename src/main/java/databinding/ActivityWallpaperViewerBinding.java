/*
 * Keeps final references to the viewer's views: the root frame, the image view, the content and
 * control containers, the toolbar and a top view. All are set once by the constructor, and getRoot
 * returns the root frame.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.github.piasy.biv.view.BigImageView;

/**
 * Views of the layout activity_wallpaper_viewer.
 */
public final class ActivityWallpaperViewerBinding {
    public final FrameLayout rootView;
    /**
     * Displays the full-size wall, which is loaded from a Uri through showImage.
     */
    public final BigImageView fullscreenContent;
    public final CoordinatorLayout fullscreenContentContainer;
    /**
     * The controls and their container are separate views, so each can be shown or hidden on its
     * own.
     */
    public final LinearLayout fullscreenContentControls;
    public final LinearLayout fullscreenContentControlsContainer;
    public final Toolbar toolbar;
    public final View vTopVignette;

    public ActivityWallpaperViewerBinding(FrameLayout rootView, BigImageView fullscreenContent,
                                          CoordinatorLayout fullscreenContentContainer, LinearLayout fullscreenContentControls,
                                          LinearLayout fullscreenContentControlsContainer, Toolbar toolbar, View vTopVignette) {
        this.rootView = rootView;
        this.fullscreenContent = fullscreenContent;
        this.fullscreenContentContainer = fullscreenContentContainer;
        this.fullscreenContentControls = fullscreenContentControls;
        this.fullscreenContentControlsContainer = fullscreenContentControlsContainer;
        this.toolbar = toolbar;
        this.vTopVignette = vTopVignette;
    }

    /**
     * Returns the same frame as rootView.
     */
    public FrameLayout getRoot() {
        return rootView;
    }
}
