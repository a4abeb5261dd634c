/*
 * Unlike BigImageViewer's Fresco loader, which goes through Fresco's image pipeline and cache,
 * this one copies each image into a big_image folder under the app cache directory. It fetches
 * http images with OkHttp and file images by copying, names each file by the hash of the URI
 * string, and counts a file already there as a cache hit.
 */
package com.github.piasy.biv.loader.fresco;

import android.content.Context;
import android.net.Uri;

import com.github.piasy.biv.loader.ImageLoader;
import com.github.piasy.biv.metadata.ImageInfoExtractor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for BigImageViewer's Fresco loader, which is not served: it fetches the image URI
 * (http through OkHttp, or a file) into the cache folder off the main thread and reports through
 * the callback, which BigImageView hands back to the main thread.
 */
public final class FrescoImageLoader implements ImageLoader {
    private final Context context;
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<Integer, Future<?>> requests = new ConcurrentHashMap<>();

    public FrescoImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void loadImage(int requestId, Uri uri, Callback callback) {
        callback.onStart();
        requests.put(requestId, executor.submit(() -> {
            try {
                File file = cacheFile(uri);
                boolean hit = file.exists();
                if (!hit) {
                    fetch(uri, file);
                }
                int type = ImageInfoExtractor.getImageType(file);
                if (hit) {
                    callback.onCacheHit(type, file);
                } else {
                    callback.onCacheMiss(type, file);
                }
                callback.onFinish();
                callback.onSuccess(file);
            } catch (IOException | RuntimeException e) {
                callback.onFail(e);
            } finally {
                requests.remove(requestId);
            }
        }));
    }

    @Override
    public void prefetch(Uri uri) {
        executor.submit(() -> {
            File file = cacheFile(uri);
            if (!file.exists()) {
                fetch(uri, file);
            }
            return file;
        });
    }

    @Override
    public void cancel(int requestId) {
        Future<?> request = requests.remove(requestId);
        if (request != null) {
            request.cancel(true);
        }
    }

    @Override
    public void cancelAll() {
        for (Integer requestId : requests.keySet()) {
            cancel(requestId);
        }
    }

    private File cacheFile(Uri uri) {
        File dir = new File(context.getCacheDir(), "big_image");
        dir.mkdirs();
        return new File(dir, Integer.toHexString(uri.toString().hashCode()));
    }

    private void fetch(Uri uri, File file) throws IOException {
        File part = new File(file.getPath() + ".part");
        if ("file".equals(uri.getScheme())) {
            try (InputStream in = new FileInputStream(uri.getPath())) {
                Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } else {
            try (Response response = client.newCall(new Request.Builder().url(uri.toString()).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("Image request failed with HTTP " + response.code() + ": " + uri);
                }
                Files.copy(response.body().byteStream(), part.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        if (!part.renameTo(file)) {
            throw new IOException("Could not move the image into the cache: " + file);
        }
    }
}
