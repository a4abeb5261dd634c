/*
 * Holds the controls layout's views: the root FrameLayout and three AppCompatImageView controls.
 */
package layout;

import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Views of the layout fragment_controls.
 */
public final class FragmentControlsBinding {
    public final FrameLayout rootView;
    public final AppCompatImageView btnSaveWall;
    public final AppCompatImageView btnSetWall;
    public final AppCompatImageView likeControl;

    /**
     * Takes views that are already found and stores them as given. It checks none for null, so the
     * caller must pass the real views.
     */
    public FragmentControlsBinding(FrameLayout rootView, AppCompatImageView btnSaveWall, AppCompatImageView btnSetWall,
                                   AppCompatImageView likeControl) {
        this.rootView = rootView;
        this.btnSaveWall = btnSaveWall;
        this.btnSetWall = btnSetWall;
        this.likeControl = likeControl;
    }
}
