/*
 * Holds the main screen's root layout and its bottom navigation bar.
 */
package databinding;

import android.widget.RelativeLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Views of the layout activity_main.
 */
public final class ActivityMainBinding {
    public final RelativeLayout rootView;
    public final BottomNavigationView bottomNavbar;

    /**
     * Views are passed in already found; nothing is looked up here.
     */
    public ActivityMainBinding(RelativeLayout rootView, BottomNavigationView bottomNavbar) {
        this.rootView = rootView;
        this.bottomNavbar = bottomNavbar;
    }
}
