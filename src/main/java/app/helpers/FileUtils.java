/*
 * Gathers the app's file paths, attachment names, size text and type checks by extension in one
 * place. The path getters build on getStorageDir, and several methods are other names for one
 * another, such as getDownloadDirPath and getPrimaryStoragePath for getDownloadDir. The uri
 * helpers ask the content resolver and fall back when it has no answer. The type checks all go
 * through extensionOf and hasExtension, so they compare the lower-case text after the last dot.
 */
package app.helpers;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.welrilia.email.data.entity.EmailAttachmentFile;
import com.welrilia.email.data.entity.MediaObj;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * Paths, names, sizes and type tests for files. The app keeps its files under
 * EmailClient/ on the external storage: downloaded attachments in Download/, resized images in
 * Compress<level>/, and the placeholder image for inline images not yet loaded.
 */
public class FileUtils {

    // region paths
    public static String getStorageDir() {
        // The path is recomputed on each call and nothing is created here, unlike in
        // getDownloadFolder.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/EmailClient";
    }

    /**
     * Where the engine saves downloaded attachments, and where the lists look for them first.
     */
    public static String getDownloadDir() {
        return getStorageDir() + "/Download";
    }

    /** The engine writes downloads here, so the folder is made when it is missing. */
    public static String getDownloadFolder() {
        // mkdirs also creates EmailClient/ when it is missing; the path is returned whether or not
        // the folder could be made.
        new File(getDownloadDir()).mkdirs();
        return getDownloadDir();
    }

    public static String getDownloadDirPath() {
        return getDownloadDir();
    }

    public static String getPrimaryStoragePath() {
        return getDownloadDir();
    }

