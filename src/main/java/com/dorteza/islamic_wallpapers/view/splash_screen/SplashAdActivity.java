/*
 * Loads a StartApp interstitial, shows it only if it is already ready, then moves straight to the
 * main screen.
 */
package com.dorteza.islamic_wallpapers.view.splash_screen;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dorteza.islamic_wallpapers.view.main.MainActivity;
import com.startapp.sdk.adsbase.StartAppAd;

/**
 * Shows the StartApp interstitial when one is ready, then opens the main screen.
 */
public class SplashAdActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppAd startAppAd = new StartAppAd(this);
        startAppAd.loadAd();
        // Checked right after loadAd; if the ad is not ready by then, none is shown.
        if (startAppAd.isReady()) {
            startAppAd.showAd();
        }
        startActivity(new Intent(this, MainActivity.class));
        // Removes the splash, so Back from the main screen does not return here.
        finish();
    }
}
