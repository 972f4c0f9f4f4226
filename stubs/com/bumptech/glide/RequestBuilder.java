// Stand-in for Glide (com.bumptech.glide): decodes the source with BitmapFactory off the main
// thread (scaled to the override size when one is set) and hands the bitmap to the target on the
// main thread. A source that can't be read or decoded delivers nothing.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import imagetarget.ImageTarget;

public class RequestBuilder<T> {
    private static final ExecutorService DECODER = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private Object source;
    private RequestOptions options = new RequestOptions();

    RequestBuilder(Context context) {
        this.context = context;
    }

    public RequestBuilder<T> load(String source) {
        this.source = source;
        return this;
    }

    public RequestBuilder<T> load(File source) {
        this.source = source;
        return this;
    }

    public RequestBuilder<T> apply(RequestOptions options) {
        this.options = options;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void into(ImageTarget<T> target) {
        // Passes a null transition and returns nothing, unlike Glide, whose into returns the
        // target.
        decode(bitmap -> target.onResourceReady((T) bitmap, null));
    }

    public void into(ImageView imageView) {
        decode(imageView::setImageBitmap);
    }

    private interface Delivery {
        void deliver(Bitmap bitmap);
    }

    /**
     * No memory or disk cache, so every load decodes the source again, unlike Glide, which caches
     * by default.
     */
    private void decode(Delivery delivery) {
        final Object from = source;
        final int width = options.getWidth();
        final int height = options.getHeight();
        DECODER.execute(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = decode(from, width, height);
            } catch (IOException | RuntimeException e) {
                Log.w("Glide", "load failed: " + from, e);
            }
            if (bitmap != null) {
                final Bitmap result = bitmap;
                MAIN.post(() -> delivery.deliver(result));
            }
        });
    }

    private Bitmap decode(Object from, int width, int height) throws IOException {
        if (width <= 0 || height <= 0) {
            try (InputStream in = open(from)) {
                return BitmapFactory.decodeStream(in);
            }
        }
        // Bounds first, to decode no larger than needed, then scaled to the exact size.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(from)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = 1;
        while (bounds.outWidth / (decodeOptions.inSampleSize * 2) >= width
                && bounds.outHeight / (decodeOptions.inSampleSize * 2) >= height) {
            decodeOptions.inSampleSize *= 2;
        }
        Bitmap decoded;
        try (InputStream in = open(from)) {
            decoded = BitmapFactory.decodeStream(in, null, decodeOptions);
        }
        // Stretched to exactly width by height without keeping the aspect ratio, unlike Glide's
        // default downsampling, which keeps it.
        return decoded == null ? null : Bitmap.createScaledBitmap(decoded, width, height, true);
    }

    private InputStream open(Object from) throws IOException {
        if (from instanceof File) {
            return new FileInputStream((File) from);
        }
        String text = String.valueOf(from);
        if (text.startsWith("http://") || text.startsWith("https://")) {
            return new URL(text).openStream();
        }
        Uri uri = Uri.parse(text);
        if (uri.getScheme() != null) {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("no stream for " + text);
            }
            return in;
        }
        return new FileInputStream(text);
    }
}
