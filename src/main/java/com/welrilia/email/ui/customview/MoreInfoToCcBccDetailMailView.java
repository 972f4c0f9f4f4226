/*
 * Recipient section of a mail detail screen. bindEmail turns the message's To and CC contacts into
 * Account2 entries. It shows the first entry of each list in a single-entry view and the rest in a
 * MultiLetterMailsView, and it shows a no-recipient label when the To list is empty. BCC contacts
 * are appended to the CC list only when the message is in the current account's sent folder. The
 * built lists stay in fields so onClick can open the first contact of each list in
 * MailDetailActivity.
 */
package com.welrilia.email.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import accountdb.AccountManager;

import app.helpers.MailUtils;

import com.welrilia.email.data.entity.Contact;
import com.welrilia.email.data.entity.Email;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.detail.MailDetailActivity;

import email.model.Account2;

import java.util.ArrayList;
import java.util.List;

public class MoreInfoToCcBccDetailMailView extends RelativeLayout implements View.OnClickListener {

  private TextView ccTitle;
  private View ccContainer;

  /**
   * Filled by bindEmail; onClick reads entry 0, so both stay null until an email has been bound.
   */
  private List<Account2> ccAccounts;
  private List<Account2> toAccounts;

  private MyLetterTextView toView;
  private MyLetterTextView ccView;
  private MultiLetterMailsView toListView;
  private MultiLetterMailsView ccListView;
  private View container;
  private LayoutInflater inflater;
  private TextView noReceiptText;

  private Email email;

