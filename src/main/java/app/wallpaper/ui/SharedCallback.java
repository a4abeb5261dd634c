/*
 * Adapts one object to several callback interfaces, forwarding each callback to the object held in
 * target. Only apply and onChanged read type, choosing a handler for cursor rows or LiveData
 * values; the other callbacks ignore it. Cursor rows either fill a map of metadata sets or record
 * dropped events. Other callbacks forward display and buffer events, register event handlers under
 * a lock, rotate interstitial ads after an activity result, refresh wallpaper lists and empty
 * states, report load errors, and count down a latch when a task finishes.
 */
package app.wallpaper.ui;

import android.database.Cursor;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import ads.InterstitialAdController;
import app.wallpaper.ui.ErrorToastObserver;
import app.wallpaper.ui.WallpapersFragment;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.dorteza.islamic_wallpapers.R;
import com.dorteza.islamic_wallpapers.view.wall.WallpaperViewerActivity;

import dispatch.Dispatcher;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import tasks.TaskExecutors;

/**
 * Shared callback: {@link #type} selects the behaviour, {@link #target} is the object it acts on.
 */
public final class SharedCallback implements com.applovin.exoplayer2.c.i.a, com.applovin.exoplayer2.m.m.b.a,
        persistence.EventStore.CursorFunction, handlers.HandlerSource, Continuation, Observer,
        androidx.activity.result.ActivityResultCallback, Dispatcher.Listener {
    /**
     * Read only by apply (2 versus anything else) and onChanged (6, 7, 8 versus anything else).
     */
    public final int type;
    /**
     * Each callback casts this to its own class, so a target that does not match the callback in
     * use throws ClassCastException when that callback runs.
     */
    public final Object target;

    /**
     * The target comes first and the selector second, the reverse of the field order.
     */
    public SharedCallback(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // com.applovin.exoplayer2.m.m.b.a
    public final void onDefaultDisplayChanged(Display display) {
        // Forwards the new display unchanged to a static method, passing the target as its first
        // argument.
        com.applovin.exoplayer2.m.m.a((com.applovin.exoplayer2.m.m) this.target, display);
    }

    @Override // com.applovin.exoplayer2.c.i.a
    public final void releaseOutputBuffer(com.applovin.exoplayer2.c.i outputBuffer) {
        // The buffer must also be an i.k instance, or the cast fails before the call.
        com.applovin.exoplayer2.i.c.a((com.applovin.exoplayer2.i.c) this.target, (com.applovin.exoplayer2.i.k) outputBuffer);
    }

    @Override // persistence.EventStore.CursorFunction
    public final Object apply(Object obj) {
        // type selects the cursor handler, and both handlers return null. Case 2 fills the Map in
        // target; the other case reports rows to the EventStore in target.
        switch (this.type) {
            case 2: {
                Map map = (Map) this.target;
                Cursor cursor = (Cursor) obj;
                while (cursor.moveToNext()) {
                    // Column 0 is the grouping key, and columns 1 and 2 become one entry in that
                    // key's set; rows (5,a,x) and (5,b,y) yield a single set under 5 holding both
                    // entries.
                    long id = cursor.getLong(0);
                    Set set = (Set) map.get(id);
                    if (set == null) {
                        set = new HashSet();
                        map.put(id, set);
                    }
                    set.add(new persistence.EventStore.MetadataEntry(cursor.getString(1), cursor.getString(2)));
                }
                return null;
            }
            default: {
                persistence.EventStore eventStore = (persistence.EventStore) this.target;
                Cursor cursor = (Cursor) obj;
                // Fails fast with NullPointerException on a null target, before any row is read.
                Objects.requireNonNull(eventStore);
                while (cursor.moveToNext()) {
                    int count = cursor.getInt(0);
                    // Each row records its column 0 count with column 1 as the third argument, and
                    // the reason is fixed at MAX_RETRIES_REACHED.
                    eventStore.recordDropped(count, logging.DroppedEvents.Reason.MAX_RETRIES_REACHED, cursor.getString(1));
                }
                return null;
            }
        }
    }

    @Override // handlers.HandlerSource
    public final void register(handlers.EventHandler handler) {
        proxy.DeferredProxy deferredProxy = (proxy.DeferredProxy) this.target;
        // Locking the proxy keeps the placeholder check and the registration together as one step,
        // against other code that locks the same proxy.
        synchronized (deferredProxy) {
            // While the source is still a placeholder, the handler is also queued in
            // pendingHandlers; in both cases it is registered with the current source.
            if (deferredProxy.source instanceof handlers.PlaceholderSource) {
                deferredProxy.pendingHandlers.add(handler);
            }
            deferredProxy.source.register(handler);
        }
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        WallpapersFragment wallpapersFragment = (WallpapersFragment) this.target;
        InterstitialAdController interstitialAdController = wallpapersFragment.adController;
        // One-minute rate limit: a last show at 100000 ms blocks calls until 160000 ms, so a call
        // at 150000 ms is skipped.
        if (interstitialAdController.lastShownTime + 60000 > System.currentTimeMillis()) {
            Log.d("b", "Last ad is displayed before less than 1 minute");
        } else if (!interstitialAdController.showAdEnabled) {
            Log.e("b", "showInterstitialAd: showAd=false");
            interstitialAdController.showAdEnabled = true;
        } else {
            // Cleared before anything is shown, so even a call that finds no ad uses up this turn.
            interstitialAdController.showAdEnabled = false;
            // With both networks ready, adType cycles 0→1→2→1→2; if either is not ready it resets
            // to 0.
            if (interstitialAdController.startAppAd.isReady()) {
                MaxInterstitialAd maxInterstitialAd = interstitialAdController.maxAd;
                if (maxInterstitialAd == null || !maxInterstitialAd.isReady()) {
                    interstitialAdController.adType = 0;
                } else {
                    int adType = interstitialAdController.adType;
                    if (adType >= 2) {
                        interstitialAdController.adType = 1;
                    } else {
                        interstitialAdController.adType = adType + 1;
                    }
                }
            } else {
                interstitialAdController.adType = 0;
            }
            // Type 0 or 1 prefers StartApp; type 2, or StartApp not ready, falls through to
            // AppLovin. For example, with both ready and adType 2, the AppLovin ad is shown.
            if (interstitialAdController.startAppAd.isReady() && (interstitialAdController.adType == 0 || interstitialAdController.adType == 1)) {
                Log.d("b", "Display startapp ad");
                interstitialAdController.startAppAd.showAd();
                interstitialAdController.lastShownTime = System.currentTimeMillis();
            } else {
                MaxInterstitialAd maxInterstitialAd2 = interstitialAdController.maxAd;
                // Returns without updating lastShownTime, so the one-minute gap is not restarted
                // when nothing was shown.
                if (maxInterstitialAd2 == null || !maxInterstitialAd2.isReady() || (interstitialAdController.adType != 0 && interstitialAdController.adType != 2)) {
                    Log.e("b", "No ads to show");
                    return;
                }
                Log.d("b", "Display applovin ad");
                interstitialAdController.maxAd.showAd();
                interstitialAdController.lastShownTime = System.currentTimeMillis();
            }
        }
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // type picks the fragment or activity in target that receives the value. A null list adds
        // nothing but still refreshes the empty state.
        switch (this.type) {
            case 6: {
                favorites.FavoritesFragment favoritesFragment = (favorites.FavoritesFragment) this.target;
                List list = (List) obj;
                if (list != null) {
                    favoritesFragment.addWalls(list);
                }
                // The list and the empty text swap places: the text replaces the list only
                // while no items are held.
                if (favoritesFragment.walls.isEmpty()) {
                    favoritesFragment.binding.wallpapersRecyclerview.setVisibility(View.GONE);
                    favoritesFragment.binding.msg.setText(favoritesFragment.getString(R.string.no_data_available_for_favorite));
                    favoritesFragment.binding.msg.setVisibility(View.VISIBLE);
                    return;
                }
                favoritesFragment.binding.msg.setVisibility(View.GONE);
                favoritesFragment.binding.wallpapersRecyclerview.setVisibility(View.VISIBLE);
                return;
            }
            case 7: {
                listing.WallpaperListFragment listFragment = (listing.WallpaperListFragment) this.target;
                List list2 = (List) obj;
                if (list2 != null) {
                    listFragment.addWalls(list2);
                }
                // Unlike the other two fragments, this branch never shows an empty message; it
                // only reveals the list if it was hidden.
                if (listFragment.binding.wallpapersRecyclerview.getVisibility() == View.GONE) {
                    listFragment.binding.msg.setVisibility(View.GONE);
                    listFragment.binding.wallpapersRecyclerview.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            }
            case 8: {
                search.SearchFragment searchFragment = (search.SearchFragment) this.target;
                List list3 = (List) obj;
                if (list3 != null) {
                    searchFragment.addWalls(list3);
                }
                // Decided by the fragment's accumulated walls, not by this update, so an empty or
                // null update after earlier results still shows the list.
                if (searchFragment.walls.isEmpty()) {
                    searchFragment.binding.wallpapersRecyclerview.setVisibility(View.GONE);
                    searchFragment.binding.msg.setText(searchFragment.getString(R.string.no_result));
                    searchFragment.binding.msg.setVisibility(View.VISIBLE);
                    return;
                } else if (searchFragment.binding.wallpapersRecyclerview.getVisibility() == View.GONE) {
                    searchFragment.binding.msg.setVisibility(View.GONE);
                    searchFragment.binding.wallpapersRecyclerview.setVisibility(View.VISIBLE);
                    return;
                } else {
                    return;
                }
            }
            default: {
                WallpaperViewerActivity wallpaperViewerActivity = (WallpaperViewerActivity) this.target;
                model.NetworkError loadResult = (model.NetworkError) obj;
                Objects.requireNonNull(wallpaperViewerActivity);
                int code = loadResult.code;
                // Code 4 starts a status check whose LiveData result is observed with the activity
                // as lifecycle owner; this branch shows no toast and does not finish the activity.
                if (code == 4) {
                    checks.StatusCheck statusCheck = new checks.StatusCheck();
                    LiveData<Boolean> status = statusCheck.check(wallpaperViewerActivity);
                    status.observe(wallpaperViewerActivity, new ErrorToastObserver(wallpaperViewerActivity, status));
                    return;
                }
                String message = loadResult.message;
                // A server message takes precedence over the generic text formatted with the code;
                // both paths show a short toast and then finish the activity.
                if (message != null) {
                    Toast.makeText(wallpaperViewerActivity, message, 0).show();
                    wallpaperViewerActivity.finish();
                    return;
                }
                Toast.makeText(wallpaperViewerActivity, wallpaperViewerActivity.getString(R.string.something_went_wrong_with_error_code, Integer.valueOf(code)), 0).show();
                wallpaperViewerActivity.finish();
                return;
            }
        }
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        // Counts the latch down once per completed task, whether the task succeeded or failed, and
        // returns null as the continuation result.
        CountDownLatch countDownLatch = (CountDownLatch) this.target;
        ExecutorService executorService = TaskExecutors.executor;
        countDownLatch.countDown();
        return null;
    }
}
