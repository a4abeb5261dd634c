/*
 * Shared touch listener that consumes every event by returning true, so the view it is set on
 * absorbs all touches.
 */
package app.wallpaper.ui;

import android.view.MotionEvent;
import android.view.View;

public final class TouchBlockListener implements View.OnTouchListener {
    public static final TouchBlockListener INSTANCE = new TouchBlockListener();

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
