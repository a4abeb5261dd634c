package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The Android system's side of starting the app, which Robolectric stands in for here: main()
 * runs LaunchSession inside Robolectric's sandbox (it needs its JUnit runner to build one).
 *
 *   mvn -q test-compile exec:java          (optional argument: the PNG path, -Dexec.args=...)
 */
public final class AppLauncher {
    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        if (args.length > 0) {
            System.setProperty("launcher.screenshot", args[0]);
        }
        Result result = new JUnitCore().run(LaunchSession.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println(result.wasSuccessful() ? "launcher: OK" : "launcher: FAILED");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
