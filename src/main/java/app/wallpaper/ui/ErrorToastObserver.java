/*
 * One-shot observer for the wallpaper viewer: whatever Boolean arrives, it shows a toast, detaches
 * from its LiveData and closes the activity.
 */
package app.wallpaper.ui;

import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.dorteza.islamic_wallpapers.R;
import com.dorteza.islamic_wallpapers.view.wall.WallpaperViewerActivity;

public final class ErrorToastObserver implements Observer {
    public final WallpaperViewerActivity activity;
    public final LiveData result;

    public ErrorToastObserver(WallpaperViewerActivity wallpaperViewerActivity, LiveData liveData) {
        this.activity = wallpaperViewerActivity;
        this.result = liveData;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        WallpaperViewerActivity wallpaperViewerActivity = this.activity;
        LiveData liveData = this.result;
        // False shows the no-connection text; true shows the generic error text with the fixed
        // code 4 instead of a code carried by an error object.
        if (!((Boolean) obj).booleanValue()) {
            Toast.makeText(wallpaperViewerActivity.getApplicationContext(), wallpaperViewerActivity.getString(R.string.no_internet_connection), 0).show();
        } else {
            Toast.makeText(wallpaperViewerActivity.getApplicationContext(), wallpaperViewerActivity.getString(R.string.something_went_wrong_with_error_code, 4), 0).show();
        }
        liveData.removeObserver(this);
        // The viewer closes in both cases, so it never stays open after this result.
        wallpaperViewerActivity.finish();
    }
}
