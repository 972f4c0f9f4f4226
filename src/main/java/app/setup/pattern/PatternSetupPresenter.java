/*
 * Drives two-step pattern setup. The first valid pattern is kept and the view is asked for a
 * redraw, then a second pattern must equal it before the view is told it is confirmed. The step
 * and the first pattern survive recreation through a Bundle that saveState writes and the
 * constructor reads back.
 */
package app.setup.pattern;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.welrilia.email.ui.base.BasePresenter;
import com.welrilia.lock.themes.custom.pattern.Point;

import app.lock.LockStore;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class PatternSetupPresenter extends BasePresenter<SetupPatternView> {

    public static final int STATE_ORIGIN = 1;
    public static final int STATE_REPEAT = 2;

    int state = STATE_ORIGIN;

    private String typedPassword = "";
    private Context context;

    public PatternSetupPresenter(Context context,Bundle savedInstanceState) {
        this.context = context;
        if (savedInstanceState != null) {
            state = savedInstanceState.getInt("state", STATE_ORIGIN);
            typedPassword = savedInstanceState.getString("typed_password", "");
        }
    }

    /**
     * A pattern is JSON for a list of Point, and fewer than four points is rejected.
     */
    private boolean isValidPattern(String pattern) {
        Gson json = new Gson();
        Type listType = new TypeToken<List<Point>>() {
        }.getType();
        List<Point> points = json.fromJson(pattern, listType);
        return points.size() >= 4;
    }

    public void onPatternInput(String pattern) {
        if (!isValidPattern(pattern)) {
            getView().showPatternNotAcceptable();
            return;
        }

        if (state == STATE_ORIGIN) {
            typedPassword = pattern;
            getView().showDrawAgain();
            state = STATE_REPEAT;
        }
        else if (state == STATE_REPEAT) {
            if (matchesTypedPassword(pattern))
                getView().onPatternConfirmed(pattern);
            else
                getView().showPatternNotMatched();
        }
    }

    /**
     * Stores pass through LockStore with lock type 0 and a second argument of 0; the fragment
     * calls this after confirmation.
     */
    public void showToast(String pass){
        LockStore lockStore = new LockStore(context);
        lockStore.setLockType(0);
        lockStore.save(pass,0);
    }

    public void saveState(Bundle outState) {
        outState.putString("typed_password", typedPassword);
        outState.putInt("state", state);
    }

    private boolean matchesTypedPassword(String pattern) {
        return typedPassword.equals(pattern);
    }
}
