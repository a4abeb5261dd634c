/*
 * Holds the outcome of a single-wallpaper request. The callback sorts each reply into either a
 * usable WallItem in wall or a NetworkError in error, and message carries separate text results.
 * The error codes set here are 4 for an unknown host, -1 for other failures, 6 for a reply with no
 * usable image, and 3 for an HTTP or API error.
 */
package app.wallpaper.ui;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.dorteza.islamic_wallpapers.data.models.ApiResponse;
import com.dorteza.islamic_wallpapers.data.models.WallItem;

import java.net.UnknownHostException;
import java.util.Collections;

import model.NetworkError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class WallDetailViewModel extends AndroidViewModel {
    public static final int CODE_NONE = 0;
    public final Callback<ApiResponse<WallItem>> callback = new Callback<ApiResponse<WallItem>>() {
        @Override // retrofit2.Callback
        public final void onFailure(Call<ApiResponse<WallItem>> call, Throwable th) {
            int i = WallDetailViewModel.CODE_NONE;
            Log.e("o", "onFailure: ", th.getCause());
            // An unresolved host gets code 4; every other throwable, such as a timeout, gets -1.
            if (th instanceof UnknownHostException) {
                WallDetailViewModel.this.error.setValue(new NetworkError(null, 4));
            } else {
                WallDetailViewModel.this.error.setValue(new NetworkError(null, -1));
            }
        }

        @Override // retrofit2.Callback
        public final void onResponse(Call<ApiResponse<WallItem>> call, Response<ApiResponse<WallItem>> response) {
            if (response.isSuccessful() && response.body() != null && !response.body().isError()) {
                if (response.body().getData() == null) {
                    WallDetailViewModel.this.error.setValue(new NetworkError(null, 6));
                    return;
                }
                WallItem data = response.body().getData();
                // A wall with a missing or empty resolution list cannot be shown, so it is
                // reported as code 6 and never posted.
                if (data.getImageResolutions() == null || data.getImageResolutions().size() <= 0) {
                    WallDetailViewModel.this.error.setValue(new NetworkError(null, 6));
                    return;
                }
                if (data.getImageResolutions().size() > 1) {
                    // Sorting in place with ResolutionComparator fixes the order of the list that
                    // observers of wall receive; a single entry needs no sort.
                    Collections.sort(data.getImageResolutions(), ResolutionComparator.INSTANCE);
                }
                WallDetailViewModel.this.wall.setValue(data);
                return;
            }
            // The server's message is passed on only when the body exists, is flagged as an error
            // and has text; otherwise the message is null.
            WallDetailViewModel.this.error.setValue(new NetworkError((response.body() == null || !response.body().isError() || response.body().getMessage() == null) ? null : response.body().getMessage(), 3));
        }
    };
    public final MutableLiveData<WallItem> wall = new MutableLiveData<>();
    public final MutableLiveData<NetworkError> error = new MutableLiveData<>();
    public final MutableLiveData<String> message = new MutableLiveData<>();

    public WallDetailViewModel(Application application) {
        super(application);
    }
}
