package com.welrilia.email.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welrilia.email.AppRunner;
import com.welrilia.email.MailServers;
import com.welrilia.email.data.local.EmailDatabase;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.customview.HorizontalRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

/** J5 mail list: sync on start, the next page on scrolling to the end, pull to refresh, the cache. */
@RunWith(RobolectricTestRunner.class)
public class MailListTest {
    private final AppRunner runner = new AppRunner();

    @Test
    public void inboxSyncsPagesAndRefreshesIntoTheCache() throws Exception {
        MailServers.start();
        AppRunner.clearAppDatabase();
        for (int i = 1; i <= 30; i++) {
            MailServers.put("INBOX", "bob@mail.test", "Mail " + i, 60 - i);
        }
        MainActivity main = runner.signInToInbox("Mail 30");
        RecyclerView list = main.findViewById(R.id.recyclerView);
        assertEquals("Mail 30", AppRunner.subjects(list).get(0));
        runner.runUntil(() -> cached().size() == 15, Duration.ofSeconds(10));
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals("Mail 16", cached().get(14));

        // Scrolling to the end brings the next 15.
        runner.runUntil(() -> drag(list, -800) && list.getAdapter().getItemCount() >= 30, Duration.ofSeconds(30));
        assertEquals(30, cached().size());
        assertEquals("Mail 1", cached().get(29));

        MailServers.put("INBOX", "dan@mail.test", "Fresh news", 0);
        runner.runUntil(() -> drag(list, 800) && !list.canScrollVertically(-1), Duration.ofSeconds(10));
        pullToRefresh(main.findViewById(R.id.swipe_refresh_layout));
        runner.runUntil(() -> AppRunner.subjects(list).contains("Fresh news"), Duration.ofSeconds(30));
        assertEquals(31, list.getAdapter().getItemCount());
        assertEquals("Fresh news", cached().get(0));
    }

    /**
     * When a refresh ends, the bar's ripple clears from the centre out, still drawn at the edges.
     * Drawn pixels need native graphics, a sandbox of its own, where the mail servers are not started.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void refreshBarFadesFromTheCentreOut() {
        HorizontalRefreshLayout bar = new HorizontalRefreshLayout(RuntimeEnvironment.getApplication(), null);
        bar.layout(0, 0, 100, 10);
        bar.setRefreshing(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        bar.setRefreshing(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Bitmap bitmap = Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        assertNotEquals(0, Color.alpha(bitmap.getPixel(2, 1)));
        assertEquals(0, Color.alpha(bitmap.getPixel(50, 1)));
    }

    /** Subject lines of the inbox rows in the Email table, newest first. */
    private static List<String> cached() {
        return CompletableFuture.supplyAsync(() -> EmailDatabase.getInstance().emailDao().getEmailList(MailServers.USER, "INBOX"))
                .join().stream().map(email -> email.sender).collect(Collectors.toList());
    }

    /** A finger moving dy pixels down (up when negative) over the view. */
    private static boolean drag(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = dy > 0 ? 10 : view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y + dy, 0));
        return true;
    }

    /**
     * Pulls the list down. Robolectric draws no frames, so the spinner's animation, whose end
     * starts the refresh, is drawn here frame by frame.
     */
    private void pullToRefresh(ViewGroup swipe) throws Exception {
        drag(swipe, 800);
        Method draw = View.class.getDeclaredMethod("draw", Canvas.class, ViewGroup.class, long.class);
        draw.setAccessible(true);
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 3; frame++) {
            for (int i = 0; i < swipe.getChildCount(); i++) {
                if (swipe.getChildAt(i).getAnimation() != null) {
                    draw.invoke(swipe.getChildAt(i), canvas, swipe, SystemClock.uptimeMillis());
                }
            }
            runner.run(Duration.ofMillis(500));
        }
    }
}
