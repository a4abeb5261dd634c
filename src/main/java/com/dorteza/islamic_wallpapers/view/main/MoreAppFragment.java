/*
 * Builds a button in code whose tap opens the store URL from resources in whatever app handles it.
 */
package com.dorteza.islamic_wallpapers.view.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.dorteza.islamic_wallpapers.R;

/**
 * One button that opens the publisher's page in the store.
 */
public class MoreAppFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Button button = new Button(requireContext());
        button.setText(R.string.more_apps);
        // An ACTION_VIEW intent lets the system choose the app that opens the URL.
        button.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.publisher_store_url)))));
        FrameLayout frame = new FrameLayout(requireContext());
        // WRAP_CONTENT with CENTER gravity keeps the button at its own size in the middle of the
        // frame.
        frame.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }
}
