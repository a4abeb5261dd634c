/*
 * Shows one wallpaper full screen and lets the user zoom and pan it, like it, save a copy to the
 * shared Pictures folder, or set the visible part as the device wallpaper. onCreate reads a
 * WallItem from the intent extras and asks the API for its details through the view model. It then
 * wires the BigImageView loader callback, which adds the controls and info fragments once the
 * image file has loaded. Taps toggle the app controls and the system bars through two runnables
 * posted on a shared Handler after 300 ms. The like write, file copy and wallpaper decode run on
 * RxJava background schedulers and report back on the main thread, mostly as a toast. The
 * settingWall flag links setWall, which switches the view to center-crop, with onBackPressed,
 * which switches it back to center-inside.
 */
package com.dorteza.islamic_wallpapers.view.wall;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBindings;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.piasy.biv.indicator.progresspie.ProgressPieIndicator;
import com.github.piasy.biv.loader.ImageLoader;
import com.github.piasy.biv.view.BigImageView;
import com.github.piasy.biv.view.ImageViewFactory;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.dorteza.islamic_wallpapers.R;
import com.dorteza.islamic_wallpapers.data.models.WallItem;
import com.dorteza.islamic_wallpapers.view.App;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import io.reactivex.rxjava3.observers.DisposableSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Locale;
import java.util.concurrent.Callable;

import base.BaseActivity;
import database.WallDao;
import databinding.ActivityWallpaperViewerBinding;
import wallpaper.net.ApiClient;
import app.wallpaper.ui.ControlsFragment;
import app.wallpaper.ui.DismissClickListener;
import app.wallpaper.ui.InfoFragment;
import app.wallpaper.ui.MessageCallback;
import app.wallpaper.ui.MessageLogObserver;
import app.wallpaper.ui.ScanCompletedListener;
import app.wallpaper.ui.SetWallTask;
import app.wallpaper.ui.SharedCallback;
import app.wallpaper.ui.StoragePermissionRequest;
import app.wallpaper.ui.TouchBlockListener;
import app.wallpaper.ui.WallDetailViewModel;
import app.wallpaper.ui.WallObserver;
import widget.ScaleImageView;

