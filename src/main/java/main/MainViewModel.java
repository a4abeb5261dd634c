package main;

import androidx.lifecycle.ViewModel;

/**
 * View model of the main screen; it holds no state of its own.
 */
public final class MainViewModel extends ViewModel {
}
