/*
 * Shared media-scan callback that only logs the scanned path and the content URI the scanner
 * returned, which is null when the scan failed.
 */
package app.wallpaper.ui;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    public static final ScanCompletedListener INSTANCE = new ScanCompletedListener();

    @Override // android.media.MediaScannerConnection.OnScanCompletedListener
    public final void onScanCompleted(String str, Uri uri) {
        Log.v("WallpaperViewerActivity", "Scanned: " + str + ", uri: " + uri);
    }
}
