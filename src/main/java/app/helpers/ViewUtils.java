/*
 * Static view helpers used across the UI: keyboard show and hide, click debouncing, Glide image
 * loading with a size cap, letter-avatar drawables, bulk setters for visibility, backgrounds and
 * transformations, and dialog display. The only shared state is the last accepted click time that
 * isFastClick reads and updates. loadThumbnailLetter and createLetterDrawable work together,
 * turning a sender address into a coloured initial, and loadLimitedImage falls back to
 * loadResizedImage when a bitmap exceeds its limit.
 */
package app.helpers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.detail.attachment.DownloadAttachmentFragment;

import java.io.File;

import drawable.LetterDrawable;
import imagetarget.ImageTarget;
import imagetransition.ImageTransition;
import palette.LetterColors;

public class ViewUtils {

    /**
     * Static and shared by every caller of isFastClick, so there is one debounce window for the
     * whole app.
     */
    private static long lastClickTime = 0;

    /**
     * Does nothing if there is no input method manager or no focused view to take the window token
     * from.
     */
    public static void hideKeyboardInActivity(Activity activity) {
        InputMethodManager inputMethodManager
                = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Contexts that are not an Activity are ignored.
     */
    public static void hideKeyboardInContext(Context context) {
        if (context instanceof Activity) {
            hideKeyboardInActivity((Activity) context);
        }
    }

    /**
     * Uses the given view's window token, so no focused view is needed.
     */
    public static void hideKeyboardForView(Context context, View ownerView) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ownerView.getWindowToken(), 0);
    }

    /**
     * Example: a click accepted at 10,000 ms, then one at 10,300 gives a delta of 300, which is
     * fast and returns true without updating the time; a click at 10,600 gives 600, returns false
     * and records 10,600. A delta of 0 is not treated as fast.
     */
    public static boolean isFastClick() {
        long currentTime = SystemClock.elapsedRealtime();
        long deltaTime = currentTime - lastClickTime;
        if (0 < deltaTime && deltaTime < 500) return true;

        lastClickTime = currentTime;
        return false;
    }


    /**
     * True when text starts with a double quote, single quote, dot or comma; null or empty text
     * gives false.
     */
    public static boolean startsWithQuoteOrDot(String text) {
        if (text == null || text.isEmpty()) return false;

        return text.startsWith("\"")
                || text.startsWith("'")
                || text.startsWith(".")
                || text.startsWith(",");
    }

    /**
     * Glide scales the decoded bitmap to width by height; the listener is notified after the
     * bitmap is set.
     */
    private static void loadResizedImage(Context context, String url, ImageView imageView, int width, int height, DownloadAttachmentFragment.OnImageLoadedListener onImageLoadedListener) {
        if (context == null || StringUtils.isEmpty(url) || imageView == null) return;

        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions().override(width, height))
                .into(new ImageTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, ImageTransition<? super Bitmap> transition) {
                        imageView.setImageBitmap(resource);
                        if (onImageLoadedListener != null) onImageLoadedListener.onImageLoaded();
                    }
                });
    }

    public static void loadImageFile(Context context, String path, ImageView imageView) {
        if (context == null || StringUtils.isEmpty(path) || imageView == null) return;
        Glide.with(context)
                .load(new File(path))
                .into(imageView);
    }

    /**
     * Decodes at full size first. Example: a 3000 by 2000 bitmap gives scale min(0.5, 0.75) = 0.5,
     * so it is loaded again at 1500 by 1000, keeping the aspect ratio. Bitmaps within 1500 on both
     * sides are shown directly, with the listener notified just before the bitmap is set.
     */
    public static void loadLimitedImage(Context context, String url, ImageView imageView, DownloadAttachmentFragment.OnImageLoadedListener onImageLoadedListener) {
        if (context == null || StringUtils.isEmpty(url) || imageView == null) return;

        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new ImageTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, ImageTransition<? super Bitmap> transition) {
                        int maxSize = 1500;
                        if (resource.getWidth() > maxSize || resource.getHeight() > maxSize) {
                            float scale = Math.min((float) maxSize / resource.getWidth(), (float) maxSize / resource.getHeight());
                            int newWidth = Math.round(scale * resource.getWidth());
                            int newHeight = Math.round(scale * resource.getHeight());

                            loadResizedImage(context, url, imageView, newWidth, newHeight, onImageLoadedListener);
                        } else {
                            if (onImageLoadedListener != null) onImageLoadedListener.onImageLoaded();
                            imageView.setImageBitmap(resource);
                        }
                    }
                });
    }

    /**
     * Loads the string through Glide straight into the view; nothing happens when the context,
     * string or view is missing.
     */
    public static void loadImageUri(Context context, String uri, ImageView imageView, Drawable placeholder) {
        if (context == null || StringUtils.isEmpty(uri) || imageView == null) return;
        Glide.with(context)
                .load(uri)
                .into(imageView);
    }

    /**
     * Logs and returns when the view or address is missing; otherwise shows a letter avatar and
     * makes the view visible.
     */
    public static void loadThumbnailLetter(ImageView imageView, String fromAddress) {
        if (imageView == null || StringUtils.isEmpty(fromAddress)) {
            Logger2.logError("loadThumbnailLetter null ", String.valueOf(imageView), fromAddress);
            return;
        }
        imageView.setImageDrawable(createLetterDrawable(fromAddress));
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * The light theme uses the white_light_card_view colour, any other theme plain white; the
     * array itself may be null, but its entries may not.
     */
    public static void setBackgroundColors(Context context, boolean isLightTheme, View...views) {
        if (context == null || views == null) return;
        for (View view : views) {
            view.setBackgroundColor(ContextCompat.getColor(context, isLightTheme ? R.color.white_light_card_view : R.color.white));
        }
    }

    public static void setBackgrounds(int backgroundResource, View...views) {
        if (views == null) return;
        for (View view : views) {
            // Each view resolves the drawable through its own context.
            view.setBackground(ContextCompat.getDrawable(view.getContext(), backgroundResource));
        }
    }

    /**
     * No null check is made on the array or its entries.
     */
    public static void setTransformations(TextView...views) {
        for (TextView textView : views) {
            textView.setTransformationMethod(NonBreakingTransformation.getInstance());
        }
    }

    public static void setVisibilities(int visibility, View...views) {
        if (views == null) return;
        for (View view : views) {
            // Null entries are skipped, so callers can pass views that may not exist.
            if (view != null) view.setVisibility(visibility);
        }
    }

    public static void setMenuItemsVisible(boolean visible, MenuItem...items) {
        if (items == null) return;
        for (MenuItem item : items) {
            if (item != null) item.setVisible(visible);
        }
    }

    /**
     * Only AppCompatActivity contexts can show the dialog; others are ignored.
     */
    public static void showDialogFragment(Context context, DialogFragment dialog, String tag) {
        if (context instanceof AppCompatActivity) {
            showDialogSafely((AppCompatActivity) context, dialog, tag);
        }
    }

    /**
     * An existing fragment with the same tag is removed in the same transaction, so one dialog per
     * tag remains, and the back stack entry lets Back close it. Any exception is printed and the
     * dialog is not shown.
     */
    public static void showDialogSafely(AppCompatActivity activity, DialogFragment dialog, String tag) {
        try {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            Fragment prev = activity.getSupportFragmentManager().findFragmentByTag(tag);
            if (prev != null) {
                transaction.remove(prev);
            }
            transaction.addToBackStack(null);
            dialog.show(transaction, tag);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    public static void showKeyboard(Context context, View view) {
        boolean success = view.requestFocus();
        // The keyboard is requested only if the view actually accepted focus.
        if (success) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * The address must be non-empty, because the first character is taken. One leading quote, dot
     * or comma is dropped when more characters follow: ".bob" becomes "bob" with letter "B", while
     * a lone "." stays and gives ".". The colour comes from the stripped address.
     */
    public static Drawable createLetterDrawable(String fromAddress) {
        if (startsWithQuoteOrDot(fromAddress) && fromAddress.length() > 1) {
            fromAddress = fromAddress.substring(1);
        }
        String firstLetter = fromAddress.substring(0, 1).toUpperCase();
        LetterColors generator = LetterColors.DEFAULT;
        int color = generator.getColor(fromAddress);

        LetterDrawable.ShapeBuilder builder = LetterDrawable.builder().shapeBuilder();
        Logger2.logInfo("loadThumbnailLetter firstLetter ", firstLetter);
        return builder.build(firstLetter, color);
    }

}
