/*
 * View contract that extends ContextView with showing a titled message dialog and hiding progress.
 */
package email.ui.contract;

import com.welrilia.email.ui.base.ContextView;

public interface EmailView extends ContextView {

    void showDialog(String title, String message);
    void hideProgress();
}
