/*
 * Unlike a device, where startActivity opens the next screen and the main looper runs on its own,
 * Robolectric only records started intents and runs the looper when told. So launch builds each
 * recorded activity itself, and idle pumps the looper a hundred times with 10 ms pauses, which
 * lets about a second of background work post back.
 */
package host;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorteza.islamic_wallpapers.view.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Not a test: the session that AppLauncher runs inside Robolectric's sandbox. It starts the API
 * stand-in on a free local port and points the app at it, starts the manifest's launcher activity,
 * follows each activity the app starts until one stays, prints what each screen shows, writes a
 * PNG of the main screen and opens each tab of the bottom bar.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchSession {

    @Test
    public void launch() throws Exception {
        WallApiServer api = WallApiServer.start(0);
        System.setProperty("wallpaper.api.base", api.baseUrl());
        // As on a device: Retrofit then hands its answers to the main thread.
        System.setProperty("java.vm.name", "Dalvik");
        System.out.println("launcher: API stand-in at " + api.baseUrl());

        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        System.out.println("launcher: application " + app.getClass().getName());
        Activity activity = null;
        while (intent != null) {
            System.out.println("launcher: starting " + intent.getComponent().flattenToShortString());
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
            idle();
            dump(activity.getWindow().getDecorView(), 1);
            intent = shadowOf(activity).getNextStartedActivity();
        }
        if (!(activity instanceof MainActivity)) throw new IllegalStateException("the app did not reach the main screen");

        View root = activity.getWindow().getDecorView();
        String out = System.getProperty("launcher.screenshot", "target/launcher-screen.png");
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File f = new File(out).getAbsoluteFile();
        f.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("launcher: " + root.getWidth() + "x" + root.getHeight() + " main screen written to " + f);

        MainActivity main = (MainActivity) activity;
        Menu tabs = main.bottomNavigation.getMenu();
        for (int i = 1; i < tabs.size(); i++) {
            System.out.println("launcher: tab " + tabs.getItem(i).getTitle());
            main.bottomNavigation.setSelectedItemId(tabs.getItem(i).getItemId());
            idle();
            dump(main.findViewById(com.dorteza.islamic_wallpapers.R.id.fragment_container), 1);
            Intent started = shadowOf(main).getNextStartedActivity();
            if (started != null) System.out.println("launcher: the tab opened " + started);
        }
        api.stop();
    }

    /** Lets background work (Retrofit, Rx, image loads) post back to the main thread. */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void dump(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) { }
        }
        sb.append(" ").append(v.getWidth()).append('x').append(v.getHeight());
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }
}
