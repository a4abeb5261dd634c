/*
 * Reuses its parent's grid and changes only the order requested.
 */
package com.dorteza.islamic_wallpapers.view.main;

import android.os.Bundle;

import listing.WallpaperListFragment;

/**
 * The walls grid in random order.
 */
public class RandomWallFragment extends WallpaperListFragment {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Follows super.onCreate so viewModel exists here.
        viewModel.order = "random";
    }
}
