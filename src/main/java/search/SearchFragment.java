/*
 * Shows search results in the shared grid. The query is read from the arguments in onCreate;
 * onViewCreated then attaches an endless-scroll listener and observes page 0 with SharedCallback
 * kind 8.
 */
package search;

import android.os.Bundle;
import android.view.View;

import app.wallpaper.ui.EndlessScrollListener;
import app.wallpaper.ui.SharedCallback;
import app.wallpaper.ui.WallpapersFragment;

/**
 * The walls found for the query in its arguments, a page more each time the end comes near.
 */
public class SearchFragment extends WallpapersFragment {
    public String query;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requireArguments throws when the fragment has no arguments, and a missing query key
        // leaves query null.
        query = requireArguments().getString("query");
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        binding.wallpapersRecyclerview.addOnScrollListener(new EndlessScrollListener(this));
        viewModel.search(query, 0).observe(getViewLifecycleOwner(), new SharedCallback(this, 8));
    }

    @Override
    public void loadMore(int i) {
        // Later pages reuse the query kept from onCreate; the data this call returns is not
        // observed here.
        viewModel.search(query, i);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadMore(0);
    }
}
