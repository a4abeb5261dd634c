/*
 * Holds only the splash layout's root, set once by the constructor.
 */
package databinding;

import android.widget.RelativeLayout;

/**
 * Root of the layout activity_splash_screen.
 */
public final class ActivitySplashScreenBinding {
    public final RelativeLayout rootView;

    public ActivitySplashScreenBinding(RelativeLayout rootView) {
        this.rootView = rootView;
    }
}
