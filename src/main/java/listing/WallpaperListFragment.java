/*
 * Shows the newest walls in the shared grid. After the base view is built, it attaches an
 * endless-scroll listener and asks the view model for page 0, which it observes with
 * SharedCallback kind 7.
 */
package listing;

import android.os.Bundle;
import android.view.View;

import app.wallpaper.ui.EndlessScrollListener;
import app.wallpaper.ui.SharedCallback;
import app.wallpaper.ui.WallpapersFragment;

/**
 * The home grid: the newest walls, a page more each time the end comes near.
 */
public class WallpaperListFragment extends WallpapersFragment {
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        binding.wallpapersRecyclerview.addOnScrollListener(new EndlessScrollListener(this));
        viewModel.loadNewest(0).observe(getViewLifecycleOwner(), new SharedCallback(this, 7));
    }

    @Override
    public void loadMore(int i) {
        // The data this call returns is not observed here; only the page-0 call in onViewCreated
        // registers an observer.
        viewModel.loadNewest(i);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh asks for page 0 again after the base class has done its own refresh work.
        loadMore(0);
    }
}
