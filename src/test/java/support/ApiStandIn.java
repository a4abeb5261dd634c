package support;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import host.WallApiServer;
import wallpaper.net.ApiClient;

/** Starts the API stand-in and points the app's API setting at it; idles the main looper. */
public final class ApiStandIn {
    public static WallApiServer server;

    public static WallApiServer start() throws Exception {
        if (server == null) {
            server = WallApiServer.start(0);
        }
        System.setProperty("wallpaper.api.base", server.baseUrl());
        // As on a device: Retrofit then hands its answers to the main thread.
        System.setProperty("java.vm.name", "Dalvik");
        ApiClient.retrofit = null;
        // A device has one Application per process; Robolectric makes one per test, while the
        // view model factory keeps the first in a static.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        return server;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(getMainLooper()).idle();
    }
}
