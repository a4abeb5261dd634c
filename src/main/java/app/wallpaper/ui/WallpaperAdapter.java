/*
 * Binds each WallItem in the list to an inflated thumbnail row. A tap sends that wall to
 * WallpaperViewerActivity through the result launcher of the loading observer's fragment, so the
 * viewer starts from that fragment's launcher.
 */
package app.wallpaper.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorteza.islamic_wallpapers.R;
import com.dorteza.islamic_wallpapers.data.models.WallItem;
import com.dorteza.islamic_wallpapers.view.wall.WallpaperViewerActivity;

import java.util.List;

/**
 * Thumbnails of the walls; a tap opens the wall in the viewer through the owning fragment's
 * result launcher.
 */
public final class WallpaperAdapter extends RecyclerView.Adapter<ThumbnailViewHolder> {
    public final Context context;
    public final List<WallItem> walls;
    /**
     * Used only to reach its fragment's resultLauncher when a thumbnail is tapped.
     */
    public final LoadingObserver loadingObserver;

    public WallpaperAdapter(Context context, List<WallItem> walls, LoadingObserver loadingObserver) {
        this.context = context;
        // The list is kept by reference, so getItemCount and each bind read whatever the owner
        // holds at that moment.
        this.walls = walls;
        this.loadingObserver = loadingObserver;
    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // layout params.
        return new ThumbnailViewHolder(LayoutInflater.from(context).inflate(R.layout.item_thumbnail, parent, false));
    }

    @Override
    public void onBindViewHolder(ThumbnailViewHolder holder, int position) {
        WallItem wall = walls.get(position);
        holder.thumbnail.setImageURI(wall.getThumbUri());
        // The listener is replaced on every bind, so a recycled row opens the wall bound to it
        // last.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, WallpaperViewerActivity.class);
            // putExtra accepts the WallItem, so it must be Parcelable or Serializable.
            intent.putExtra("wallpaper_model", wall);
            loadingObserver.fragment.resultLauncher.launch(intent);
        });
    }

    @Override
    public int getItemCount() {
        return walls.size();
    }
}
