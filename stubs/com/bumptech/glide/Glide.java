// Stand-in for Glide (com.bumptech.glide), only the calls ViewUtils makes: loads are decoded with
// BitmapFactory on a background thread and delivered on the main thread.
package com.bumptech.glide;

import android.content.Context;

public class Glide {

    public static RequestManager with(Context context) {
        // Always uses the application context, unlike Glide, which ties loads from an activity to
        // its lifecycle.
        return new RequestManager(context.getApplicationContext());
    }
}
