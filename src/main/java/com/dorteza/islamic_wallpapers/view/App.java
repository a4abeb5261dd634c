package com.dorteza.islamic_wallpapers.view;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.o_2;

import c2.c_2;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.nativecode.NativeCodeInitializer;
import com.startapp.sdk.adsbase.StartAppAd;

import e3.h_2;
import e3.k_2;

import g6.e_2;

import java.lang.reflect.InvocationTargetException;

import m3.b_2;

import storage.ImageStorage;

public class App extends Application {

    public ImageStorage imageStorage;

    @Override
    public final void onCreate() {
        super.onCreate();
        Context context = getApplicationContext();
        // Fresco and native code setup
        b_2.b();
        // A repeated initialization is only logged, not blocked; the flag is set on the first
        // call.
        if (m2.b_2.d) {
            c_2.q(m2.b_2.class,
                    "Fresco has already been initialized! `Fresco.initialize(...)` should only be called 1 single time to avoid memory leaks!");
        } else {
            m2.b_2.d = true;
        }
        e_2.c = true;
        boolean nativeLoaderReady;
        synchronized (o3.a_2.class) {
            nativeLoaderReady = o3.a_2.c != null;
        }
        // The reflective init runs only while o3.a_2.c is still null, and that field is read under
        // the lock of its class.
        if (!nativeLoaderReady) {
            b_2.b();
            try {
                // Because init is called by reflection, a missing method or a failing call falls
                // back to o3.a_2.h with a new e_2 instead of stopping startup.
                NativeCodeInitializer.class.getMethod("init", Context.class).invoke(null, context);
            } catch (IllegalAccessException e) {
                o3.a_2.h(new e_2());
            } catch (InvocationTargetException e) {
                o3.a_2.h(new e_2());
            } catch (NoSuchMethodException e) {
                o3.a_2.h(new e_2());
            } finally {
                b_2.b();
            }
        }
        Context appContext = context.getApplicationContext();
        // The configuration is built and installed while holding k_2's class lock.
        synchronized (k_2.class) {
            b_2.b();
            h_2.b_2 configBuilder = new h_2.b_2(appContext);
            k_2.l(new h_2(configBuilder));
            b_2.b();
        }
        b_2.b();
        SimpleDraweeView.j = m2.b_2.c = new m2.e_2(appContext);
        b_2.b();
        b_2.b();
        s3.a_2 provider = new s3.a_2(context);
        o_2.d = new o_2(provider);
        // Public, and created after the image setup so other components can read it from the
        // Application.
        imageStorage = new ImageStorage(getApplicationContext());
        // Turns off the ad SDK's own splash screen.
        StartAppAd.disableSplash();
    }

}
