package app.wallpaper.ui;

import android.app.WallpaperManager;

import com.dorteza.islamic_wallpapers.view.wall.WallpaperViewerActivity;

import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;

/**
 * The set-wallpaper work: cuts the visible region of the viewer's image and hands it to the
 * wallpaper manager for the chosen screens.
 */
public final class SetWallTask implements SingleOnSubscribe<Integer> {
    public final WallpaperViewerActivity activity;
    public final int category;
    public final WallpaperManager wallpaperManager;

    public SetWallTask(WallpaperViewerActivity activity, int category, WallpaperManager wallpaperManager) {
        this.activity = activity;
        this.category = category;
        this.wallpaperManager = wallpaperManager;
    }

    @Override // io.reactivex.rxjava3.core.SingleOnSubscribe
    public final void subscribe(SingleEmitter<Integer> emitter) throws Exception {
        WallpaperViewerActivity.setVisibleRegionWall(activity, category, wallpaperManager, emitter);
    }
}
