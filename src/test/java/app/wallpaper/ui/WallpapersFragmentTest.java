/*
 * Drives the WallpapersFragment tabs inside a MainActivity under Robolectric, against the HTTP API
 * served by ApiStandIn, which startApi starts before each test. Tests select a bottom-navigation
 * item through open and let the main looper run. They then read the fragment's walls list,
 * adapter, binding views and view model, and wait on network work with ApiStandIn.idleUntil. Some
 * tests change the wallpaper.api.base system property and null ApiClient.retrofit, so the next API
 * call uses the new base URL. The cases cover paging, error display, category search, favorites
 * read from the local database, and the interstitial ad rule after the viewer returns.
 */
package app.wallpaper.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorteza.islamic_wallpapers.R;
import com.dorteza.islamic_wallpapers.data.models.WallItem;
import com.dorteza.islamic_wallpapers.view.App;
import com.dorteza.islamic_wallpapers.view.main.MainActivity;
import com.dorteza.islamic_wallpapers.view.wall.WallpaperViewerActivity;

import java.util.ArrayList;
import java.util.List;

import ads.InterstitialAdController;
import database.WallDao;
import favorites.FavoritesFragment;
import model.NetworkError;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import search.SearchFragment;
import support.ApiStandIn;
import wallpaper.net.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class WallpapersFragmentTest {
    /**
     * Rebuilt in startApi, so every test starts from a newly set up, visible activity.
     */
    private MainActivity main;

    @Before
    public void startApi() throws Exception {
        ApiStandIn.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    /**
     * Idles the main looper so the fragment transaction commits before the container is read. The
     * cast throws ClassCastException if the tab shows some other fragment type.
     */
    private WallpapersFragment open(int tab) {
        main.bottomNavigation.setSelectedItemId(tab);
        shadowOf(getMainLooper()).idle();
        return (WallpapersFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void homeGridLoadsTheNextPageNearTheEnd() throws Exception {
        WallpapersFragment home = open(R.id.bottom_navbar_item_home);
        // The first page must hold ten walls before the observer is attached.
        ApiStandIn.idleUntil(() -> home.walls.size() == 10);
        List<String> inserted = new ArrayList<>();
        // Records each insertion as start+count, so the test can check that the second page
        // arrives as one block appended at position ten.
        home.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart + "+" + itemCount);
            }
        });
        // Scrolling to index 9, the last loaded item, must be close enough to the end to request
        // the next page.
        home.binding.wallpapersRecyclerview.scrollToPosition(9);
        ApiStandIn.idleUntil(() -> home.walls.size() == 20);
        assertEquals(20, home.walls.size());
        assertEquals(List.of("10+10"), inserted);
        // Different ids at positions 0 and 10 show that the second page is not a repeat of the
        // first.
        assertNotEquals(home.walls.get(0).getId(), home.walls.get(10).getId());
    }

    @Test
    public void apiErrorToastsItsCodeAndNoConnectionShowsTheMessage() throws Exception {
        // A base URL on an unknown path makes the random tab's request answer 404. Nulling
        // retrofit makes ApiClient build a new client from the changed property.
        System.setProperty("wallpaper.api.base", ApiStandIn.server.baseUrl() + "missing/");
        ApiClient.retrofit = null;
        WallpapersFragment home = open(R.id.bottom_navbar_item_random);
        ApiStandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Failed to load data, Http error code: 404", ShadowToast.getTextOfLatestToast());

        // An unresolvable host combined with no active network must put the fragment into its
        // offline state, where the message view replaces the grid.
        System.setProperty("wallpaper.api.base", "http://no-such-host.invalid/");
        ApiClient.retrofit = null;
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home.onRefresh();
        ApiStandIn.idleUntil(() -> home.binding.msg.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.no_internet_connection), home.binding.msg.getText().toString());
        assertEquals(View.GONE, home.binding.wallpapersRecyclerview.getVisibility());

        // Goes to favorites and pops back, so the home view is rebuilt. Setting one error value
        // afterwards must raise the toast count by exactly one.
        open(R.id.bottom_navbar_item_favorites);
        main.getSupportFragmentManager().popBackStackImmediate();
        int shown = ShadowToast.shownToastCount();
        home.viewModel.error.setValue(new NetworkError("Server error", 2));
        assertEquals("back from the back stack, one error toasts once", shown + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void categoryWordOpensItsSearchResultsAndRandomTabAsksRandomOrder() throws Exception {
        WallpapersFragment random = open(R.id.bottom_navbar_item_random);
        ApiStandIn.idleUntil(() -> random.walls.size() == 10);
        // The newest list, fetched directly, must differ in id order from what the random tab
        // loaded, which shows that the random tab asks for a different order.
        List<WallItem> newest = ApiClient.getApi().getNewestWalls(0, "newest").execute().body().getData();
        assertNotEquals("the stand-in shuffles only for order=random", ids(newest), ids(random.walls));
        main.bottomNavigation.setSelectedItemId(R.id.bottom_navbar_item_categories);
        shadowOf(getMainLooper()).idle();
        ListView words = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        // Clicks the word at position 1. The search fragment that replaces the list must then
        // query calligraphy and hold only walls of that category.
        words.performItemClick(null, 1, 1);
        shadowOf(getMainLooper()).idle();
        SearchFragment search = (SearchFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ApiStandIn.idleUntil(() -> !search.walls.isEmpty());
        assertEquals("calligraphy", search.query);
        for (WallItem wall : search.walls) {
            assertEquals("calligraphy", wall.getCategoryName());
        }
    }

    /**
     * Maps walls to their ids in list order, so two lists compare by order as well as by content.
     */
    private static List<Long> ids(List<WallItem> walls) {
        List<Long> ids = new ArrayList<>();
        for (WallItem wall : walls) ids.add(wall.getId());
        return ids;
    }

    @Test
    public void favoritesShowTheEmptyTextThenTheLikedWall() {
        // The favorites tab holds a FavoritesFragment, typed here as WallpapersFragment. With no
        // liked rows it must show the empty-favorites message.
        WallpapersFragment favorites = open(R.id.bottom_navbar_item_favorites);
        assertTrue(favorites instanceof FavoritesFragment);
        assertEquals(View.VISIBLE, favorites.binding.msg.getVisibility());
        assertEquals(main.getString(R.string.no_data_available_for_favorite), favorites.binding.msg.getText().toString());

        WallItem wall = new WallItem();
        wall.setId(7);
        wall.setName("Ramadan Lanterns");
        wall.setIsLiked(true);
        App app = (App) RuntimeEnvironment.getApplication();
        // Marks wall 7 as liked directly in the app database, and the assert requires updateLike
        // to return true. onRefresh must then reread the database and show that one wall.
        assertTrue(WallDao.updateLike(app.imageStorage.getWritableDatabase(), wall));
        favorites.onRefresh();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, favorites.walls.size());
        assertEquals("Ramadan Lanterns", favorites.walls.get(0).getName());
        assertEquals(View.GONE, favorites.binding.msg.getVisibility());
        assertEquals(View.VISIBLE, favorites.binding.wallpapersRecyclerview.getVisibility());
    }

    @Test
    public void tapOpensTheViewerAndItsReturnRunsTheInterstitialRule() throws Exception {
        WallpapersFragment home = open(R.id.bottom_navbar_item_home);
        ApiStandIn.idleUntil(() -> home.walls.size() == 10);
        // Tapping the third item must start the viewer with that same wall in the wallpaper_model
        // extra.
        home.binding.wallpapersRecyclerview.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WallpaperViewerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(home.walls.get(2).getId(), ((WallItem) opened.getSerializableExtra("wallpaper_model")).getId());

        InterstitialAdController ads = home.adController;
        // A RESULT_OK return from the viewer must show startAppAd, leaving it not ready, while
        // maxAd stays loaded.
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, null);
        assertFalse("StartApp first", ads.startAppAd.isReady());
        assertTrue(ads.maxAd.isReady());

        // Wraps the fragment with 9. Each onActivityResult call below is then checked against the
        // ad rule as if the viewer had just closed.
        SharedCallback viewerClosed = new SharedCallback(home, 9);
        ads.startAppAd.loadAd();
        // lastShownTime is still recent, so this return shows nothing and the reloaded startAppAd
        // stays ready.
        viewerClosed.onActivityResult(null);
        assertTrue("not twice within a minute", ads.startAppAd.isReady());
        // Moving the last show back 61 seconds puts it past the one-minute limit. The next return
        // then only sets showAdEnabled again, and the return after it shows maxAd, taking turns
        // with startAppAd.
        ads.lastShownTime -= 61000;
        viewerClosed.onActivityResult(null);
        assertTrue("a return after a shown ad only re-enables", ads.startAppAd.isReady() && ads.showAdEnabled);
        viewerClosed.onActivityResult(null);
        assertFalse("turns: AppLovin after StartApp", ads.maxAd.isReady());
        assertTrue(ads.startAppAd.isReady());

        // The time and the flag are reset, but both ads have already been shown, so a return finds
        // nothing ready and must leave lastShownTime at zero.
        ads.lastShownTime = 0;
        ads.showAdEnabled = true;
        ads.startAppAd.showAd();
        viewerClosed.onActivityResult(null);
        assertEquals("nothing ready, nothing shown", 0, ads.lastShownTime);
    }
}
