/*
 * Passes a mail's id and folder to the attached EmailView and then hides its progress; with no
 * view attached, loadMail does nothing.
 */
package presentation;

import com.welrilia.email.ui.base.BasePresenter;

import email.ui.contract.EmailView;

/**
 * Loads one mail into the detail view. The view observes the stored mail for the id and folder
 * (EmailView.showDialog); the body itself is fetched by the hosting MailDetailActivity.
 */
public class MailDetailPresenter extends BasePresenter<EmailView> {

    public void loadMail(String id, String folder) {
        EmailView view = getView();
        // A call that comes while no view is attached is dropped instead of failing.
        if (view == null) {
            return;
        }
        view.showDialog(id, folder);
        view.hideProgress();
    }
}
