/*
 * Holds the grid screen's views, set once by the constructor. The list fragments switch msg and
 * wallpapersRecyclerview between visible and gone, to show either an empty note or the walls.
 */
package databinding;

import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.ybq.android.spinkit.SpinKitView;

/**
 * Views of the layout fragment_wallpapers_grid.
 */
public final class FragmentWallpapersBinding {
    public final RelativeLayout root;
    public final SpinKitView loadingMoreProgress;
    public final AppCompatTextView msg;
    /**
     * Pull-to-refresh container; a refresh handler calls setRefreshing(false) to stop its spinner,
     * as the favorites list does.
     */
    public final SwipeRefreshLayout refreshLayout;
    public final RecyclerView wallpapersRecyclerview;

    public FragmentWallpapersBinding(RelativeLayout root, SpinKitView loadingMoreProgress, AppCompatTextView msg,
                                     SwipeRefreshLayout refreshLayout, RecyclerView wallpapersRecyclerview) {
        this.root = root;
        this.loadingMoreProgress = loadingMoreProgress;
        this.msg = msg;
        this.refreshLayout = refreshLayout;
        this.wallpapersRecyclerview = wallpapersRecyclerview;
    }
}
