package app.wallpaper.ui;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Delayed task (type 11): asks for the storage permission that saving a wall needs, with the
 * request code 510 that the viewer's result handler checks.
 */
public final class StoragePermissionRequest implements Runnable {
    public final int type;
    public final Object target;

    public StoragePermissionRequest(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ActivityCompat.requestPermissions((Activity) this.target,
                new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 510);
    }
}
