/*
 * Shows a pager of mail pages, one MailDetailFragment per id, and acts on the page on screen
 * through the options menu. onCreate builds the id list from the intent, opens the pager at the
 * tapped mail and starts one body fetch for all ids. Whatever the fetch's outcome, endLoading
 * clears the loading state of each page that implements ProgressListener. The menu reads the
 * current page's Email through getCurrentMail; it marks that mail through EmailOperations or opens
 * the reply and forward screens with the current id and folder. All page lookups rely on the pager
 * index matching mailIds.
 */
package com.welrilia.email.ui.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.welrilia.email.data.entity.Contact;
import com.welrilia.email.data.entity.Email;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.base.BaseActivity;
import com.welrilia.email.ui.base.COMPOSE_FROM;
import com.welrilia.email.ui.compose.ForwardActivity;
import com.welrilia.email.ui.compose.ReplyActivity;
import com.welrilia.email.ui.customview.ExtendedViewPager;
import com.welrilia.email.ui.detail.contact.DetailContactActivity;

import java.util.ArrayList;

import app.helpers.MailUtils;
import app.mail.JavaMailHelper;
import app.mail.detail.MailDetailFragment;
import callback.AccountCallback;
import email.EmailOperations;
import presenter.ContactDetailPresenter;

/**
 * Pages through the mails around the one tapped in the list (extra LIST_MAILS_ID), starting at
 * PASS_EMAIL_ID_IN_REALM, all in the folder pass_email_folder_name. The bodies of those mails are
 * fetched in one go; when that ends the listening page is told, so it can offer a retry if its
 * body is still missing.
 */
public class MailDetailActivity extends BaseActivity {

    /**
     * Implemented by the pages; setLoading(false) is the only call this activity makes.
     */
    public interface ProgressListener {
        void setLoading(boolean loading);
    }

    private ProgressListener listener;
    private ArrayList<String> mailIds;
    private String folderName;
    private ExtendedViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_detail);
        Toolbar toolbar = findViewById(R.id.tool_bar_detail);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        String currentId = getIntent().getStringExtra("PASS_EMAIL_ID_IN_REALM");
        folderName = getIntent().getStringExtra("pass_email_folder_name");
        mailIds = getIntent().getStringArrayListExtra("LIST_MAILS_ID");
        // A missing list, or one without the tapped id, falls back to a one-page list, so indexOf
        // below always finds the id and the pager never starts at -1.
        if (mailIds == null || !mailIds.contains(currentId)) {
            mailIds = new ArrayList<>();
            mailIds.add(currentId);
        }

        viewPager = findViewById(R.id.view_pager_detail);
        // Only the page on screen reaches the resumed state. Page n is built from mailIds.get(n),
        // and getCount reads the same list's size.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return MailDetailFragment.newInstance(mailIds.get(position), folderName);
            }

            @Override
            public int getCount() {
                return mailIds.size();
            }
        });
        viewPager.setCurrentItem(mailIds.indexOf(currentId), false);

        fetchBodies();
    }

    private void fetchBodies() {
        // Success and failure both end the loading state; neither the result nor the error text is
        // shown here.
        JavaMailHelper.getInstance().fetchBodies2(mailIds, folderName, new AccountCallback<String>() {
            @Override
            public void onSuccess(String result) {
                endLoading();
            }

            @Override
            public void onFailure(String error) {
                endLoading();
            }
        });
    }

    private void endLoading() {
        // Every page still waiting for its body is told, not only the one that registered last.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // The listener is skipped in the loop and called once afterwards, so a page that is
            // both an attached fragment and the registered listener hears setLoading(false) once.
            if (fragment instanceof ProgressListener && fragment != listener) {
                ((ProgressListener) fragment).setLoading(false);
            }
        }
        if (listener != null) {
            listener.setLoading(false);
        }
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void openContactDetail(String name, String email) {
        Intent intent = new Intent(this, DetailContactActivity.class);
        intent.putExtra(ContactDetailPresenter.EXTRA_CONTACT, new Contact(email, name));
        openIntentWithTransition(intent);
    }

    /**
     * Relies on the pager index matching mailIds, which holds because the adapter builds each page
     * from the same position.
     */
    private String getCurrentMailId() {
        return mailIds.get(viewPager.getCurrentItem());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mail_detail, menu);
        return true;
    }

    /**
     * The mail shown on the current page, once its page has loaded it.
     */
    private Email getCurrentMail() {
        // Several pages may be attached at once, so the page is picked by messageId. Null means
        // the current page has not loaded its mail yet; the menu items then keep their titles and
        // do nothing.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MailDetailFragment) {
                Email email = ((MailDetailFragment) fragment).getEmail();
                if (email != null && getCurrentMailId().equals(email.messageId)) {
                    return email;
                }
            }
        }
        return null;
    }

    /**
     * As in the list's action mode, the read and flag items offer the opposite of the mail's state
     * (isRead holds "unread").
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Email email = getCurrentMail();
        if (email != null) {
            // Because isRead means unread, true gives the mark-read title: an unread mail offers
            // "mark read" and a read one offers "mark unread".
            menu.findItem(R.id.action_mark_read).setTitle(email.isRead ? R.string.action_mark_read : R.string.action_mark_unread);
            menu.findItem(R.id.action_flag).setTitle(email.isFlagged ? R.string.action_unflag : R.string.action_flag);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (id == R.id.action_mark_read || id == R.id.action_flag) {
            Email email = getCurrentMail();
            if (email != null) {
                // The stored row and the server's flags both take the new state.
                Email changed = new Email(email);
                if (id == R.id.action_mark_read) {
                    changed.isRead = !changed.isRead;
                } else {
                    changed.isFlagged = !changed.isFlagged;
                }
                EmailOperations.maskEmail(changed, MailUtils.emptyCallback(Email.class), MailUtils.emptyCallback(Email.class));
            }
            return true;
        }
        Intent intent;
        if (id == R.id.action_reply || id == R.id.action_reply_all) {
            intent = new Intent(this, ReplyActivity.class);
            // 1 = reply to the sender, 2 = reply to all (ReplyActivity).
            intent.putExtra("type_repty_mail", id == R.id.action_reply ? 1 : 2);
        } else if (id == R.id.action_forward) {
            intent = new Intent(this, ForwardActivity.class);
        } else {
            return super.onOptionsItemSelected(item);
        }
        // Reply and forward both get the current page's id, the folder and MAIL_DETAIL as the
        // origin.
        intent.putExtra("pass_email_id", getCurrentMailId());
        intent.putExtra("pass_email_folder_name", folderName);
        intent.putExtra("TYPE_FROM", COMPOSE_FROM.MAIL_DETAIL.getType());
        openIntentWithTransition(intent);
        return true;
    }
}
