/*
 * Drives paging of the wallpaper grid during scrolling, asking the fragment for the next page once
 * the last visible row nears the end of the list.
 */
package app.wallpaper.ui;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

public final class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public final WallpapersFragment fragment;

    public EndlessScrollListener(WallpapersFragment wallpapersFragment) {
        this.fragment = wallpapersFragment;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
        // A null isLoading also stops the load, since only an explicit FALSE passes; with 40 items
        // and the last visible at 36 the gap is 4 and loading proceeds, while at 35 the gap of 5
        // returns.
        WallpapersFragment wallpapersFragment = this.fragment;
        // Load the next page when not loading, within 4 items of the end, and more pages exist
        if (!Boolean.FALSE.equals(((WallListViewModel) wallpapersFragment.viewModel).isLoading.getValue()) || wallpapersFragment.layoutManager.getItemCount() - wallpapersFragment.layoutManager.findLastVisibleItemPosition() > 4 || !Boolean.TRUE.equals(((WallListViewModel) wallpapersFragment.viewModel).hasNextPage.getValue())) {
            return;
        }
        Log.d(WallpapersFragment.TAG, "Loading next wall page...");
        WallpapersFragment wallpapersFragment2 = this.fragment;
        // The offset is the count already held, so 40 loaded walls ask for more from item 40.
        wallpapersFragment2.loadMore(wallpapersFragment2.walls.size());
    }
}
