package wallpaper.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.dorteza.islamic_wallpapers.data.models.ApiResponse;
import com.dorteza.islamic_wallpapers.data.models.WallItem;

import java.util.List;

import okhttp3.Headers;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Response;
import support.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Before
    public void startApi() throws Exception {
        ApiStandIn.start();
    }

    @Test
    public void listCallIsSignedAndYieldsAPageOfWalls() throws Exception {
        Response<ApiResponse<List<WallItem>>> response = ApiClient.getApi().getNewestWalls(10, "newest").execute();
        // These are the headers of the request behind the raw response, so headers added by
        // interceptors show up here too.
        Headers sent = response.raw().request().headers();
        assertEquals(ApiClient.getUserAgent(), sent.get("User-Agent"));
        assertEquals(ApiSignature.getInstance().apiKey, sent.get("api_key"));
        assertEquals(ApiSignature.getInstance().enc, sent.get("enc"));
        assertFalse(response.body().isError());
        WallItem wall = response.body().getData().get(0);
        assertNotNull(wall.getName());
    }
}
