package wallpaper.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
        Headers sent = response.raw().request().headers();
        assertEquals(ApiClient.getUserAgent(), sent.get("User-Agent"));
        assertEquals(ApiSignature.getInstance().apiKey, sent.get("api_key"));
        assertEquals(ApiSignature.getInstance().enc, sent.get("enc"));
        assertFalse(response.body().isError());
        assertEquals(10, response.body().getInfo().getOffset());
        assertTrue(response.body().getInfo().isHasNextPage());
        WallItem wall = response.body().getData().get(0);
        assertNotNull(wall.getName());
        assertTrue(wall.getImageResolutions().get(0).getImageUri().startsWith("http://localhost:"));
    }

    @Test
    public void detailSearchAndDownloadCalls() throws Exception {
        WallItem wall = ApiClient.getApi().getWall(3).execute().body().getData();
        assertEquals("Crescent Moon", wall.getName());
        assertTrue(ApiClient.getApi().getWall(999).execute().body().isError());

        List<WallItem> found = ApiClient.getApi().searchWalls(0, "calligraphy").execute().body().getData();
        assertFalse(found.isEmpty());
        for (WallItem item : found) {
            assertEquals("calligraphy", item.getCategoryName());
        }

        ApiResponse<?> download = ApiClient.getApi().updateWall(3).execute().body();
        assertEquals("Download count updated to " + (wall.getWallDownloads() + 1), download.getMessage());
    }
}