public class WallpaperViewerActivity extends BaseActivity
        implements WallControlsFragment.OnControlsChangeListener, SetWallDialogFragment.SetWallDialogListener {

    private static final String TAG = "WallpaperViewerActivity";
    public static final int REQUEST_NONE = 0;
    /**
     * Created in onCreate and handed to BigImageView through its image view factory, so this is
     * the view that actually draws still images; scale changes and view-to-source coordinate
     * conversions go through it.
     */
    public ScaleImageView scaleImageView;
    public BigImageView bigImageView;
    public ProgressBar loadingIndicator;
    public InfoFragment infoFragment;
    public ControlsFragment controlsFragment;
    public WallControlsFragment wallCategoryFragment;
    public View topVignette;
    public LinearLayout controlsContainer;
    /**
     * Starts true because the controls are on screen at launch; hideControls and showControls flip
     * it, and the tap listener and setWall read it to choose what to do.
     */
    public boolean controlsVisible = true;
    /**
     * Set only by setWall and cleared in onBackPressed once the center-inside scale type has been
     * restored.
     */
    public boolean settingWall = false;
    /**
     * Both UI runnables are posted here, and each toggle removes the pending opposite runnable, so
     * quick repeated taps leave only the last one queued.
     */
    public final Handler handler = new Handler();
    public LinearLayout touchContainer;
    public WallItem wallItem;
    public WallItem.WallData wallData;
    /**
     * Applies immersive-sticky flags that hide the status and navigation bars; hideControls posts
     * it 300 ms after hiding the app's own controls.
     */
    public final Runnable hideUiRunnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public final void run() {
            bigImageView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    };
    /**
     * Brings back the action bar, the bottom controls container and the top vignette; showControls
     * posts it 300 ms after restoring the system bars.
     */
    public final Runnable showUiRunnable = new Runnable() {
        @Override
        public final void run() {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
            controlsContainer.setVisibility(View.VISIBLE);
            topVignette.setVisibility(View.VISIBLE);
        }
    };
    /**
     * A single shared listener instance, attached to touchContainer at the end of onCreate.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final TouchBlockListener touchListener = TouchBlockListener.INSTANCE;

    /**
     * On-click listener for the like button
     * @param v The button View
     */
    public void toggleWallLike(View v) {
        // The item and the button flip before the database write. On success the button is set to
        // the new value again; on error both go back to the old value.
        boolean like = !wallItem.getIsLiked();
        wallItem.setIsLiked(like);

        controlsFragment.setLiked(like);
        // Writes the already flipped like state of wallItem to the app's writable database;
        // subscribeOn below runs it on an io thread, off the main thread.
        Callable<Boolean> task = new Callable<Boolean>() {
            @Override
            public final Boolean call() throws Exception {
                return WallDao.updateLike(((App) getApplication()).imageStorage.getWritableDatabase(),
                        wallItem);
            }
        };
        // fromCallable sends any exception thrown by the database call to onError, which is where
        // the rollback happens.
        Single<Boolean> emitter = Single.fromCallable(task);

        // Results are observed on the main thread because both callbacks touch the controls
        // fragment's views.
        emitter
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<Boolean>() {
                    @Override
                    public final void onError(Throwable e) {
                        // The captured local like still holds the new value, so !like is the state
                        // from before the tap.
                        wallItem.setIsLiked(!like);
                        controlsFragment.setLiked(!like);
                        dispose();
                    }

                    @Override
                    public final void onSuccess(Boolean ok) {
                        // Setting the button again here matches the final state even if it changed
                        // while the write was running.
                        controlsFragment.setLiked(like);
                        dispose();
                    }
                });
    }

    /**
     * On Nougat and above show the wallpaper category chooser,
     * otherwise set the wallpaper directly.
     */
    @Override
    public final void onControlsChanged() {
        // API level 24 is Nougat, the first level with per-screen wallpaper flags, so only there
        // is the category dialog offered.
        if (Build.VERSION.SDK_INT >= 24) {
            // The dialog reports the choice back through onCategorySelected, which calls
            // setWallpaper with the chosen flags.
            DialogFragment fragmentSetWall = new SetWallDialogFragment();
            androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
            // Show as a dialog
            fragmentSetWall.show(fragmentManager, "set_wall_category");
        } else {
            // Category 0 makes setVisibleRegionWall use the plain setBitmap call without flags.
            setWallpaper(0);
        }
    }

    /**
     * onClick listener attached to the ui for setting the visible region as wallpaper
     * @param v The button View
     */
    public void setWall(View v) {
        settingWall = true;
        // Center-crop makes the image fill the whole screen, so the region later cut in
        // setVisibleRegionWall has the screen's shape. settingWall tells onBackPressed to
        // return to center-inside afterwards.
        scaleImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        // The point is in source-image pixels, for example (1000, 1500) for a 2000x3000 image;
        // keeping the current scale only moves the view onto the middle of the image.
        PointF screenCenter = new PointF(this.scaleImageView.getSWidth() / 2.0F,
                this.scaleImageView.getSHeight() / 2.0F);
        this.scaleImageView.setScaleAndCenter(this.scaleImageView.getScale(),
                screenCenter);

        // controlsVisible is false while the controls are hidden, so they come back before the
        // set-wall panel is added.
        if (!controlsVisible)
            showControls();

        // Created once and reused, so repeated taps replace the panel with the same fragment
        // instance.
        if (wallCategoryFragment == null)
            wallCategoryFragment = new WallControlsFragment();
        WallControlsFragment fragmentSetWall = wallCategoryFragment;
        androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();

        // The transaction goes on the back stack so a back press pops the set-wall panel and
        // returns to the normal controls.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Add the transaction to the back stack
        if (!ft.isAddToBackStackAllowed())
            throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
        ft.addToBackStack(null);
        // replace removes the controls and info fragments from the shared container while the
        // set-wall panel is shown.
        ft.replace(R.id.fullscreen_content_controls, fragmentSetWall);
        ft.commit();
    }

    /**
     * onClick listener attached to the ui for saving the image to the external media storage
     * @param v The button View
     */
    public void saveWall(View v) {
        // The loader only has a file after the download has finished; before that the tap is
        // ignored with just a log line.
        if (bigImageView.getCurrentImageFile() == null) {
            Log.w(TAG, "saveWall, Wallpaper image has not been loaded yet");
            return;
        }

        // Check if external storage is writeable
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Log.w(TAG, "saveWall, External storage is unavailable (not writable)!");
            showMessage(R.string.message_external_media_unavailable);
            return;
        }
        Log.w(TAG, "saveWall, External storage is available (writable)");

        // We can read and write the media
        boolean hasPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;

        // With the permission granted the copy starts at once; otherwise it waits for the
        // permission result in onRequestPermissionsResult.
        if (hasPermission) {
            saveWallToStorage();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Provide additional rationale to the user, then request the permission
                // after a short delay to give the user a chance to see the message.
                Toast.makeText(getApplicationContext(), R.string.message_permission_storage,
                        Toast.LENGTH_SHORT).show();

                Log.w(TAG, "saveWall, Show request permission rationale");
                // Posted with a 500 ms delay on the image view's message queue, after the toast
                // has appeared.
                bigImageView.postDelayed(new StoragePermissionRequest(this, 11), 500L);
            } else {
                Log.w(TAG, "saveWall, No permission rationale needed");
                // Request code 510 is the value onRequestPermissionsResult checks before saving.
                ActivityCompat.requestPermissions(
                        this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        510);
            }
        }
    }

    /**
     * Saves the wallpaper that the user is seeing in the storage
     */
    public final void saveWallToStorage() {
        // Free space is block size times free blocks, for example 4096 × 250,000 = 1,024,000,000
        // bytes; a size of 0 always passes the check.
        long fileSize = wallData.getSize();
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
        if (fileSize > bytesAvailable) {
            Log.d(TAG, "saveWallToExtStorage: No enough space to save image");
            showMessage(R.string.no_enough_space_msg);
            return;
        }

        // Define Rx async emitter
        SingleOnSubscribe<Integer> emitter = new SingleOnSubscribe<Integer>() {
            @Override
            public final void subscribe(SingleEmitter<Integer> e) throws Exception {

                // The source is the file the image loader downloaded, so saving copies it and does
                // not fetch it again.
                File srcFile = bigImageView.getCurrentImageFile();

                // Get file extension
                BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                // Reading only the bounds fills outMimeType without decoding pixels, so
                // "image/jpeg" becomes the extension ".jpeg".
                bitmapOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(srcFile.getAbsolutePath(), bitmapOptions);
                // Exceptions thrown inside this subscribe method reach the observer's onError,
                // because Single.create routes them there.
                String mimeExtension = bitmapOptions.outMimeType.replace("image/", ".");

                // Get destination file
                String fileName = wallItem.getName() + mimeExtension;
                // The target is Pictures/<app name>/<item name><extension> in shared external
                // storage.
                File dstFile = Environment.getExternalStoragePublicDirectory(
                        TextUtils.join("/", new String[]{ Environment.DIRECTORY_PICTURES,
                                getString(R.string.app_name), fileName }));
                // Picks the first free name by adding a counter, for example wall.jpeg, then
                // wall(1).jpeg, then wall(2).jpeg.
                int count = 0;
                while (dstFile.exists()) {
                    count += 1;
                    fileName = wallItem.getName() + "(" + count + ")" + mimeExtension;
                    dstFile = Environment.getExternalStoragePublicDirectory(
                            TextUtils.join("/", new String[]{ Environment.DIRECTORY_PICTURES,
                                    getString(R.string.app_name), fileName }));
                }
                // The app folder under Pictures is created the first time a file is saved.
                if (!dstFile.getParentFile().exists())
                    dstFile.getParentFile().mkdirs();
                if (!dstFile.exists())
                    dstFile.createNewFile();

                // Save file
                try (FileChannel inChannel = new FileInputStream(srcFile).getChannel();
                     FileChannel outChannel = new FileOutputStream(dstFile).getChannel()) {
                    // Copies the whole source, from position 0 up to its size; try-with-resources
                    // closes both channels even if the copy throws.
                    outChannel.transferFrom(inChannel, 0, inChannel.size());
                }

                // Scan new media file and output a callback
                String[] filesToScan = { dstFile.getAbsolutePath() };
                // Registers the copy with the media store so gallery apps list it; the completion
                // callback only logs.
                MediaScannerConnection.scanFile(getBaseContext(), filesToScan,
                        null, ScanCompletedListener.INSTANCE);

                // The success value is a string resource id, which onSuccess passes to
                // showMessage.
                e.onSuccess(R.string.message_wall_save_successful);
            }
        };

        // Define Rx emitter subscription
        Single<Integer> observable = Single.create(emitter);

        // Define Rx callback
        DisposableSingleObserver<Integer> callback = new DisposableSingleObserver<Integer>() {
            @Override
            public final void onError(Throwable e) {
                // Logs and shows the failure toast; the destination file may already have been
                // created before the error.
                Log.e(TAG, e.getLocalizedMessage(), e);
                showMessage(R.string.message_wall_save_unsuccessful);
                dispose();
            }

            @Override
            public final void onSuccess(Integer t) {
                // Tells the server about the save before showing the success toast.
                refreshWallData();
                showMessage(t);
                dispose();
            }
        };

        // Subscribe callback to emitter
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * Set the wallpaper
     */
    public final void setWallpaper(final int selectedWallCategory) {
        WallpaperManager wm = WallpaperManager.getInstance(getApplicationContext());

        // On API 24 and above the manager can report that wallpapers are unsupported or blocked by
        // policy; older levels skip this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Check if we can and are allowed to set wallpaper
            if (!wm.isWallpaperSupported() || !wm.isSetWallpaperAllowed()) {
                Toast.makeText(this, R.string.message_wall_set_unavailable,
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Without a loaded file there is no source to decode, so the request ends with just a log
        // line.
        if (bigImageView.getCurrentImageFile() == null) {
            Log.w(TAG, "setWall, wall image has not been loaded yet");
            return;
        }

        Log.w(TAG, "setWall, " + String.format(Locale.ENGLISH,
                "Height: %d, Width: %d", bigImageView.getHeight(),
                bigImageView.getWidth()));

        // Show dialog
        ProgressDialog progressDialog = new ProgressDialog(this,
                R.style.AlertDialogCustom);
        progressDialog.setMessage(getString(R.string.message_dialog_set_wall));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The task gets this activity, the chosen category and the manager, and its emitted value
        // goes to setWallCallback.
        SingleOnSubscribe<Integer> setWall = new SetWallTask(this, selectedWallCategory, wm);
        Single<Integer> setWallObservable = Single.create(setWall);

        DisposableSingleObserver<Integer> setWallCallback = new DisposableSingleObserver<Integer>() {
            @Override
            public final void onError(Throwable e) {
                // onBackPressed runs on both outcomes, so the set-wall panel is left and, while
                // settingWall is set, the scale goes back to center-inside.
                Log.e(TAG, "Failed to set wallpaper: ", e);
                progressDialog.dismiss();

                onBackPressed();
                showMessage(R.string.message_wall_set_unsuccessful);
                dispose();
            }

            @Override
            public final void onSuccess(Integer t) {
                progressDialog.dismiss();

                // success
                onBackPressed();
                // As after a save, the server is told about the successful set before the toast.
                refreshWallData();
                showMessage(t);
                dispose();
            }
        };

        // Runs the task on the computation scheduler and delivers the result on the main thread,
        // where the dialog and views are touched.
        setWallObservable
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(setWallCallback);
    }

    /**
     * Hide the ui controls(buttons and info) at the bottom
     * of the activity and the system bars
     */
    public final void hideControls() {

        {
            // The app controls go away at once, and the system bars follow 300 ms later through
            // hideUiRunnable.
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
        controlsContainer.setVisibility(View.GONE);
        topVignette.setVisibility(View.GONE);

        controlsVisible = false;

        // Drops a pending show from an earlier tap so it cannot undo this hide.
        handler.removeCallbacks(showUiRunnable);
        handler.postDelayed(hideUiRunnable, 300L);
    }

    /**
     * Show the ui controls(buttons and info) at the bottom
     * of the activity
     */
    @SuppressLint("InlinedApi")
    public final void showControls() {
        // show the system bars
        bigImageView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

        // The system bars come back at once, and the app controls follow 300 ms later through
        // showUiRunnable.
        controlsVisible = true;

        // Drops a pending hide from an earlier tap so it cannot undo this show.
        handler.removeCallbacks(hideUiRunnable);
        handler.postDelayed(showUiRunnable, 300L);
    }

    /**
     * Get the visible region on the big image view and set that as the wallpaper
     * @param activity The activity showing the wallpaper
     * @param selectedWallCategory The wallpaper category flags, or 0 for the default
     * @param wm The wallpaper manager
     * @param emitter The Rx emitter for this async task
     */
    public static void setVisibleRegionWall(WallpaperViewerActivity activity, int selectedWallCategory,
                                            WallpaperManager wm, SingleEmitter<Integer> emitter) throws IOException {
        try {
            // Calculate visible region on image
            PointF activityVisTopLeft = activity.scaleImageView.viewToSourceCoord(new PointF(0, 0));
            PointF activityVisBottomRight = activity.scaleImageView.viewToSourceCoord(
                    new PointF(activity.bigImageView.getWidth(), activity.bigImageView.getHeight()));

            RectF region = new RectF(activityVisTopLeft.x, activityVisTopLeft.y, activityVisBottomRight.x,
                    activityVisBottomRight.y);
            final Rect visibleRegion = new Rect();
            // Rounds each edge to the nearest whole pixel, since decodeRegion takes an integer
            // Rect.
            region.round(visibleRegion);
            Log.v(TAG, "setWall, Visible region, bottom: " + visibleRegion.bottom +
                    ", left: " + visibleRegion.left + ", top: " + visibleRegion.top +
                    ", right: " + visibleRegion.right);

            // Get the visible region
            FileInputStream wallInput = new FileInputStream(activity.bigImageView.getCurrentImageFile());
            // The decoder reads the same cached file the view shows, so the region's coordinates
            // match the source image.
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(
                    wallInput, true);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // The sample size comes from the full source size and the display size, not from the
            // region's size.
            int height = activity.scaleImageView.getSHeight();
            int width = activity.scaleImageView.getSWidth();
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int reqHeight = metrics.heightPixels;
            int reqWidth = metrics.widthPixels;
            int inSampleSize = 1;
            // Calculate inSampleSize
            if (height > reqHeight || width > reqWidth) {
                int halfHeight = Math.round(height / 2);
                int halfWidth = Math.round(width / 2);
                // Doubles while half the image still covers the screen, for example 4000x6000 on
                // 1080x1920: halves 2000x3000 give 2, then 2000 / 2 = 1000 < 1080 stops at 2.
                while ((halfHeight / inSampleSize) >= reqHeight
                        && (halfWidth / inSampleSize) >= reqWidth) {
                    inSampleSize *= 2;
                }
            }
            options.inSampleSize = inSampleSize;
            Log.v(TAG, "calculated inSampleSize: " + options.inSampleSize);
            // inSampleSize 2 decodes the region at half its width and height, for example a
            // 2160x3840 region becomes 1080x1920.
            Bitmap visibleWallBitmap = decoder.decodeRegion(visibleRegion, options);
            // The decoder and the stream are released once the bitmap is decoded.
            decoder.recycle();
            wallInput.close();

            // Set wallpaper...
            if (visibleWallBitmap != null) {
                Log.v(TAG, "BitmapRegionDecoder, decoding successful, size: " +
                        visibleWallBitmap.getHeight() + "x" + visibleWallBitmap.getWidth());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Positive flags select the screen or screens to set, with no crop hint and
                    // backup allowed; 0 falls back to the single-argument call.
                    if (selectedWallCategory > 0) {
                        wm.setBitmap(visibleWallBitmap, null, true, selectedWallCategory);
                    } else {
                        wm.setBitmap(visibleWallBitmap);
                    }
                } else {
                    wm.setBitmap(visibleWallBitmap);
                }
            } else {
                // visibleWallBitmap is null
                Exception ex = new Exception("visibleWallBitmap is null! Decoding unsuccessful");
                // A Single emitter delivers only its first terminal signal, so after this onError
                // the onSuccess below has no effect.
                emitter.onError(ex);
            }

            emitter.onSuccess(R.string.message_wall_set_successful);
        } catch (Throwable t) {
            throw t;
        }
    }

    /**
     * When this activity creates, inflate the root and
     * display toolbar
     * @param savedInstanceState The saved state of the activity
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding comes from inflateBinding below, and its root FrameLayout becomes the
        // content view.
        setContentView(((ActivityWallpaperViewerBinding) binding).getRoot());

        Bundle bundle = getIntent().getExtras();
        // Without extras or a WallItem under "wallpaper_model" there is nothing to show, so the
        // activity shows an error toast, finishes and returns before any setup.
        if (bundle == null) {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        wallItem = (WallItem) bundle.getSerializable("wallpaper_model");
        if (wallItem == null) {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        ActivityWallpaperViewerBinding viewBinding = (ActivityWallpaperViewerBinding) binding;
        // The same LinearLayout holds the controls, info and set-wall fragments, and it gets
        // touchListener below.
        touchContainer = viewBinding.fullscreenContentControls;

        controlsContainer = viewBinding.fullscreenContentControlsContainer;
        bigImageView = viewBinding.fullscreenContent;
        topVignette = viewBinding.vTopVignette;
        CoordinatorLayout coordinator = viewBinding.fullscreenContentContainer;

        loadingIndicator = findViewById(R.id.pb_loading_indicator);
        ((WallDetailViewModel) viewModel).error.observe(this, new SharedCallback(this, 10));
        WallDetailViewModel vm = (WallDetailViewModel) viewModel;
        long id = wallItem.getId();
        // The details request is queued with the view model's callback, and the result comes back
        // through vm.wall, which WallObserver watches.
        ApiClient.getApi().getWall(id).enqueue(vm.callback);
        vm.wall.observe(this, new WallObserver(this, 12));
        loadingIndicator.setVisibility(View.VISIBLE);

        final Toolbar toolbar = viewBinding.toolbar;
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // This instance becomes the still-image view, which gives the activity direct access to
        // scale and coordinate methods.
        scaleImageView = new ScaleImageView(this);
        bigImageView.setImageViewFactory(new ImageViewFactory() {
            @Override
            protected final SubsamplingScaleImageView createStillImageView(Context context) {
                return scaleImageView;
            }
        });
        bigImageView.setFailureImage(AppCompatResources.getDrawable(this,
                R.drawable.app_wall_fail));

        // These flags let the content draw under the system bars, so hiding and showing the bars
        // does not resize the image.
        bigImageView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Only onSuccess and onFail act; the other loader events are ignored.
        bigImageView.setImageLoaderCallback(new ImageLoader.Callback() {
            @Override
            public final void onCacheHit(int imageType, File image) {}

            @Override
            public final void onCacheMiss(int imageType, File image) {}

            @Override
            public final void onStart() {}

            @Override
            public final void onProgress(int progress) {}


            @Override
            public final void onFinish() {}

            @Override
            public final void onSuccess(File image) {
                // Loaded image
                Log.v(TAG, "onSuccess, Loaded image");
                androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
                // Looking up by tag avoids adding a second controls fragment when one is already
                // attached, for example after the activity is recreated.
                controlsFragment = (ControlsFragment) fragmentManager
                        .findFragmentByTag("controls_fragment");
                if (controlsFragment == null) {
                    boolean likeState = wallItem.getIsLiked();
                    ControlsFragment fragm = new ControlsFragment();

                    Bundle bundle = new Bundle();
                    // The fragment starts with the current like state, read from its arguments
                    // under "like_state".
                    bundle.putBoolean("like_state", likeState);
                    fragm.setArguments(bundle);
                    controlsFragment = fragm;

                    // Create the controls fragment
                    ControlsFragment controlsFragm = controlsFragment;
                    androidx.fragment.app.FragmentManager fragmManager = getSupportFragmentManager();

                    FragmentTransaction fragmTransaction = fragmManager.beginTransaction();
                    fragmTransaction.add(R.id.fullscreen_content_controls, controlsFragm,
                            "controls_fragment");
                    fragmTransaction.commit();
                }

                infoFragment = (InfoFragment) fragmentManager
                        .findFragmentByTag("info_fragment");
                // The info fragment needs wallData, so it is only added once the details are
                // present; a size of 0 is replaced by the downloaded file's length.
                if (wallData != null && infoFragment == null) {
                    if (wallData.getSize() == 0) {
                        wallData.setSize((int) image.length());
                    }
                    WallItem wall = wallItem;
                    WallItem.WallData wallD = wallData;
                    InfoFragment fragm = new InfoFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("wallpaper_model", wall);
                    bundle.putSerializable("wallpaper_data_model",
                            wallD);
                    fragm.setArguments(bundle);
                    infoFragment = fragm;

                    // Create the info fragment
                    InfoFragment infoFragm = infoFragment;
                    androidx.fragment.app.FragmentManager fragmManager = getSupportFragmentManager();

                    FragmentTransaction fragmTransaction = fragmManager.beginTransaction();
                    fragmTransaction.add(R.id.fullscreen_content_controls, infoFragm,
                            "info_fragment");
                    fragmTransaction.commit();
                }
            }

            @Override
            public final void onFail(Exception error) {
                // Failed to load image
                Log.e(TAG, "onFail, Failed to load image", error);
                // A load failure only shows a toast, so the controls and info fragments are not
                // added.
                showMessage(R.string.message_wall_load_fail);
            }
        });
        bigImageView.setProgressIndicator(new ProgressPieIndicator());
        // Toggle the controls on tap
        bigImageView.setOnClickListener(view -> {
            // controlsVisible is true while the controls are shown, so a tap hides them; else the
            // tap shows them.
            if (controlsVisible) {
                hideControls();
            } else {
                showControls();
            }
        });
        // touchListener is attached to the controls container, not to the image view, which keeps
        // its own tap listener.
        touchContainer.setOnTouchListener(touchListener);
    }

    /**
     * Show a dialog containing wallpaper info
     * @return The result of whether this item was consumed
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.info_item) {
            // Without both models the item is not consumed and false is returned.
            if (wallItem != null && wallData != null) {
                StringBuilder dialogMessage = new StringBuilder();

                // Dimensions are listed only when both are positive, so unknown values of 0 are
                // left out.
                if (wallData.getWidth() > 0 && wallData.getHeight() > 0) {
                    dialogMessage.append(getString(R.string.width)).append(": ")
                            .append(String.format(Locale.getDefault(),
                                    "%d", wallData.getWidth())).append(" ")
                            .append(getString(R.string.pixels))
                            .append("<br/>");
                    dialogMessage.append(getString(R.string.height)).append(": ")
                            .append(String.format(Locale.getDefault(),
                                    "%d", wallData.getHeight())).append(" ")
                            .append(getString(R.string.pixels))
                            .append("<br/>");
                }
                // Formatter turns the byte count into a short readable size string for the current
                // locale.
                if (wallData.getSize() > 0) {
                    dialogMessage.append(getString(R.string.size)).append(": ")
                            .append(Formatter.formatFileSize(this, wallData.getSize()))
                            .append("<br/>");
                }
                if (wallItem.getAuthor() != null) {
                    dialogMessage.append(getString(R.string.description_copyright,
                            wallItem.getAuthor())).append("<br/>");
                }
                if (wallItem.getSourceUrl() != null) {
                    dialogMessage.append(getString(R.string.source)).append(": ")
                            .append(wallItem.getSourceUrl())
                            .append("<br/>");
                }

                // Lines are joined with <br/> so Html.fromHtml renders each field on its own line.
                AlertDialog dialog = new AlertDialog.Builder(this,
                        R.style.AlertDialogCustom).create();
                dialog.setTitle(getString(R.string.info));
                dialog.setMessage(Html.fromHtml(dialogMessage.toString()));
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.close),
                        DismissClickListener.INSTANCE);
                dialog.show();
                return true;
            }
            return false;
        }

        // Other items, such as the home-as-up arrow enabled in onCreate, go to the default
        // handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Adds the menu holding info_item, handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.wall_viewer_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onBackPressed() {
        // The count is read from the platform FragmentManager returned by getFragmentManager; when
        // it is 0 the default back handling runs instead.
        FragmentManager fm = getFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            super.onBackPressed();
        }

        // Only after setWall has set settingWall, and once the controls fragment exists, does
        // the zoom return to center-inside and reset. Clearing the flag keeps later back presses
        // from resetting again.
        if (settingWall && controlsFragment != null) {
            settingWall = false;
            scaleImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
            scaleImageView.resetScaleAndCenter();
        }
    }

    /**
     * Result of permissions request for accessing external storage
     * @param requestCode  The request code
     * @param permissions  The requested permissions
     * @param grantResults The results for each of the request permissions (if permitted or not)
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                                 @NonNull String[] permissions,
                                                 @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 510 is the request code used in saveWall; other codes are ignored here.
        if (requestCode == 510) {
            // Request for STORAGE permission
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted
                Log.v(TAG, "onRequestPermissionsResult, PERMISSION GRANTED");
                // The save runs right after a grant, so the user does not have to tap save again.
                saveWallToStorage();
            } else {
                // Permission request was denied.
                Log.v(TAG, "onRequestPermissionsResult, PERMISSION NOT GRANTED");

                // A rationale is still due after a plain denial, so a toast is enough; if it
                // isn't, the system will not show the dialog again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // User denied permission, show a message
                    showMessage(R.string.message_permission_storage);
                } else {
                    // User denied permission with checked "never ask again", show dialog to settings
                    Log.v(TAG, "onRequestPermissionsResult, Checked never ask again");
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                    builder.setMessage(getString(R.string.message_permission_storage));
                    String sysSettingsText = getString(R.string.action_button_sys_settings);

                    // The positive button opens this app's details page in system settings, where
                    // the permission can be granted by hand.
                    // Open the app's system settings
                    builder.setPositiveButton(sysSettingsText, (dialog, which) -> startActivity(
                            new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getPackageName(), null))));
                    // The dialog has only the settings button.
                    builder.create().show();
                }
            }
        }
    }

    /**
     * Refresh wallpaper data
     */
    public final void refreshWallData() {
        // Asks the server to update the wall by id; the reply goes to the view model's message
        // LiveData through MessageCallback.
        WallDetailViewModel vm = (WallDetailViewModel) viewModel;
        WallItem wallItem = this.wallItem;

        ApiClient.getApi().updateWall(wallItem.getId())
            .enqueue(new MessageCallback(vm));
        // The observer is one shared instance, and registering it again for the same owner adds no
        // second registration.
        vm.message.observe(this, MessageLogObserver.INSTANCE);
    }

    /**
     * Show a short toast message
     * @param stringId The string id to be shown in the toast
     */
    public final void showMessage(int stringId) {
        // Takes a string resource id, which is also what the Rx success callbacks emit.
        Toast.makeText(this, stringId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final Object inflateBinding() {
        // Inflated without a parent, because setContentView attaches the root in onCreate.
        final View root = getLayoutInflater()
                .inflate(R.layout.activity_wallpaper_viewer, null, false);

        // Each required view is checked in turn, and id always holds the last one looked up, so
        // the exception names the first missing view.
        int id = R.id.fullscreen_content;
        BigImageView bigImageView = (BigImageView) ViewBindings.findChildViewById(root, id);
        if (bigImageView != null) {
            id = R.id.fullscreen_content_container;
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) ViewBindings.findChildViewById(root, id);
            if (coordinatorLayout != null) {
                id = R.id.fullscreen_content_controls;
                LinearLayout appBarLayout = (LinearLayout) ViewBindings.findChildViewById(root, id);
                if (appBarLayout != null) {
                    id = R.id.fullscreen_content_controls_container;
                    LinearLayout autoCompleteTextView = (LinearLayout) ViewBindings.findChildViewById(root, id);
                    if (autoCompleteTextView != null) {
                        id = R.id.toolbar;
                        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(root, id);
                        if (toolbar != null) {
                            id = R.id.v_top_vignette;
                            View divider = ViewBindings.findChildViewById(root, id);
                            // All six child views were found, so the root is cast to FrameLayout
                            // and wrapped in the binding.
                            if (divider != null)
                                return new ActivityWallpaperViewerBinding((FrameLayout) root, bigImageView,
                                        coordinatorLayout, appBarLayout,
                                        autoCompleteTextView, toolbar, divider);
                        }
                    }
                }
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @Override
    public final Object createViewModel() {
        // The provider is scoped to this activity, so the same WallDetailViewModel is returned
        // across configuration changes.
        return new ViewModelProvider(this).get(WallDetailViewModel.class);
    }

    @Override
    public final void onCategorySelected(final int selectedWallCategory) {
        // Called by the category dialog shown in onControlsChanged, with the chosen wallpaper
        // flags.
        setWallpaper(selectedWallCategory);
    }
}
