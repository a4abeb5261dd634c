/*
 * Drives WallpaperViewerActivity with walls taken from the newest list served through ApiClient.
 * ApiStandIn starts before each test, and native graphics mode lets image decoding and drawing
 * actually run. The helpers start the viewer with a wall in the wallpaper_model extra and wait for
 * the info fragment. The tests then cover loading, load errors, toggling the controls, likes
 * stored in the app database, saving to the pictures folder with its permission flow, and setting
 * the lock-screen wallpaper. Background work is awaited with ApiStandIn.idleUntil on a visible
 * condition, most often a non-null view model message.
 */
package com.dorteza.islamic_wallpapers.view.wall;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.dorteza.islamic_wallpapers.R;
import com.dorteza.islamic_wallpapers.data.models.WallItem;
import com.dorteza.islamic_wallpapers.view.App;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import app.wallpaper.ui.WallDetailViewModel;
import support.ApiStandIn;
import wallpaper.net.ApiClient;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperViewerActivityTest {

    @Before
    public void startApi() throws Exception {
        ApiStandIn.start();
    }

    /**
     * Builds the intent on the application context and runs the activity through setup. It returns
     * before any network result has arrived.
     */
    private static WallpaperViewerActivity start(WallItem wall) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperViewerActivity.class);
        intent.putExtra("wallpaper_model", wall);
        return Robolectric.buildActivity(WallpaperViewerActivity.class, intent).setup().get();
    }

    /** The viewer for the n-th wall of the API's newest list, once its controls and info are in. */
    private static WallpaperViewerActivity open(int index) throws Exception {
        // Fetches page 0 of the newest list synchronously. The index must fall inside that page,
        // or get throws IndexOutOfBoundsException.
        WallpaperViewerActivity viewer = start(ApiClient.getApi().getNewestWalls(0, "newest").execute().body().getData().get(index));
        ApiStandIn.idleUntil(() -> viewer.getSupportFragmentManager().findFragmentByTag("info_fragment") != null);
        return viewer;
    }

    @Test
    public void opensWithControlsAndInfo() throws Exception {
        WallpaperViewerActivity viewer = open(0);
        // A non-null current image file shows that the full image finished loading.
        assertNotNull(viewer.bigImageView.getCurrentImageFile());
        assertNotNull(viewer.controlsFragment.getView());
        TextView author = viewer.infoFragment.getView().findViewById(R.id.tv_tag);
        assertTrue(author.getText().toString().contains(viewer.wallItem.getAuthor()));

        // The toolbar's info item lists the size and the author.
        shadowOf(viewer).clickMenuItem(R.id.info_item);
        String info = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(info, info.contains(viewer.getString(R.string.size)) && info.contains(viewer.wallItem.getAuthor()));
    }

    @Test
    public void loadErrorsToastAndClose() throws Exception {
        WallItem unknown = new WallItem();
        unknown.setId(999);
        // Id 999 is not served, so the load fails. The activity must finish, and the toast must
        // carry the id.
        WallpaperViewerActivity viewer = start(unknown);
        ApiStandIn.idleUntil(viewer::isFinishing);
        assertTrue(viewer.isFinishing());
        assertEquals("Wallpaper not found: 999", ShadowToast.getTextOfLatestToast());

        // An unknown host (code 4) while offline runs the connection check first.
        System.setProperty("wallpaper.api.base", "http://no-such-host.invalid/");
        // Nulling retrofit makes the next call use the changed base property.
        ApiClient.retrofit = null;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WallpaperViewerActivity offline = start(unknown);
        ApiStandIn.idleUntil(offline::isFinishing);
        assertTrue(offline.isFinishing());
        assertEquals(app.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTapHidesTheControlsAndASecondShowsThemAfterTheDelay() throws Exception {
        WallpaperViewerActivity viewer = open(5);
        // The first tap must hide the action bar and the controls at once.
        viewer.scaleImageView.performClick();
        assertFalse(viewer.getSupportActionBar().isShowing());
        assertEquals(View.GONE, viewer.controlsContainer.getVisibility());
        // A second tap does not bring them back immediately. Only after 300 ms of main looper time
        // must both show again.
        viewer.scaleImageView.performClick();
        assertEquals(View.GONE, viewer.controlsContainer.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(viewer.getSupportActionBar().isShowing());
        assertEquals(View.VISIBLE, viewer.controlsContainer.getVisibility());
    }

    @Test
    public void likeThenUnlikeChangesTheRow() throws Exception {
        WallpaperViewerActivity viewer = open(1);
        String[] id = {String.valueOf(viewer.wallItem.getId())};
        // Runs twice. The first click must store is_liked as 1 and the second as 0, and the
        // controls fragment's likeState must match each time.
        for (int liked = 1; liked >= 0; liked--) {
            // Copied into an effectively final local so the lambda below can read it.
            int expected = liked;
            viewer.findViewById(R.id.iv_like_control).performClick();
            ApiStandIn.idleUntil(() -> likedValue(viewer, id) == expected);
            assertEquals(expected, likedValue(viewer, id));
            assertEquals(expected, viewer.controlsFragment.likeState);
        }
    }

    /**
     * Reads is_liked for the id straight from the walls table. It returns -1 when there is no row,
     * which never equals 0 or 1, so a missing row keeps the wait going.
     */
    private static int likedValue(Activity activity, String[] id) {
        try (Cursor c = ((App) activity.getApplication()).imageStorage.getReadableDatabase()
                .rawQuery("SELECT is_liked FROM walls WHERE id = ?", id)) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    @Test
    public void saveNeverOverwritesAndReportsTheDownload() throws Exception {
        // Mounted storage, registered disk stats and a granted write permission let the save run
        // without a permission request.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WallpaperViewerActivity viewer = open(2);
        File dir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES + "/" + viewer.getString(R.string.app_name));
        WallDetailViewModel vm = (WallDetailViewModel) viewer.viewModel;
        // The first save writes name.png. Saving the same wall again must not overwrite it but
        // write name(1).png. Each file must match the cached image's byte length and be handed to
        // the media scanner.
        for (String name : new String[]{viewer.wallItem.getName() + ".png", viewer.wallItem.getName() + "(1).png"}) {
            // Clearing the message first lets the wait below see this save's own result rather
            // than the previous one.
            vm.message.setValue(null);
            viewer.findViewById(R.id.btnSaveWall).performClick();
            ApiStandIn.idleUntil(() -> vm.message.getValue() != null);
            File saved = new File(dir, name);
            assertEquals(name, viewer.bigImageView.getCurrentImageFile().length(), saved.length());
            assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
            assertTrue(vm.message.getValue(), vm.message.getValue().startsWith("Download count updated"));
        }
    }

    @Test
    public void saveAsksForStorageThenLeadsToSettingsOnDenialAndSavesOnGrant() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        WallpaperViewerActivity viewer = open(4);
        viewer.findViewById(R.id.btnSaveWall).performClick();
        // Without the permission granted, the click must request WRITE_EXTERNAL_STORAGE with
        // request code 510.
        ShadowActivity.PermissionsRequest asked = shadowOf(viewer).getLastRequestedPermission();
        assertEquals(510, asked.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);

        // Denied with no rationale to show: the dialog's button opens the app's system settings.
        viewer.onRequestPermissionsResult(510, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent settings = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + viewer.getPackageName(), settings.getDataString());

        // A later grant for the same request code must resume the save and write name.png into the
        // app's pictures folder.
        viewer.onRequestPermissionsResult(510, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        WallDetailViewModel vm = (WallDetailViewModel) viewer.viewModel;
        ApiStandIn.idleUntil(() -> vm.message.getValue() != null);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/"
                + viewer.getString(R.string.app_name)), viewer.wallItem.getName() + ".png");
        assertTrue(saved.isFile());
    }

    @Test
    public void settingTheLockScreenHandsTheWallToWallpaperManager() throws Exception {
        WallpaperViewerActivity viewer = open(3);
        // Frames as a device draws them: the zoom view is ready once it has drawn its tiles.
        View root = viewer.getWindow().getDecorView();
        // An offscreen ARGB_8888 canvas the size of the decor view. Drawing into it on each poll
        // lets the zoom view load its tiles until isReady.
        Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        ApiStandIn.idleUntil(() -> { root.draw(frame); return viewer.scaleImageView.isReady(); });
        viewer.findViewById(R.id.btnSetWall).performClick();
        // The set button must bring up fl_set_wall_button, whose click then opens the
        // set_wall_category dialog fragment.
        ApiStandIn.idleUntil(() -> viewer.findViewById(R.id.fl_set_wall_button) != null);
        viewer.findViewById(R.id.fl_set_wall_button).performClick();
        ApiStandIn.idleUntil(() -> viewer.getSupportFragmentManager().findFragmentByTag("set_wall_category") != null);
        // The rows are home, lock, both.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        WallDetailViewModel vm = (WallDetailViewModel) viewer.viewModel;
        ApiStandIn.idleUntil(() -> vm.message.getValue() != null);
        WallpaperManager wm = WallpaperManager.getInstance(viewer);
        // Only the lock flag received a bitmap and the system flag stayed empty, so row 1 set the
        // lock screen alone.
        assertNotNull(shadowOf(wm).getBitmap(WallpaperManager.FLAG_LOCK));
        assertNull(shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertTrue(vm.message.getValue(), vm.message.getValue().startsWith("Download count updated"));
    }
}
