/*
 * Lets the user browse folders and pick files to attach, then hands the picked files back to the
 * caller. onCreate sets up the list and asks a FileBrowser for the root entries. FileBrowser
 * answers through onFilesLoaded with each folder's entries, which refill the fileItems list the
 * adapter shows. Tapping a folder asks the browser to open it, and tapping a file toggles it in
 * selectedFiles, which persists across folders. Done checks the total size against FileSizeLimit
 * and, if the total is within it, finishes with RESULT_OK and the list under "files_select".
 */
package com.welrilia.email.ui.compose;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.base.BaseActivity;
import com.welrilia.email.ui.compose.adapter.FilesManagerAdapter;
import com.welrilia.email.ui.compose.customview.EmptyRecyclerView;

import app.files.FileBrowser;
import app.files.FileEntry;
import app.files.FileListListener;
import app.files.FileSizeLimit;

import app.helpers.AnimationPresets;
import app.helpers.FileUtils;
import app.helpers.StringUtils;
import app.helpers.ToastUtils;

import java.io.File;
import java.util.ArrayList;

public class FilesMangerActivity extends BaseActivity implements FilesManagerAdapter.OnFileItemClickListener, FileListListener {
    @BindView(R.id.tool_bar)
    Toolbar mToolbar;
    @BindView(R.id.rv_files)
    EmptyRecyclerView rvFiles;

    @BindView(R.id.tv_quantity)
    TextView tvQuantitySelect;
    @BindView(R.id.tv_all_size)
    TextView tvAllSizeSelect;
    @BindView(R.id.lnl_info_select)
    View lnlInfoFilesSelect;
    @BindView(R.id.view_empty)
    View viewEmpty;

    @BindView(R.id.view_banner_ads_bottom)
    FrameLayout viewBannerAds;
    @BindView(R.id.view_large_native_ads)
    FrameLayout viewLargeNativeAds;

    private FilesManagerAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * The same list instance the adapter was built with; updateFileList refills it in place.
     */
    private ArrayList<FileEntry> fileItems;
    /**
     * The selection across all folders, kept as File objects; File.equals compares paths, so
     * contains and remove match entries by path. A file is only added when its entry is not yet
     * marked selected.
     */
    private ArrayList<File> selectedFiles = new ArrayList<>();

    private FileBrowser presenter;

    /**
     * fileItems and adapter are created here, and onFilesLoaded uses both, so onCreate calls this
     * before loadFiles.
     */
    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        fileItems = new ArrayList<>();
        adapter = new FilesManagerAdapter(this, fileItems);
        adapter.setOnItemClickListener(this);
        rvFiles.setEmptyView(viewEmpty);
        rvFiles.setLayoutManager(layoutManager);
        rvFiles.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the activity from the adapter as item listener once the activity is destroyed.
        adapter.setOnItemClickListener(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.files_media_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            // validateAttachSize returns true when the limit is exceeded; it has already shown the
            // toast, and the screen stays open.
            if (validateAttachSize()) return true;

            Intent data = new Intent();
            Bundle bundle = new Bundle();
            // ArrayList is Serializable, so the whole selection travels in the result bundle.
            bundle.putSerializable("files_select", selectedFiles);
            data.putExtras(bundle);
            setResult(RESULT_OK, data);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true to mean blocked: it totals the sizes of the selected files and, when
     * FileSizeLimit rejects the sum, shows a toast ending in the limit label.
     */
    private boolean validateAttachSize() {
        final long totalBytes = FileUtils.getTotalSize(selectedFiles);
        if (!FileSizeLimit.isWithinLimit(totalBytes)) {
            ToastUtils.show(
                    StringUtils.concat(
                            getString(R.string.msg_over_size_attach_files) + " " +
                                    FileSizeLimit.getLimitLabel()));
            return true;
        }
        return false;
    }

    /**
     * The info bar animates in only when it changes from hidden to shown; while it is already
     * visible, later selections just update its texts, which are set even when the bar is hidden.
     */
    private void updateSelectionInfo() {
        if (!selectedFiles.isEmpty()) {
            if (lnlInfoFilesSelect.getVisibility() != View.VISIBLE) {
                lnlInfoFilesSelect.setVisibility(View.VISIBLE);
                AnimationPresets.animateView(lnlInfoFilesSelect, true);
            }
        } else {
            lnlInfoFilesSelect.setVisibility(View.GONE);
        }
        // With three files selected the counter reads the msg_select text followed by "3, ", and
        // the size text beside it comes from FileUtils.formatTotalSize.
        tvQuantitySelect.setText(getString(R.string.msg_select) + " " + selectedFiles.size() + ", ");
        String totalSize = FileUtils.formatTotalSize(selectedFiles);
        tvAllSizeSelect.setText(totalSize);
    }

    @Override
    public void onItemClick(FileEntry fileEntry) {
        // Opening a folder switches the navigation icon to back, since the browser leaves the
        // root; showRootFolder switches it back to close when the root is loaded again.
        if (fileEntry.isDirectory()) {
            mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
            openFolder(fileEntry);
            return;
        }

        // Handle file selection
        if (!fileEntry.isSelected()) {
            // The size check sees the selection before this file is added, so one file can still
            // take the total over the limit; the check on Done catches that.
            if (validateAttachSize()) return;

            fileEntry.setSelected(true);
            selectedFiles.add(new File(fileEntry.getPath()));
        } else {
            fileEntry.setSelected(false);
            // remove matches a new File with the same path through File.equals, not by identity.
            selectedFiles.remove(new File(fileEntry.getPath()));
        }
        adapter.notifyDataSetChanged();

        updateSelectionInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_files_manger_compose);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);

