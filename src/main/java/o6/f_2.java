package o6;

import android.util.Log;

import androidx.lifecycle.Observer;

/**
 * Observer of the viewer's messages, such as the answer to a download report: it logs them.
 */
public final class f_2 implements Observer<String> {
    public static final f_2 i = new f_2();

    @Override // androidx.lifecycle.Observer
    public final void onChanged(String message) {
        Log.d("WallpaperViewerActivity", "message: " + message);
    }
}
