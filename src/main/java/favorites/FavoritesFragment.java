/*
 * Observes the liked walls through callback type 6, which adds them and shows the no-favorites
 * text while the list is empty.
 */
package favorites;

import android.os.Bundle;
import android.view.View;

import app.wallpaper.ui.SharedCallback;
import app.wallpaper.ui.WallpapersFragment;

/**
 * The walls liked on this device, from the local table.
 */
public class FavoritesFragment extends WallpapersFragment {
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        viewModel.getLikedWalls().observe(getViewLifecycleOwner(), new SharedCallback(this, 6));
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The returned LiveData is not observed again; refreshing stops at once rather than when
        // data arrives.
        viewModel.getLikedWalls();
        binding.refreshLayout.setRefreshing(false);
    }
}
