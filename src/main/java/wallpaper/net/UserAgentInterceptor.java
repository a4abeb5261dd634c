package wallpaper.net;

import http.HttpRequest;
import http.HttpResponse;
import http.RequestInterceptor;

import httpchain.ChainImpl;

import java.io.IOException;
import java.util.Objects;

public final class UserAgentInterceptor implements RequestInterceptor {
    public static final UserAgentInterceptor instance = new UserAgentInterceptor();

    @Override // http.RequestInterceptor
    public final HttpResponse intercept(RequestInterceptor.Chain chain) throws IOException {
        // Assumes the chain is a ChainImpl; any other chain fails this cast.
        ChainImpl realChain = (ChainImpl) chain;
        HttpRequest request = realChain.request;
        Objects.requireNonNull(request);
        // The request is copied into a builder and rebuilt rather than changed in place.
        final HttpRequest.Builder builder = new HttpRequest.Builder(request);
        builder.header("User-Agent", ApiClient.getUserAgent());
        builder.header("api_key", ApiSignature.getInstance().apiKey);
        builder.header("enc", ApiSignature.getInstance().enc);
        return realChain.proceed(builder.build());
    }
}
