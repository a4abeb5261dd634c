/*
 * Abstract base for the wallpaper grid screens. It builds a view binding holding the grid,
 * spinner, message and swipe-refresh views, and wires the view model's loading and error LiveData
 * to observers. It also keeps the walls list that the adapter renders. Walls are added through
 * addWalls, and EndlessScrollListener pages through loadMore with the current count; this class
 * leaves loadMore empty.
 */
package app.wallpaper.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBindings;

import com.github.ybq.android.spinkit.SpinKitView;
import com.dorteza.islamic_wallpapers.R;
import com.dorteza.islamic_wallpapers.data.models.WallItem;

import java.util.ArrayList;
import java.util.List;

import ads.InterstitialAdController;
import base.BaseBindingFragment;
import databinding.FragmentWallpapersBinding;
import observers.FragmentObserver;

public abstract class WallpapersFragment extends BaseBindingFragment<FragmentWallpapersBinding, WallListViewModel> implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Log tag, also used by EndlessScrollListener.
     */
    public static final String TAG = WallpapersFragment.class.getSimpleName();
    public InterstitialAdController adController;
    public GridLayoutManager layoutManager;
    public ActivityResultLauncher<Intent> resultLauncher;
    public WallpaperAdapter adapter;
    public LoadingObserver loadingObserver;
    /**
     * Shared with the adapter by reference, so every change must come with a matching notify call,
     * as addWalls and onRefresh do.
     */
    public ArrayList<WallItem> walls = new ArrayList<>();

    @Override // base.BaseBindingFragment, androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Created once per fragment instance, with the activity as context.
        this.adController = new InterstitialAdController(requireActivity());
    }

    @Override // base.BaseBindingFragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Returns the root of the existing binding; the passed inflater and container are unused.
        return ((FragmentWallpapersBinding) this.binding).root;
    }

    /**
     * These observers are registered against this fragment's view lifecycle, so they go with the
     * view.
     */
    @Override // base.BaseBindingFragment
    public void onViewCreated(View view, Bundle bundle) {
        this.viewModel.isLoading.observe(getViewLifecycleOwner(), new LoadingObserver(this));
        this.viewModel.error.observe(getViewLifecycleOwner(), new FragmentObserver(this, 11));
        ((FragmentWallpapersBinding) this.binding).refreshLayout.setOnRefreshListener(this);
        this.resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SharedCallback(this, 9));
        this.loadingObserver = new LoadingObserver(this);
        this.adapter = new WallpaperAdapter(requireActivity(), this.walls, this.loadingObserver);
        // The column count comes from an integer resource, so it can differ by screen
        // configuration.
        this.layoutManager = new GridLayoutManager(requireActivity(), getResources().getInteger(R.integer.column_count));
        ((FragmentWallpapersBinding) this.binding).wallpapersRecyclerview.setLayoutManager(this.layoutManager);
        ((FragmentWallpapersBinding) this.binding).wallpapersRecyclerview.setAdapter(this.adapter);
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        // The size is read before clearing so the removal notice covers every old row; 30 walls
        // give notifyItemRangeRemoved(0, 30). onRefresh itself sends no request.
        int size = this.walls.size();
        this.walls.clear();
        this.adapter.notifyItemRangeRemoved(0, size);
    }

    /**
     * Empty hook; EndlessScrollListener calls it with the number of walls already held.
     */
    public void loadMore(int i) {
    }

    @Override // base.BaseBindingFragment
    public final Object createBinding() {
        View inflate = getLayoutInflater().inflate(R.layout.fragment_wallpapers_grid, null, false);
        // i tracks the ID being looked up, so the exception names the first missing view.
        int i = R.id.loading_more_progress;
        SpinKitView spinKitView = (SpinKitView) ViewBindings.findChildViewById(inflate, R.id.loading_more_progress);
        if (spinKitView != null) {
            i = R.id.msg;
            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(inflate, R.id.msg);
            if (appCompatTextView != null) {
                i = R.id.refresh_layout;
                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(inflate, R.id.refresh_layout);
                if (swipeRefreshLayout != null) {
                    i = R.id.wallpapers_recyclerview;
                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(inflate, R.id.wallpapers_recyclerview);
                    if (recyclerView != null) {
                        return new FragmentWallpapersBinding((RelativeLayout) inflate, spinKitView, appCompatTextView, swipeRefreshLayout, recyclerView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    public final void addWalls(List<WallItem> list) {
        this.walls.addAll(list);
        // The start index is the old size: 20 walls plus 10 new make 30, so 10 items are inserted
        // at 20. An empty list notifies a zero-length range.
        this.adapter.notifyItemRangeInserted(this.walls.size() - list.size(), list.size());
    }

    @Override // base.BaseBindingFragment
    public final Object createViewModel() {
        // Scoped to this fragment, so each grid fragment gets its own WallListViewModel and its
        // own loading state.
        return (WallListViewModel) new ViewModelProvider(this).get(WallListViewModel.class);
    }
}
