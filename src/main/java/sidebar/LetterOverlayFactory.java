/*
 * Builds the letter overlay in one static call that inflates the layout and attaches it to the
 * given WindowManager as its own window.
 */
package sidebar;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

/**
 * The large letter shown in the middle of the screen while the contact side bar is touched.
 */
public class LetterOverlayFactory {

    /**
     * Inflates the letter TextView and adds it to the window manager as a centred, translucent
     * window that takes neither touches nor focus. Returns the added view.
     */
    public static View create(LayoutInflater inflater, WindowManager windowManager) {
        // The parent is null because the view gets its own window; its size and placement come
        // from the LayoutParams below.
        View overlay = inflater.inflate(R.layout.contact_letter_overlay, null);
        // NOT_TOUCHABLE lets touches pass through to what lies under the letter. A
        // TYPE_APPLICATION window needs an activity's window manager to attach to.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.CENTER;
        // The caller owns the returned view and must remove it from the same WindowManager, or it
        // stays on screen.
        windowManager.addView(overlay, params);
        return overlay;
    }
}
