// Stand-in for the Glide image library, with only what SplashScreen calls: it downloads the URL and
// decodes a Bitmap off the main thread, then hands it to the listener and the target on the main thread.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.InputStream;
import java.net.URL;

public class Glide {
    private String url;
    private RequestListener<Bitmap> listener;

    public static Glide with(Context context) {
        return new Glide();
    }

    public Glide asBitmap() {
        return this;
    }

    public Glide load(String url) {
        this.url = url;
        return this;
    }

    public Glide listener(RequestListener<Bitmap> listener) {
        this.listener = listener;
        return this;
    }

    public void into(Target<Bitmap> target) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap bitmap = null;
            String failure = "Cannot decode " + url;
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                failure = e.toString();
            }
            Bitmap resource = bitmap;
            GlideException error = new GlideException(failure);
            main.post(() -> {
                if (resource == null) {
                    listener.onLoadFailed(error, url, target, true);
                } else if (!listener.onResourceReady(resource, url, target, DataSource.REMOTE, true)) {
                    target.onResourceReady(resource, null);
                }
            });
        }).start();
    }
}
