package com.dorteza.islamic_wallpapers.view.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorteza.islamic_wallpapers.R;
import com.dorteza.islamic_wallpapers.data.models.WallItem;
import com.dorteza.islamic_wallpapers.view.App;
import com.dorteza.islamic_wallpapers.view.main.MainActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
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

    /** The viewer for the n-th wall of the API's newest list, once its controls and info are in. */
    private static WallpaperViewerActivity open(int index) throws Exception {
        WallItem wall = ApiClient.getApi().getNewestWalls(0, "newest").execute().body().getData().get(index);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperViewerActivity.class);
        intent.putExtra("wallpaper_model", wall);
        return loaded(Robolectric.buildActivity(WallpaperViewerActivity.class, intent).setup().get());
    }

    private static WallpaperViewerActivity loaded(WallpaperViewerActivity viewer) throws Exception {
        ApiStandIn.idleUntil(() -> viewer.getSupportFragmentManager().findFragmentByTag("info_fragment") != null);
        return viewer;
    }

    @Test
    public void opensFromTheHomeGridWithControlsAndInfo() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (!(activity instanceof MainActivity)) {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            Activity current = activity;
            Intent[] next = {null};
            ApiStandIn.idleUntil(() -> current instanceof MainActivity
                    || (next[0] = shadowOf(current).getNextStartedActivity()) != null);
            intent = next[0];
        }
        RecyclerView grid = activity.findViewById(R.id.wallpapers_recyclerview);
        ApiStandIn.idleUntil(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperViewerActivity.class.getName(), intent.getComponent().getClassName());

        WallpaperViewerActivity viewer = loaded(Robolectric.buildActivity(WallpaperViewerActivity.class, intent).setup().get());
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
    public void anUnknownWallToastsAndCloses() throws Exception {
        WallItem unknown = new WallItem();
        unknown.setId(999);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperViewerActivity.class);
        intent.putExtra("wallpaper_model", unknown);
        WallpaperViewerActivity viewer = Robolectric.buildActivity(WallpaperViewerActivity.class, intent).setup().get();
        ApiStandIn.idleUntil(viewer::isFinishing);
        assertTrue(viewer.isFinishing());
        assertEquals("Wallpaper not found: 999", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likeThenUnlikeChangesTheRow() throws Exception {
        WallpaperViewerActivity viewer = open(1);
        String[] id = {String.valueOf(viewer.wallItem.getId())};
        for (int liked = 1; liked >= 0; liked--) {
            int expected = liked;
            viewer.findViewById(R.id.iv_like_control).performClick();
            ApiStandIn.idleUntil(() -> likedValue(viewer, id) == expected);
            assertEquals(expected, likedValue(viewer, id));
            assertEquals(expected, viewer.controlsFragment.likeState);
        }
    }

    private static int likedValue(Activity activity, String[] id) {
        try (Cursor c = ((App) activity.getApplication()).imageStorage.getReadableDatabase()
                .rawQuery("SELECT is_liked FROM walls WHERE id = ?", id)) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    /** As on a device: a public directory's path is only named, not made (Robolectric makes it). */
    @Implements(Environment.class)
    public static class DeviceEnvironment extends ShadowEnvironment {
        @Implementation
        protected static File getExternalStoragePublicDirectory(String type) {
            return new File(Environment.getExternalStorageDirectory(), type);
        }
    }

    @Test
    @Config(shadows = DeviceEnvironment.class)
    public void saveNeverOverwritesAndReportsTheDownload() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WallpaperViewerActivity viewer = open(2);
        File dir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES + "/" + viewer.getString(R.string.app_name));
        WallDetailViewModel vm = (WallDetailViewModel) viewer.viewModel;
        for (String name : new String[]{viewer.wallItem.getName() + ".png", viewer.wallItem.getName() + "(1).png"}) {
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
    public void settingTheLockScreenHandsTheWallToWallpaperManager() throws Exception {
        WallpaperViewerActivity viewer = open(3);
        // Frames as a device draws them: the zoom view is ready once it has drawn its tiles.
        View root = viewer.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        ApiStandIn.idleUntil(() -> { root.draw(frame); return viewer.scaleImageView.isReady(); });
        viewer.findViewById(R.id.btnSetWall).performClick();
        ApiStandIn.idleUntil(() -> viewer.findViewById(R.id.fl_set_wall_button) != null);
        viewer.findViewById(R.id.fl_set_wall_button).performClick();
        ApiStandIn.idleUntil(() -> viewer.getSupportFragmentManager().findFragmentByTag("set_wall_category") != null);
        // The rows are home, lock, both.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        WallDetailViewModel vm = (WallDetailViewModel) viewer.viewModel;
        ApiStandIn.idleUntil(() -> vm.message.getValue() != null);
        WallpaperManager wm = WallpaperManager.getInstance(viewer);
        assertNotNull(shadowOf(wm).getBitmap(WallpaperManager.FLAG_LOCK));
        assertNull(shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertTrue(vm.message.getValue(), vm.message.getValue().startsWith("Download count updated"));
    }
}
