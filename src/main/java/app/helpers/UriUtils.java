/*
 * Thin lookups over attachment uris. The path and display-name queries forward to FileUtils, and
 * releaseUri drops granted access afterwards.
 */
package app.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Uri lookups for attachments picked, shared or taken with the camera.
 */
public class UriUtils {

    public static String getPathFromUri(Context context, Uri uri) {
        return FileUtils.getPath(context, uri);
    }

    /**
     * The camera writes into a MediaStore row whose DATA column names the file.
     */
    public static String getPathFromCameraUri(Context context, Uri uri) {
        // Makes the same FileUtils.getPath call as getPathFromUri.
        return FileUtils.getPath(context, uri);
    }

    public static String getDisplayName(Context context, Uri uri) {
        return FileUtils.getFileName(context, uri);
    }

    /**
     * Takes back the access granted to the camera app for the uri.
     */
    public static void releaseUri(Context context, Uri uri) {
        // Both flags are revoked together, clearing read and write grants on the uri for every
        // package that received them.
        context.revokeUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }
}
