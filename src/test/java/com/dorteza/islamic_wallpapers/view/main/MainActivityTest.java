/*
 * Tests the launch chain and MainActivity's navigation, back handling and cleanup under
 * Robolectric, with ApiStandIn started before each test for the API calls. The first test follows
 * each started intent by hand, from splash to splash ad to main. It then waits for the ten-item
 * home grid and checks that the more tab's first entry opens the publisher store URL. The second
 * test checks the two-second double-back exit window, and that destroying the activity deletes
 * files cached under big_image.
 */
package com.dorteza.islamic_wallpapers.view.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dorteza.islamic_wallpapers.R;
import com.dorteza.islamic_wallpapers.view.splash_screen.SplashAdActivity;
import com.dorteza.islamic_wallpapers.view.splash_screen.SplashScreenActivity;

import java.io.File;
import java.time.Duration;

import listing.WallpaperListFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import support.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void startApi() throws Exception {
        ApiStandIn.start();
    }

    @Test
    public void startPassesTheSplashesToTheHomeGridAndTheMoreTabOpensTheStore() throws Exception {
        // setup runs the splash up to resume. It must finish itself and start SplashAdActivity.
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SplashAdActivity.class.getName(), next.getComponent().getClassName());
        // The ad splash is built from the intent it received, so any extras carry over to it.
        Activity ad = Robolectric.buildActivity(SplashAdActivity.class, next).setup().get();
        next = shadowOf(ad).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // MainActivity is built from the intent the ad splash started, and made visible so the
        // home grid lays out its items.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        WallpaperListFragment home = (WallpaperListFragment) shown(main);
        ApiStandIn.idleUntil(() -> home.walls.size() == 10);
        assertEquals(10, home.binding.wallpapersRecyclerview.getAdapter().getItemCount());

        main.bottomNavigation.setSelectedItemId(R.id.bottom_navbar_item_more);
        shadowOf(getMainLooper()).idle();
        ((ViewGroup) shown(main).getView()).getChildAt(0).performClick();
        // The first child of the more tab's view must start an ACTION_VIEW intent whose data is
        // the publisher_store_url string.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(main.getString(R.string.publisher_store_url), store.getDataString());
    }

    @Test
    public void backTwiceWithinTwoSecondsExitsAndDestroyDeletesTheCache() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The first back press must only show the press-again toast.
        main.onBackPressed();
        assertEquals(main.getString(R.string.click_again_to_exit), ShadowToast.getTextOfLatestToast());
        // Advancing 2.1 seconds lets the two-second window lapse, so the next back counts as a new
        // first press. Only the third back, inside the new window, finishes the activity.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // A file created under the cache's big_image folder must be gone once the controller
        // destroys the activity.
        File cached = new File(main.getCacheDir(), "big_image/wall");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        controller.destroy();
        assertFalse(cached.exists());
    }

    /**
     * Returns whatever fragment currently fills the main container.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
