/*
 * Checks the signature ApiSignature builds: enc's dotted fields must describe the Base64 layers
 * around api_key, and getInstance must reuse one signature until it is older than ttlMillis.
 */
package wallpaper.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiSignatureTest {

    @Test
    public void encAnnouncesTheBase64LayersOfTheKey() throws Exception {
        ApiSignature signature = new ApiSignature();
        // The test reads field 0 as the layer count (3 to 10), field 1 as the decoded JSON's
        // length and field 3 as four times the count; with 5 layers, field 3 must be 20.
        String[] enc = signature.enc.split("\\.");
        int rounds = Integer.parseInt(enc[0]);
        assertTrue(rounds >= 3 && rounds <= 10);
        assertEquals(rounds * 4, Integer.parseInt(enc[3]));
        String key = signature.apiKey;
        for (int i = 0; i < rounds; i++) {
            key = new String(Base64.decode(key, Base64.DEFAULT));
        }
        JSONObject json = new JSONObject(key);
        assertEquals(ApiClient.getUserAgent(), json.getString("user_agent"));
        assertEquals(Integer.parseInt(enc[1]), key.length());
    }

    @Test
    public void signatureIsRebuiltAfterFiveMinutes() {
        ApiSignature first = ApiSignature.getInstance();
        assertSame(first, ApiSignature.getInstance());
        // Backdating the creation time one millisecond past the lifetime makes the next
        // getInstance build a new signature.
        ApiSignature.lastCreatedMillis = System.currentTimeMillis() - ApiSignature.ttlMillis - 1;
        assertNotSame(first, ApiSignature.getInstance());
    }
}
