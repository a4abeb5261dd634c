package com.applovin.exoplayer2.m;

import android.view.Display;

/**
 * Stand-in for AppLovin's (ExoPlayer's) video frame release helper: only the default display it
 * was last told about.
 */
public class m {
    public Display defaultDisplay;

    /** Records display as the new default display of helper. */
    public static void a(m helper, Display display) {
        helper.defaultDisplay = display;
    }

    /** The display helper. */
    public interface b {

        /** Told when the default display changes. */
        interface a {
            void onDefaultDisplayChanged(Display display);
        }
    }
}
