package app.wallpaper.ui;

import android.util.Log;

import androidx.lifecycle.Observer;

/**
 * Observer of the viewer's messages, such as the answer to a download report: it logs them.
 */
public final class MessageLogObserver implements Observer<String> {
    public static final MessageLogObserver INSTANCE = new MessageLogObserver();

    @Override // androidx.lifecycle.Observer
    public final void onChanged(String message) {
        Log.d("WallpaperViewerActivity", "message: " + message);
    }
}
