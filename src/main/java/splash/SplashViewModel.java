package splash;

import androidx.lifecycle.ViewModel;

/**
 * View model of the splash screen; it holds no state of its own.
 */
public final class SplashViewModel extends ViewModel {
}
