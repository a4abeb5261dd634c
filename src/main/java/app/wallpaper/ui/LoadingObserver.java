/*
 * Shows loading progress for the wallpaper grid in one of two places, chosen by whether walls are
 * already listed.
 */
package app.wallpaper.ui;

import androidx.lifecycle.Observer;

import databinding.FragmentWallpapersBinding;

public final class LoadingObserver implements Observer {
    public final WallpapersFragment fragment;

    public LoadingObserver(WallpapersFragment wallpapersFragment) {
        this.fragment = wallpapersFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        WallpapersFragment wallpapersFragment = this.fragment;
        Boolean bool = (Boolean) obj;
        // With walls on screen the bottom spinner toggles (0 VISIBLE, 8 GONE); with none, the
        // pull-to-refresh indicator shows the loading state.
        if (wallpapersFragment.walls.size() > 0) {
            ((FragmentWallpapersBinding) wallpapersFragment.binding).loadingMoreProgress.setVisibility(bool.booleanValue() ? 0 : 8);
        } else {
            ((FragmentWallpapersBinding) wallpapersFragment.binding).refreshLayout.setRefreshing(bool.booleanValue());
        }
    }
}
