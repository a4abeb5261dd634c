package analyticsapi;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

/**
 * The measurement calls an app makes: events, conditional user properties and the values read
 * back (user properties, screen, ids). The first String of the property getters is the origin.
 */
public interface MeasurementApi {
    long generateEventId();

    String getCurrentScreenClass();

    String getCurrentScreenName();

    void beginAdUnitExposure(String adUnitId);

    void clearConditionalUserProperty(String name, String eventName, Bundle bundle);

    List getConditionalUserProperties(String name, String prefix);

    Map getUserProperties(String name, String prefix, boolean includeInternal);

    void endAdUnitExposure(String adUnitId);

    int getMaxUserProperties(String name);

    void setConditionalUserProperty(Bundle bundle);

    void logEvent(String origin, String name, Bundle bundle);

    String getCachedAppInstanceId();

    String getGmpAppId();
}
