/*
 * Builds the api_key and enc header values. The payload is JSON with the user agent, a GMT
 * timestamp and a random number, and enc records the round count, the payload and user-agent
 * lengths, and four times the rounds. getInstance caches one signature for five minutes and then
 * builds a fresh one.
 */
package wallpaper.net;

import android.util.Base64;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiSignature {
    public static ApiSignature instance;
    public static long lastCreatedMillis = -1L;
    public static final long ttlMillis = TimeUnit.MINUTES.toMillis(5L);
    public String enc;
    public String apiKey;

    public ApiSignature() {
        // The five-minute lifetime counts from the start of construction.
        lastCreatedMillis = System.currentTimeMillis();
        JSONObject object = new JSONObject();
        String userAgent = ApiClient.getUserAgent();
        try {
            object.put("user_agent", userAgent);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss z", Locale.ENGLISH);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            object.put("timestamp", simpleDateFormat.format(new Date()));
            // Math.random lies in [0,1), so scaling by 101, adding 400 and flooring gives 400 to
            // 500 inclusive.
            object.put("n", (int) Math.floor((Math.random() * 101.0d) + 400.0d));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = object.toString();
        // Rounds run from 3 to 10: [0,8) plus 3, floored.
        int floor = (int) Math.floor((Math.random() * 8.0d) + 3.0d);
        this.enc = floor + "." + json.length() + "." + userAgent.length() + "." + (floor * 4);
        this.apiKey = json;
        // The payload is Base64-encoded as many times as the round count announced in enc
        for (int i = 0; i < floor; i++) {
            // Flag 0 is Base64.DEFAULT, which inserts line breaks. trim only cuts the ends, so
            // inner breaks are encoded again by the next round. getBytes uses the platform default
            // charset.
            this.apiKey = Base64.encodeToString(this.apiKey.getBytes(), 0).trim();
        }
        // Strips the line breaks and other whitespace left by the last round.
        this.apiKey = this.apiKey.trim().replaceAll("\n|\\s", "");
    }

    public static ApiSignature getInstance() {
        // -1 means nothing has been built yet; the cache expires only once more than 300000 ms
        // have passed.
        if (lastCreatedMillis != -1L && System.currentTimeMillis() > lastCreatedMillis + ttlMillis) {
            instance = null;
        }
        if (instance == null) {
            instance = new ApiSignature();
        }
        return instance;
    }
}