    /**
     * The second place the lists look for a saved attachment: the device's public Download
     * folder.
     */
    public static String getAttachmentDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }

    public static String getSecondaryStoragePath() {
        return getAttachmentDir();
    }

    public static String getCompressFolder(int level) {
        // For example level 2 gives ".../EmailClient/Compress2".
        return getStorageDir() + "/Compress" + level;
    }

    /**
     * MainActivity copies the progress.svg asset here; it stands in for inline images not yet
     * downloaded.
     */
    public static String getPlaceholderImagePath() {
        return getStorageDir() + "/progress.svg";
    }

    public static String getDefaultImagePath() {
        return getPlaceholderImagePath();
    }

    public static String buildPath(String dir, String name) {
        // getAbsolutePath resolves a relative dir against the process's working directory.
        return new File(dir, name).getAbsolutePath();
    }

    public static String joinPath(String dir, String name) {
        return buildPath(dir, name);
    }
    // endregion

    // region attachments
    /**
     * The name a downloaded attachment is saved under: its original name, which the tree keeps in
     * mimeType.
     */
    public static String getFileName(EmailAttachmentFile file) {
        return file.getMimeType();
    }

    public static String getAttachmentFileName(EmailAttachmentFile file) {
        return getFileName(file);
    }

    /**
     * The key of the attachment in the FileCache: its part id (the Content-ID of inline images).
     */
    public static String getCacheKey(EmailAttachmentFile file) {
        // This is the same key that FileCache.put and get use, so a download saved under it can be
        // found by its Content-ID.
        return file.partId;
    }
    // endregion

    // region uris
    /**
     * The display name the provider gives, else the last segment of the uri.
     */
    public static String getFileName(Context context, Uri uri) {
        // Only content uris are asked for a display name; file and other uris go straight to the
        // last path segment.
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                // A missing row, a null value or any exception from the provider all fall through
                // to the last path segment.
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    return cursor.getString(0);
                }
            } catch (Exception ignored) {
            }
        }
        // For a uri without a path this can be null.
        return uri.getLastPathSegment();
    }

    /**
     * The file path behind the uri: the path of a file uri, or the MediaStore DATA column of a
     * content uri; null when the provider has none.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // A provider that cannot answer for the DATA column, or that throws, ends in null rather
        // than an exception.
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static String readAsset(Context context, String name) throws IOException {
        try (InputStream in = context.getAssets().open(name)) {
            // The whole asset is collected as bytes and decoded once at the end, so a UTF-8
            // character split across two 4096-byte reads stays intact.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        }
    }
    // endregion

    // region sizes
    public static long megabytesToBytes(int megabytes) {
        // The L suffixes make the product a long before it grows, so 4096 gives 4294967296 instead
        // of overflowing int.
        return megabytes * 1024L * 1024L;
    }

    /**
     * For example 512 gives "512 B", 1536 gives "1.5 KB" and 3 * 1024 * 1024 gives "3.0 MB".
     */
    public static String formatSize(long bytes) {
        // Below 1024 the exact count is shown without decimals, for example 1023 gives "1023 B".
        if (bytes < 1024) return bytes + " B";
        double value = bytes / 1024.0;
        String[] units = {"KB", "MB", "GB", "TB"};
        int unit = 0;
        // The value is divided by 1024 until it is under 1024 or the unit reaches TB; larger sizes
        // stay in TB, so 2048 TB gives "2048.0 TB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal point a dot on every device.
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    public static String formatFileSize(long bytes) {
        return formatSize(bytes);
    }

    public static String formatProgress(long done, long total) {
        // For example 512 and 2048 give "512 B/2.0 KB".
        return formatSize(done) + "/" + formatSize(total);
    }

    public static long getTotalSize(List<MediaObj> media) {
        long total = 0;
        for (MediaObj item : media) {
            // This sums the sizes the MediaObj items report; the files themselves are not checked.
            total += item.getSize();
        }
        return total;
    }

    public static long getTotalSize(Collection<File> files) {
        long total = 0;
        for (File file : files) {
            // File.length gives 0 for a file that does not exist, so missing files add nothing.
            total += file.length();
        }
        return total;
    }

    public static String formatTotalSize(List<MediaObj> media) {
        return formatSize(getTotalSize(media));
    }

    public static String formatTotalSize(Collection<File> files) {
        return formatSize(getTotalSize(files));
    }
    // endregion

    // region types
    public static Bitmap createVideoThumbnail(String path) {
        // MINI_KIND asks for the small thumbnail; the result is null when no frame can be read.
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
    }

    /**
     * The MIME type for the file's extension, or the wildcard type when it is unknown.
     */
    public static String getMimeType(String path) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionOf(path));
        // The fallback means callers always get a type string, never null.
        return type != null ? type : "*/*";
    }

    public static boolean isImageFile(String name) {
        return hasExtension(name, "jpg", "jpeg", "png", "gif", "bmp", "webp", "heic");
    }

    public static boolean isImage(String name) {
        return isImageFile(name);
    }

    public static boolean isVideoFile(String name) {
        return hasExtension(name, "mp4", "3gp", "mkv", "avi", "mov", "webm", "m4v", "wmv");
    }

    public static boolean isVideo(String name) {
        return isVideoFile(name);
    }

    public static boolean isAudioFile(String name) {
        return hasExtension(name, "mp3", "wav", "aac", "m4a", "ogg", "flac", "amr", "wma");
    }

    public static boolean isAudio(String name) {
        return isAudioFile(name);
    }

    public static boolean isPdfFile(String name) {
        return hasExtension(name, "pdf");
    }

    public static boolean isPdf(String name) {
        return isPdfFile(name);
    }

    public static boolean isArchiveFile(String name) {
        return hasExtension(name, "zip", "rar", "7z", "tar", "gz");
    }

    public static boolean isArchive(String name) {
        return isArchiveFile(name);
    }

    public static boolean isApkFile(String name) {
        return hasExtension(name, "apk");
    }

    public static boolean isWordFile(String name) {
        return hasExtension(name, "doc", "docx");
    }

    public static boolean isExcelFile(String name) {
        return hasExtension(name, "xls", "xlsx");
    }

    private static String extensionOf(String name) {
        if (name == null) return "";
        int dot = name.lastIndexOf('.');
        // For example "Photo.JPG" gives "jpg", "a.tar.gz" gives "gz", and a name with no dot gives
        // "".
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    private static boolean hasExtension(String name, String... extensions) {
        String extension = extensionOf(name);
        for (String candidate : extensions) {
            // Only an exact match counts, so "jpg" does not match "jpgx", and "docx" needs its own
            // entry.
            if (candidate.equals(extension)) return true;
        }
        return false;
    }
    // endregion
}
