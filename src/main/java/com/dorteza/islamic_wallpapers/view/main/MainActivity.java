/*
 * Hosts the main screen, where a bottom navigation bar swaps the fragment shown in a single
 * container and records each swap on the back stack. Start-up selects the home item, which runs
 * the same listener path. The back key is taken over for a two-press exit, and destroying the
 * activity empties the cache directory.
 */
package com.dorteza.islamic_wallpapers.view.main;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import base.BaseActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dorteza.islamic_wallpapers.R;

import androidx.viewbinding.ViewBindings;

import databinding.ActivityMainBinding;

import favorites.FavoritesFragment;

import listing.WallpaperListFragment;

import main.MainViewModel;

import utils.FileUtils;

public class MainActivity extends BaseActivity {

    public BottomNavigationView bottomNavigation;
    public int navIndex;
    /**
     * True for two seconds after a first back press; a second press inside that window finishes
     * the activity.
     */
    public boolean exitPending = false;

    /**
     * Builds the view binding by hand, looking up each required child id in order while missingId
     * tracks the one being checked, so the first absent view is reported. For example, if
     * bottom_navbar exists but fragment_container does not, the message names fragment_container.
     */
    @Override
    public final Object inflateBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        int missingId = R.id.bottom_navbar;
        BottomNavigationView bottomNavbar = (BottomNavigationView) ViewBindings.findChildViewById(view, R.id.bottom_navbar);
        if (bottomNavbar != null) {
            missingId = R.id.fragment_container;
            if (ViewBindings.findChildViewById(view, R.id.fragment_container) != null) {
                return new ActivityMainBinding((RelativeLayout) view, bottomNavbar);
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final Object createViewModel() {
        return new ViewModelProvider(this).get(MainViewModel.class);
    }

    public final void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        if (!transaction.isAddToBackStackAllowed()) {
            throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
        }
        // add to back stack without a name
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Never calls super, so the default back handling, including popping the fragments added by
     * showFragment, is not reached. The toast shows on every press, the exiting one included.
     */
    @Override
    public final void onBackPressed() {
        Toast.makeText(this, this.getString(R.string.click_again_to_exit), Toast.LENGTH_SHORT).show();

        if (exitPending) {
            finish();
        } else {
            exitPending = true;
            // The callback clears the flag after 2000 ms, so presses 2.5 s apart each only show
            // the toast.
            new Handler().postDelayed(() -> exitPending = false, 2000L);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(((ActivityMainBinding) binding).rootView);

        bottomNavigation = ((ActivityMainBinding) binding).bottomNavbar;
        bottomNavigation.setOnItemSelectedListener(item -> {
            // Any id not matched below returns false, so the bar keeps its previous selection and
            // no fragment is shown.
            navIndex = item.getOrder();
            int itemId = item.getItemId();
            Fragment fragment;
            if (itemId == R.id.bottom_navbar_item_home) {
                fragment = new WallpaperListFragment();
            } else if (itemId == R.id.bottom_navbar_item_categories) {
                fragment = new CategoryFragment();
            } else if (itemId == R.id.bottom_navbar_item_random) {
                fragment = new RandomWallFragment();
            } else if (itemId == R.id.bottom_navbar_item_favorites) {
                fragment = new FavoritesFragment();
            } else if (itemId == R.id.bottom_navbar_item_more) {
                fragment = new MoreAppFragment();
            } else
                return false;
            showFragment(fragment);
            return true;
        });
        // Fires the listener above, so the home list is shown when the activity is created.
        bottomNavigation.setSelectedItemId(R.id.bottom_navbar_item_home);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        boolean success = true;

        try {
            // Runs on every destroy of this activity, recreation included; any exception is
            // caught, so it only decides which log line is written.
            FileUtils.deleteDir(getCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }

        if (success) {
            Log.d("MainActivity", "Cache deleted successfully");
        } else {
            Log.e("MainActivity", "Failed delete cache");
        }
    }
}
