package androidx.appcompat.widget;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Delayed task (type 11): asks for the storage permission that saving a wall needs, with the
 * request code 510 that the viewer's result handler checks.
 */
public final class a1_2 implements Runnable {
    public final int c;
    public final Object d;

    public a1_2(Object target, int type) {
        this.c = type;
        this.d = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ActivityCompat.requestPermissions((Activity) this.d,
                new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 510);
    }
}
