// Stand-in for Glide (com.bumptech.glide): starts a load from a URL, path, content URI or file.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(context);
    }

    /**
     * Gives a bitmap builder, unlike Glide, whose load gives a Drawable one.
     */
    public RequestBuilder<Bitmap> load(String source) {
        return asBitmap().load(source);
    }

    public RequestBuilder<Bitmap> load(File source) {
        return asBitmap().load(source);
    }
}
