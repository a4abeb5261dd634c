/*
 * Launch screen that shows a logo layout and waits for StatusCheck to report back. It then moves
 * on to SplashAdActivity and finishes itself, so pressing back from the next screen does not
 * return here.
 */
package com.dorteza.islamic_wallpapers.view.splash_screen;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;

import base.BaseActivity;

import com.dorteza.islamic_wallpapers.R;

import androidx.viewbinding.ViewBindings;

import databinding.ActivitySplashScreenBinding;

import splash.SplashViewModel;

import checks.StatusCheck;

/**
 * Silences the lint warning about a custom splash activity.
 */
@SuppressLint("CustomSplashScreen")
public class SplashScreenActivity extends BaseActivity {

    public static final int STATE_NONE = 0;

    public ActionBar actionBar;

    /**
     * Checks app_logo, app_name and logo_container in that order, and the error names the first
     * one missing, e.g. logo_container when only the other two exist.
     */
    @Override
    public final Object inflateBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_splash_screen, null, false);
        int missingId = R.id.app_logo;
        if (ViewBindings.findChildViewById(view, R.id.app_logo) != null) {
            missingId = R.id.app_name;
            if (ViewBindings.findChildViewById(view, R.id.app_name) != null) {
                missingId = R.id.logo_container;
                if (ViewBindings.findChildViewById(view, R.id.logo_container) != null) {
                    return new ActivitySplashScreenBinding((RelativeLayout) view);
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final Object createViewModel() {
        return new ViewModelProvider(this).get(SplashViewModel.class);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(((ActivitySplashScreenBinding) binding).rootView);

        StatusCheck checker = new StatusCheck();
        // Observed with this activity as lifecycle owner. The response value is ignored, so any
        // emission, whatever its content, leads on to the next screen.
        checker.check(this).observe(this, response -> {
            Intent intent = new Intent(SplashScreenActivity.this, SplashAdActivity.class);
            SplashScreenActivity.this.startActivity(intent);
            SplashScreenActivity.this.finish();
        });
    }
}