        //build toolbar
        mToolbar.setNavigationIcon(R.drawable.ic_close);
        // The toolbar's navigation button goes through onBackPressed, so it behaves like the
        // system back key both at the root and inside a folder.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onBackPressed();
            }
        });

        setupRecyclerView();

        // The browser is created after the list is set up, so its callbacks find fileItems and
        // adapter ready.
        presenter = new FileBrowser();
        presenter.setListener(this);
        loadFiles();
        loadBannerAds();
    }

    @Override
    public void onFilesLoaded(ArrayList<FileEntry> files, String path) {
        // At the root the title is first set to "/", then showTitle overwrites it with path, so
        // the title shown is the path the browser reports.
        if (presenter.isAtRoot()) {
            showRootFolder();
        }

        updateFileList(files);
        showTitle(path);
    }

    public void loadBannerAds() {
        if (isNetworkAvailable()) {
            // Posting defers attachAdView to a later turn of the main thread's queue, after
            // onCreate has returned; with no network the ad slot is hidden instead.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    attachAdView(viewBannerAds);
                }
            });
        } else {
            viewBannerAds.setVisibility(View.GONE);
        }
    }

    public void updateFileList(ArrayList<FileEntry> files) {
        fileItems.clear();
        // Each entry's selected flag is recomputed from selectedFiles, so files picked earlier
        // show as selected when their folder is shown again.
        for (FileEntry entry : files) {
            entry.setSelected(selectedFiles.contains(new File(entry.getPath())));
            fileItems.add(entry);
        }
        adapter.notifyDataSetChanged();
    }

    public void showRootFolder() {
        mToolbar.setNavigationIcon(R.drawable.ic_close);
        getSupportActionBar().setTitle("/");
    }

    @Override
    public void onBackPressed() {
        // canGoBack is true at the browser's root, where back closes the activity; deeper down it
        // moves the browser up one level, and onFilesLoaded redraws the list.
        if (canGoBack()) {
            super.onBackPressed();
        } else {
            navigateBack();
        }
    }

    public void showTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    public void navigateBack() {
        presenter.goUp();
    }

    public void openFolder(FileEntry folder) {
        presenter.openEntry(folder);
    }

    public boolean canGoBack() {
        return presenter.isAtRoot();
    }

    public void loadFiles() {
        presenter.loadRoots();
    }
}
