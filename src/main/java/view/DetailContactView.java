/*
 * Gives the contact presenter one call, showContact, to put an Account2 on screen.
 */
package view;

import com.welrilia.email.ui.base.ContextView;

import email.model.Account2;

/**
 * The contact screen as its presenter sees it.
 */
public interface DetailContactView extends ContextView {

    void showContact(Account2 contact);
}
