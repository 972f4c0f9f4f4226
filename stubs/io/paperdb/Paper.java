// Stand-in for paperdb (io.paperdb, not served): the default book, one file per key under the app's files dir.
package io.paperdb;

import android.content.Context;

import java.io.File;

public class Paper {

    private static Context appContext;
    private static Book defaultBook;

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext();
        defaultBook = null;
    }

    public static synchronized Book book() {
        if (appContext == null) {
            // paperdb throws its own PaperDbException when init was not called; this stub throws
            // IllegalStateException.
            throw new IllegalStateException("Paper.init(context) must be called first");
        }
        if (defaultBook == null) {
            defaultBook = new Book(new File(appContext.getFilesDir(), "io.paperdb"));
        }
        return defaultBook;
    }
}
