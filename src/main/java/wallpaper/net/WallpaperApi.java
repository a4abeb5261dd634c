/*
 * Declares the Retrofit endpoints relative to the client's base URL. They cover paged newest and
 * search lists fixed to the islamic category, a single item by id, and a PUT on an item's download
 * path. Each returns an ApiResponse in a Call.
 */
package wallpaper.net;

import com.dorteza.islamic_wallpapers.data.models.ApiResponse;
import com.dorteza.islamic_wallpapers.data.models.WallItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface WallpaperApi {
    /**
     * The category is fixed in the path string, and Retrofit appends offset and order as further
     * query parameters.
     */
    @GET("walls-list?category=islamic")
    Call<ApiResponse<List<WallItem>>> getNewestWalls(@Query("offset") int offset, @Query("order") String order);

    @GET("search?category=islamic")
    Call<ApiResponse<List<WallItem>>> searchWalls(@Query("offset") int offset, @Query("query") String query);

    @GET("single/{id}")
    Call<ApiResponse<WallItem>> getWall(@Path("id") long id);

    @PUT("{id}/download")
    Call<ApiResponse> updateWall(@Path("id") long id);
}
