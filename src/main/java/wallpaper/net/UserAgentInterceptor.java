/*
 * Rebuilds each outgoing request with User-Agent, api_key and enc headers taken from ApiClient and
 * the current ApiSignature, then passes it down the chain.
 */
package wallpaper.net;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.Objects;

public final class UserAgentInterceptor implements Interceptor {
    public static final UserAgentInterceptor instance = new UserAgentInterceptor();

    @Override // okhttp3.Interceptor
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Interceptor.Chain realChain = chain;
        Request request = realChain.request();
        Objects.requireNonNull(request);
        final Request.Builder builder = request.newBuilder();
        // header() replaces any value already set under that name instead of adding a second one.
        builder.header("User-Agent", ApiClient.getUserAgent());
        builder.header("api_key", ApiSignature.getInstance().apiKey);
        builder.header("enc", ApiSignature.getInstance().enc);
        return realChain.proceed(builder.build());
    }
}
