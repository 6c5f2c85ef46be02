/*
 * A small stand-in for the xUtils 3 library (org.xutils), which no package registry here serves.
 * Written for this app's calls only.
 */
package org.xutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * What x.image() returns: downloads an image on a background thread and shows it in the view
 * on the main thread.
 */
public class ImageManager {

    ImageManager() {
    }

    public void bind(ImageView view, String url, ImageOptions options) {
        bind(view, url, options, null);
    }

    /**
     * An earlier bind to the same view is not cancelled here, unlike the xUtils 3 library, so
     * whichever download finishes last is the image shown.
     */
    public void bind(final ImageView view, final String url, final ImageOptions options,
                     final Callback.CommonCallback<Drawable> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // Each call starts a new thread and keeps no memory or disk cache, so every bind downloads
        // the image again; the library caches images and loads them on a shared pool.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Throwable error = null;
                try {
                    bitmap = scale(download(url), options);
                } catch (Throwable e) {
                    error = e;
                }
                final Bitmap result = bitmap;
                final Throwable ex = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            if (options.getImageScaleType() != null) {
                                view.setScaleType(options.getImageScaleType());
                            }
                            BitmapDrawable drawable = new BitmapDrawable(view.getResources(), result);
                            view.setImageDrawable(drawable);
                            if (callback != null) {
                                callback.onSuccess(drawable);
                            }
                        } else if (callback != null) {
                            callback.onError(ex, false);
                        }
                        if (callback != null) {
                            callback.onFinished();
                        }
                    }
                });
            }
        }).start();
    }

    private static Bitmap download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    throw new IOException("not an image: " + url);
                }
                return bitmap;
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Shrinks the bitmap to the size of the options (keeping its proportions) when one is set. */
    private static Bitmap scale(Bitmap bitmap, ImageOptions options) {
        if (options.getWidth() <= 0 || options.getHeight() <= 0) {
            return bitmap;
        }
        float ratio = Math.max((float) options.getWidth() / bitmap.getWidth(),
                (float) options.getHeight() / bitmap.getHeight());
        if (ratio >= 1) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
    }
}
