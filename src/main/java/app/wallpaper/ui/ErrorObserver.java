/*
 * One-shot observer tied to a failed wall request: on false it shows the no-internet-connection
 * text, on true it shows the request's error code, then it unregisters itself from the LiveData it
 * was attached to.
 */
package app.wallpaper.ui;

import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.dorteza.islamic_wallpapers.R;

import databinding.FragmentWallpapersBinding;
import model.NetworkError;

public final class ErrorObserver implements Observer {
    public final WallpapersFragment fragment;
    public final NetworkError errorState;
    public final LiveData source;

    public ErrorObserver(WallpapersFragment wallpapersFragment, NetworkError networkError, LiveData liveData) {
        this.fragment = wallpapersFragment;
        this.errorState = networkError;
        this.source = liveData;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        WallpapersFragment wallpapersFragment = this.fragment;
        NetworkError networkError = this.errorState;
        LiveData liveData = this.source;
        // With an empty grid the list is hidden (8 is GONE) and the message shown (0 is VISIBLE)
        // so the screen is not blank; with walls present a short toast leaves them visible.
        if (!((Boolean) obj).booleanValue()) {
            if (wallpapersFragment.walls.isEmpty()) {
                ((FragmentWallpapersBinding) wallpapersFragment.binding).msg.setText(wallpapersFragment.getString(R.string.no_internet_connection));
                ((FragmentWallpapersBinding) wallpapersFragment.binding).wallpapersRecyclerview.setVisibility(8);
                ((FragmentWallpapersBinding) wallpapersFragment.binding).msg.setVisibility(0);
            } else {
                Toast.makeText(wallpapersFragment.requireActivity(), wallpapersFragment.getString(R.string.no_internet_connection), 0).show();
            }
        } else {
            Toast.makeText(wallpapersFragment.requireActivity(), wallpapersFragment.getResources().getString(R.string.something_went_wrong_with_error_code, networkError.code), 0).show();
        }
        // Removing itself means each observer answers only one value.
        liveData.removeObserver(this);
    }
}
