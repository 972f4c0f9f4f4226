/*
 * Callbacks PatternSetupPresenter makes on its view for each pattern it accepts or rejects.
 */
package app.setup.pattern;

import com.welrilia.email.ui.base.ContextProvider;

public interface SetupPatternView extends ContextProvider {


    void showDrawAgain();

    void showPatternNotMatched();

    void onPatternConfirmed(String pattern);

    void showPatternNotAcceptable();
}
