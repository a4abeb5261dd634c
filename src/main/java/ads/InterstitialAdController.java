package ads;

import android.app.Activity;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.startapp.sdk.adsbase.StartAppAd;

import com.dorteza.islamic_wallpapers.R;

/**
 * Holds the two interstitial networks and the state of the rule that shows them (at most one a
 * minute, networks take turns); the rule runs when a wall viewer closes.
 */
public final class InterstitialAdController {
    public final StartAppAd startAppAd;
    public final MaxInterstitialAd maxAd;
    /** 0 whichever is ready, 1 StartApp, 2 AppLovin MAX. */
    public int adType = 0;
    public boolean showAdEnabled = true;
    public long lastShownTime = 0L;

    public InterstitialAdController(Activity activity) {
        this.startAppAd = new StartAppAd(activity);
        this.startAppAd.loadAd();
        this.maxAd = new MaxInterstitialAd(activity.getString(R.string.applovin_interstitial_id), activity);
        this.maxAd.loadAd();
    }
}
