/*
 * Shows one page per attachment file in a pager and keeps the toolbar title on the file of the
 * page shown. onCreate finds the tapped file in the mail's attachment list with indexOf and uses
 * either the whole list or just that file; each page gets its file and the mail. Pages call back
 * to show, hide or toggle the toolbar and to report a file's new local path. That path is written
 * into the shared files list that later pages are built from.
 */
package com.welrilia.email.ui.detail.attachment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welrilia.email.data.entity.Email;
import com.welrilia.email.data.entity.EmailAttachmentFile;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.base.BaseActivity;
import com.welrilia.email.ui.customview.ExtendedViewPager;

import java.util.ArrayList;
import java.util.List;

import app.helpers.FileUtils;

/**
 * Pages through the attachments of a mail (extra SELECTED_EMAIL), starting at the one tapped
 * (extra CURR_ATTACH_FILE), one DownloadAttachmentFragment per file. The toolbar names the file
 * shown and steps aside for a full-screen image.
 */
public class DownloadAttachmentActivity extends BaseActivity {

    private Toolbar toolbar;
    private ExtendedViewPager viewPager;
    private List<EmailAttachmentFile> files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_attachment);
        toolbar = findViewById(R.id.tool_bar);
        viewPager = findViewById(R.id.view_pager_attachments);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        Email email = getIntent().getParcelableExtra("SELECTED_EMAIL");
        EmailAttachmentFile current = getIntent().getParcelableExtra("CURR_ATTACH_FILE");
        files = new ArrayList<>();
        // A null mail or a null attachment list also gives -1, so those cases fall back to the
        // single-file list too.
        int start = email == null || email.attachments == null ? -1 : indexOf(email.attachments, current);
        if (start >= 0) {
            files.addAll(email.attachments);
        } else {
            // The tapped file is not among the mail's attachments (a draft's new file): show it alone.
            files.add(current);
            start = 0;
        }

        // Only the page on screen gets a visible hint, and only that page starts its download.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                return DownloadAttachmentFragment.newInstance(files.get(position), email);
            }

            @Override
            public int getCount() {
                return files.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        viewPager.setCurrentItem(start, false);
        // The first title is set directly rather than waiting for onPageSelected from the
        // listener.
        showTitle(start);
    }

    /**
     * Files are matched by part id and name, since the extras hold copies.
     */
    private static int indexOf(List<EmailAttachmentFile> list, EmailAttachmentFile file) {
        // Files match on partId and MIME type. TextUtils.equals counts two nulls as equal, so two
        // files with neither a part id nor a type match, and the first such file in the list wins.
        // A null file gives -1.
        if (file == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            EmailAttachmentFile item = list.get(i);
            if (TextUtils.equals(item.partId, file.partId) && TextUtils.equals(item.getMimeType(), file.getMimeType())) {
                return i;
            }
        }
        return -1;
    }

    private void showTitle(int position) {
        // The bound check leaves the title unchanged for a position outside files.
        if (getSupportActionBar() != null && position < files.size()) {
            getSupportActionBar().setTitle(FileUtils.getFileName(files.get(position)));
        }
    }

    public void showToolbar() {
        toolbar.setVisibility(View.VISIBLE);
    }

    public void hideToolbar() {
        toolbar.setVisibility(View.GONE);
    }

    public void toggleToolbar() {
        if (toolbar.getVisibility() == View.VISIBLE) {
            hideToolbar();
        } else {
            showToolbar();
        }
    }

    /**
     * Records where the file's local copy now is, so a page built again for it opens that copy.
     */
    public void onFileNameChanged(EmailAttachmentFile file, String path) {
        int index = indexOf(files, file);
        if (index >= 0) {
            // The path is set on the list item itself, which is the object getItem hands to any
            // page built later for that position.
            files.get(index).setFileName(path);
        }
    }
}