  public MoreInfoToCcBccDetailMailView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.inflater = LayoutInflater.from(context);
    initViews();
  }

  /**
   * Builds one entry per bccRecipients contact, using only the address as the name; a null list
   * yields an empty result.
   */
  private List<Account2> buildAddressAccounts(Email email) {
    List<Account2> listAllAccounts = new ArrayList<>();
    ArrayList<Contact> bccRecipients = email.bccRecipients;
    if (bccRecipients == null)
      return listAllAccounts;
    for (Contact contact : bccRecipients) {
      Account2 account = new Account2();
      account.setName(contact.email);
      listAllAccounts.add(account);
    }
    return listAllAccounts;
  }

  /**
   * Makes one entry per CC contact, in list order, with the contact's display info as the name and
   * its address as the email.
   */
  private List<Account2> buildCcAccounts(Email messageDetail) {
    List<Account2> listAllAccounts = new ArrayList<>();
    for (Contact contact : messageDetail.ccRecipients) {
      Account2 account = new Account2();
      account.setName(contact.getDisplayInfo());
      account.setEmail(contact.email);
      listAllAccounts.add(account);
    }
    return listAllAccounts;
  }

  /**
   * Iterates toRecipients, making one entry per To contact with display info as the name and the
   * address as the email; bindEmail uses it for the To list.
   */
  private List<Account2> buildBccAccounts(Email messageDetail) {
    List<Account2> listAllAccounts = new ArrayList<>();
    for (Contact contact : messageDetail.toRecipients) {
      Account2 account = new Account2();
      account.setName(contact.getDisplayInfo());
      account.setEmail(contact.email);
      listAllAccounts.add(account);
    }
    return listAllAccounts;
  }

  public void initViews() {
    container = inflater.inflate(R.layout.more_info_to_cc_bcc_mail_view, this, true);
    toView = container.findViewById(R.id.tv_to_mail);
    ccTitle = container.findViewById(R.id.tv_title_cc_bcc);
    ccView = container.findViewById(R.id.tv_cc_bcc_mail);
    // Inflating with attachToRoot set to true returns this view, so container and this search the
    // same tree.
    toListView = findViewById(R.id.more_to_view);
    ccListView = findViewById(R.id.more_cc_bcc_view);
    ccContainer = container.findViewById(R.id.rlt_cc_bcc);
    noReceiptText = container.findViewById(R.id.tv_no_receipt);

    toView.setOnClickListener(this);
    ccView.setOnClickListener(this);
  }

  public void bindEmail(Email email) {
    this.email = email;
    // A null email is stored but leaves the views as they were.
    if (email == null)
      return;

    toAccounts = buildBccAccounts(email);

    if (!toAccounts.isEmpty()) {
      toView.setVisibility(View.VISIBLE);
      showNoReceipt(false);
      // For example, three To contacts put the first here and the other two in toListView, while a
      // single contact hides toListView.
      toView.setText(toAccounts.get(0));
      if (!MailUtils.sublistFrom(1, toAccounts).isEmpty()) {
        toListView.setData(MailUtils.sublistFrom(1, toAccounts));
        toListView.setVisibility(View.VISIBLE);
      } else {
        toListView.setVisibility(View.GONE);
      }
    } else {
      toView.setVisibility(View.GONE);
      toListView.setVisibility(View.GONE);
      showNoReceipt(true);
    }

    // build CC recipients
    ccAccounts = buildCcAccounts(email);
    if (isCurrentAccountSender(email)) {
      ccAccounts.addAll(buildAddressAccounts(email));
    }
    if (!ccAccounts.isEmpty()) {
      ccContainer.setVisibility(View.VISIBLE);

      // title depends on whether there are BCC recipients
      String title = "";
      // isToListEmpty checks the BCC contacts, so the combined title is used whenever BCC contacts
      // exist, even if they were not appended above.
      if (!isToListEmpty(email)) {
        title = getContext().getString(R.string.title_cc_bcc);
      } else {
        title = getContext().getString(R.string.title_cc);
      }
      ccTitle.setText(title);

      ccView.setText(ccAccounts.get(0));
      if (!MailUtils.sublistFrom(1, ccAccounts).isEmpty()) {
        ccListView.setVisibility(View.VISIBLE);
        ccListView.setData(MailUtils.sublistFrom(1, ccAccounts));
      } else {
        ccListView.setVisibility(View.GONE);
      }
    } else {
      ccContainer.setVisibility(View.GONE);
    }
  }

  public void showNoReceipt(boolean isShow) {
    noReceiptText.setVisibility(isShow ? View.VISIBLE : View.GONE);
    // The text is set even when the label is hidden; it is the no-recipient string wrapped in
    // angle brackets.
    String title = "<" + getContext().getString(R.string.title_no_to_account) + ">";
    noReceiptText.setText(title);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_to_mail:
        // Acts only when the context is MailDetailActivity, and passes the first entry's label and
        // the text currently shown.
        if (getContext() instanceof MailDetailActivity) {
          ((MailDetailActivity) getContext()).openContactDetail(toAccounts.get(0).getLabel(), toView.getText());
        }
        break;
      case R.id.tv_cc_bcc_mail:
        if (getContext() instanceof MailDetailActivity) {
          ((MailDetailActivity) getContext()).openContactDetail(ccAccounts.get(0).getLabel(), ccView.getText());
        }
        break;
      default:
        break;
    }
  }

  /**
   * Replaces the extra CC list with plain strings; a null or empty list hides it.
   */
  public void setMoreCcBccMails(ArrayList<String> mails) {
    if (mails == null || mails.isEmpty()) {
      ccListView.setVisibility(View.GONE);
      return;
    }
    ccListView.setData(mails);
    ccListView.setVisibility(View.VISIBLE);
  }

  public void setMoreReceiveMails(ArrayList<String> mails) {
    if (mails == null || mails.isEmpty()) {
      toListView.setVisibility(View.GONE);
      return;
    }
    toListView.setData(mails);
    toListView.setVisibility(View.VISIBLE);
  }

  private boolean isToListEmpty(Email email) {
    return buildAddressAccounts(email).isEmpty();
  }

  private boolean isCurrentAccountSender(Email email) {
    // Compares the folder name with the current account's sent folder; folderName must be non-null
    // or equals throws.
    if (email.folderName.equals(getCurrentAccount().getSentFolder()))
      return true;
    return false;
  }

  private Account2 getCurrentAccount() {
    return AccountManager.getCurrentAccount();
  }
}
