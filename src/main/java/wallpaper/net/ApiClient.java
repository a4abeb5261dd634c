/*
 * Builds one Retrofit instance on first use and reuses it. The instance has Gson conversion and an
 * OkHttp client that runs UserAgentInterceptor on every request. The base URL can be overridden by
 * the system property wallpaper.api.base.
 */
package wallpaper.net;

import okhttp3.OkHttpClient;

import java.util.Locale;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient {
    public static Retrofit retrofit;

    public static String getUserAgent() {
        // Puts the app version before the platform's http.agent property; if that property is
        // unset, String.format writes "null".
        return String.format(Locale.ENGLISH, "Anime Wallpapers/%s; %s", "1.1", System.getProperty("http.agent"));
    }

    public static WallpaperApi getApi() {
        if (retrofit == null) {
            final Retrofit.Builder builder = new Retrofit.Builder().baseUrl(System.getProperty("wallpaper.api.base", "https://api.example/wallpapers/api/v1/")).addConverterFactory(GsonConverterFactory.create());
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.addInterceptor(UserAgentInterceptor.instance);
            builder.client(clientBuilder.build());
            retrofit = builder.build();
        }
        // The Retrofit instance is cached, but each call still creates a new proxy.
        return retrofit.create(WallpaperApi.class);
    }
}
