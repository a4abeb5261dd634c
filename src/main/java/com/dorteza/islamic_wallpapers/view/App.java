/*
 * Application subclass that runs once per process before any activity starts. It sets up Fresco,
 * registers a Fresco-backed loader with BigImageViewer, creates the shared ImageStorage and turns
 * off the ad SDK's splash.
 */
package com.dorteza.islamic_wallpapers.view;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.fresco.FrescoImageLoader;
import com.startapp.sdk.adsbase.StartAppAd;

import storage.ImageStorage;

public class App extends Application {

    public ImageStorage imageStorage;

    @Override
    public final void onCreate() {
        super.onCreate();
        Context context = getApplicationContext();
        // Fresco and native code setup
        Fresco.initialize(context);
        FrescoImageLoader provider = new FrescoImageLoader(context);
        BigImageViewer.initialize(provider);
        imageStorage = new ImageStorage(getApplicationContext());
        // Only the ad SDK's splash screen is turned off here; no other ad setup is made in this
        // class.
        StartAppAd.disableSplash();
    }

}
