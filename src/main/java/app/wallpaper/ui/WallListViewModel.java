/*
 * Loads wallpapers for the grid: newest, random-order or search pages from the API, and liked
 * walls from the local database. isLoading acts as a one-request gate. loadNewest and search set
 * it, and the shared callback clears it before posting hasNextPage and walls or a NetworkError.
 * All three loaders return the same walls LiveData, so callers observe one stream whatever filled
 * it.
 */
package app.wallpaper.ui;

import android.app.Application;
import android.database.Cursor;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dorteza.islamic_wallpapers.data.models.ApiResponse;
import com.dorteza.islamic_wallpapers.data.models.WallItem;
import com.dorteza.islamic_wallpapers.view.App;

import java.net.UnknownHostException;
import java.util.List;
import java.util.Objects;

import model.NetworkError;
import model.WallArrayList;
import model.WallList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import wallpaper.net.ApiClient;

public final class WallListViewModel extends AndroidViewModel {
    public static final int CODE_NONE = 0;
    /**
     * Starts FALSE and is reset to FALSE on every callback outcome, so a failed request does not
     * block later ones.
     */
    public final MutableLiveData<Boolean> isLoading;
    /**
     * Starts FALSE, so no further page is requested until a reply says more exist.
     */
    public final MutableLiveData<Boolean> hasNextPage;
    public final MutableLiveData<List<WallItem>> walls;
    public final MutableLiveData<NetworkError> error = new MutableLiveData<>();
    /** The list order asked of the API: newest, or random for the random tab. */
    public String order = "newest";
    public final Callback<ApiResponse<List<WallItem>>> callback = new Callback<ApiResponse<List<WallItem>>>() {
        @Override // retrofit2.Callback
        public final void onFailure(Call<ApiResponse<List<WallItem>>> call, Throwable th) {
            // Cleared first so that observers and the scroll listener see an idle model before the
            // error arrives.
            WallListViewModel.this.isLoading.setValue(Boolean.FALSE);
            int i = WallListViewModel.CODE_NONE;
            Log.e("h", "onFailure: ", th.getCause());
            if (th instanceof UnknownHostException) {
                WallListViewModel.this.error.setValue(new NetworkError(null, 4));
            } else {
                WallListViewModel.this.error.setValue(new NetworkError(null, -1));
            }
        }

        @Override // retrofit2.Callback
        public final void onResponse(Call<ApiResponse<List<WallItem>>> call, Response<ApiResponse<List<WallItem>>> response) {
            WallListViewModel.this.isLoading.setValue(Boolean.FALSE);
            // Failure branch: a non-2xx status, a missing body or an API error flag.
            if (!response.isSuccessful() || response.body() == null || response.body().isError()) {
                if (response.body() != null) {
                    int i = WallListViewModel.CODE_NONE;
                    Log.e("h", "API Error, error=" + response.body().isError() + " ,message=" + response.body().getMessage());
                } else {
                    int i2 = WallListViewModel.CODE_NONE;
                    Log.e("h", "Failed loading data, message=" + response.message() + ", code=" + response.code());
                }
                WallListViewModel viewModel = WallListViewModel.this;
                Objects.requireNonNull(viewModel);
                // Code 2 carries the server's own error text; everything else gets code 3 with the
                // HTTP status, for example "Failed to load data, Http error code: 500".
                if (response.body() != null && response.body().isError() && response.body().getMessage() != null) {
                    viewModel.error.setValue(new NetworkError(response.body().getMessage(), 2));
                    return;
                } else {
                    viewModel.error.setValue(new NetworkError("Failed to load data, Http error code: " + response.code(), 3));
                    return;
                }
            }
            // setValue notifies observers at once, so hasNextPage is set before walls to be
            // current when observers of walls run.
            WallListViewModel.this.hasNextPage.setValue(response.body().getInfo().isHasNextPage());
            WallListViewModel.this.walls.setValue(response.body().getData());
        }
    };

    public WallListViewModel(Application application) {
        super(application);
        Boolean bool = Boolean.FALSE;
        this.isLoading = new MutableLiveData<>(bool);
        this.hasNextPage = new MutableLiveData<>(bool);
        this.walls = new MutableLiveData<>();
    }

    public final LiveData<List<WallItem>> getLikedWalls() {
        // Liked walls come from the local "walls" table, newest timestamp first; the "Limit 10000"
        // is appended to the order text and caps the rows read.
        Cursor query = ((App) getApplication()).imageStorage.getWritableDatabase().query("walls", null, "is_liked = ?", new String[]{"1"}, null, null, "timestamp DESC Limit 10000");
        WallList<WallItem> wallArrayList = null;
        // A null or empty cursor yields an empty list instead of null, so observers always receive
        // a list.
        if (query != null && query.getCount() > 0) {
            Log.i("d", "Found " + query.getCount() + " liked walls");
            wallArrayList = new WallArrayList();
            int columnIndex = query.getColumnIndex("id");
            int columnIndex2 = query.getColumnIndex("name");
            int columnIndex3 = query.getColumnIndex("thumbnail_url");
            int columnIndex4 = query.getColumnIndex("is_liked");
            // Only id, name, thumbnail and liked flag are filled; any stored is_liked above 0
            // counts as liked.
            while (query.moveToNext()) {
                WallItem wallItem = new WallItem();
                wallItem.setId(query.getLong(columnIndex));
                wallItem.setName(query.getString(columnIndex2));
                wallItem.setThumbUri(query.getString(columnIndex3));
                wallItem.setIsLiked(query.getInt(columnIndex4) > 0);
                wallArrayList.add(wallItem);
            }
            query.close();
        } else {
            Log.i("d", "No liked walls in database!");
            wallArrayList = new WallArrayList();
            if (query != null) {
                query.close();
            }
        }
        // Posted with setValue on the calling thread, which must be the main thread.
        this.walls.setValue(wallArrayList);
        return this.walls;
    }

    public final LiveData<List<WallItem>> loadNewest(int i) {
        // A call made while a request is in flight sends nothing and only returns the existing
        // LiveData.
        if (Boolean.TRUE.equals(this.isLoading.getValue())) {
            Log.d("h", "Can not send another request while the data is still loading");
            return this.walls;
        }
        this.isLoading.setValue(Boolean.TRUE);
        // i goes to the API unchanged, together with the current order.
        ApiClient.getApi().getNewestWalls(i, this.order).enqueue(this.callback);
        return this.walls;
    }

    public final LiveData<List<WallItem>> search(String str, int i) {
        if (Boolean.TRUE.equals(this.isLoading.getValue())) {
            Log.d("h", "Can not send another request while the data is still loading");
            return this.walls;
        }
        this.isLoading.setValue(Boolean.TRUE);
        // Search shares the callback and the walls LiveData, so its results replace whatever value
        // the newest list posted.
        ApiClient.getApi().searchWalls(i, str).enqueue(this.callback);
        return this.walls;
    }
}
