/*
 * Retrofit callback that turns every outcome of a request into a text in the owner's message
 * LiveData.
 */
package app.wallpaper.ui;

import android.util.Log;

import com.dorteza.islamic_wallpapers.data.models.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MessageCallback implements Callback<ApiResponse> {
    public final WallDetailViewModel owner;

    public MessageCallback(WallDetailViewModel wallDetailViewModel) {
        this.owner = wallDetailViewModel;
    }

    @Override // retrofit2.Callback
    public final void onFailure(Call<ApiResponse> call, Throwable th) {
        int i = WallDetailViewModel.CODE_NONE;
        Log.e("o", "onFailure: ", th.getCause());
        // The concatenation turns a null message into the text "null" instead of posting null.
        this.owner.message.setValue("" + th.getMessage());
    }

    @Override // retrofit2.Callback
    public final void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        if (response.body() != null) {
            this.owner.message.setValue(response.body().getMessage());
        } else {
            this.owner.message.setValue("Http response code " + response.code());
        }
    }
}
