package observers;

import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.dorteza.islamic_wallpapers.R;

import app.wallpaper.ui.ErrorObserver;
import app.wallpaper.ui.WallpapersFragment;
import checks.StatusCheck;
import model.NetworkError;

/**
 * Observer of a grid fragment's errors (type 11): code 4 runs the connection check and lets
 * ErrorObserver report it; other errors toast their message, or the code when there is none.
 */
public final class FragmentObserver implements Observer<NetworkError> {
    public final Object target;
    public final int type;

    public FragmentObserver(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public final void onChanged(NetworkError error) {
        WallpapersFragment fragment = (WallpapersFragment) this.target;
        if (error.code == 4) {
            LiveData<Boolean> status = new StatusCheck().check(fragment.requireActivity());
            status.observe(fragment.getViewLifecycleOwner(), new ErrorObserver(fragment, error, status));
        } else if (error.message != null) {
            Toast.makeText(fragment.requireActivity(), error.message, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(fragment.requireActivity(), fragment.getString(R.string.something_went_wrong_with_error_code, error.code), Toast.LENGTH_SHORT).show();
        }
    }
}
