package app.wallpaper.ui;

import android.net.Uri;
import android.view.View;

import androidx.lifecycle.Observer;

import com.dorteza.islamic_wallpapers.data.models.WallItem;
import com.dorteza.islamic_wallpapers.view.wall.WallpaperViewerActivity;

import java.util.List;

/**
 * Observer of the loaded wall (type 12): the viewer keeps it, with the like state it was opened
 * with, and shows the smallest resolution that fills the screen's width, else the largest.
 */
public final class WallObserver implements Observer<WallItem> {
    public final int type;
    public final Object target;

    public WallObserver(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(WallItem wall) {
        WallpaperViewerActivity activity = (WallpaperViewerActivity) this.target;
        wall.setIsLiked(activity.wallItem.getIsLiked());
        activity.wallItem = wall;
        // The resolutions arrive sorted from the smallest to the largest.
        List<WallItem.WallData> resolutions = wall.getImageResolutions();
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        WallItem.WallData shown = resolutions.get(resolutions.size() - 1);
        for (WallItem.WallData resolution : resolutions) {
            if (resolution.getWidth() >= screenWidth) {
                shown = resolution;
                break;
            }
        }
        activity.wallData = shown;
        activity.bigImageView.showImage(Uri.parse(shown.getImageUri()));
        activity.loadingIndicator.setVisibility(View.GONE);
        activity.invalidateOptionsMenu();
    }
}
