/*
 * Lets the user pick media files from a three-column grid and returns the picked ones to the
 * caller. Each resume clears the list and the selection and starts a MediaLoadTask on the thread
 * pool; the task reports items one at a time through onMediaLoaded, which appends and notifies an
 * insert, and then onLoadFinished sorts the list and shows either the grid or the empty view.
 * Tapping an item toggles it in selectedMedia and updates the count and total size bar. Done
 * checks the total against FileSizeLimit and returns the selection as the result.
 */
package com.welrilia.email.ui.compose;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrilia.email.data.entity.MediaObj;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.base.BaseActivity;
import com.welrilia.email.ui.compose.adapter.MediaAdapter;

import java.util.ArrayList;
import java.util.Collections;

import app.files.FileSizeLimit;
import app.helpers.FileUtils;
import app.helpers.StringUtils;
import app.helpers.ToastUtils;

public class AllMediaActivity extends BaseActivity implements MediaAdapter.MediaSelectListener, MediaLoadTask.MediaLoadListener {
    @BindView(R.id.tool_bar)
    Toolbar mToolbar;
    @BindView(R.id.rv_media)
    RecyclerView rvMedia;
    @BindView(R.id.tv_quantity)
    TextView tvQuantitySelect;
    @BindView(R.id.tv_all_size)
    TextView tvAllSize;
    @BindView(R.id.lnl_info_select)
    View lnlInfoSelectFile;
    @BindView(R.id.view_banner_ads_bottom)
    FrameLayout viewBannerAds;
    @BindView(R.id.fl_ads_container)
    FrameLayout emptyAds;
    @BindView(R.id.ll_empty_view_container)
    View viewEmpty;

    /**
     * mediaList is the list given to the adapter and filled in place by the scan; selectedMedia
     * holds the picked items in tap order.
     */
    private MediaAdapter mediaAdapter;
    private ArrayList<MediaObj> mediaList;
    private MediaLoadTask mediaScanTask;
    private ArrayList<MediaObj> selectedMedia;

    /**
     * Runs once from onCreate; onResume and the scan callbacks rely on the lists and adapter made
     * here.
     */
    private void setupRecycler() {
        rvMedia.setNestedScrollingEnabled(true);
        mediaList = new ArrayList<>();
        selectedMedia = new ArrayList<>();
        mediaAdapter = new MediaAdapter(this, mediaList);
        mediaAdapter.setOnMediaSelectListener(this);
        rvMedia.setAdapter(mediaAdapter);
        GridLayoutManager manager = new GridLayoutManager(this, 3);

        rvMedia.setLayoutManager(manager);

    }

    @Override
    public void onMediaSelected(MediaObj media) {
        // A picked item is removed; any other item is added only if the total already picked is
        // within the limit, which is checked before this one is added.
        if (media.isSelect()) {
            selectedMedia.remove(media);
            media.setSelect(false);
        } else {
            if (checkSizeLimit())
                return;

            selectedMedia.add(media);
            media.setSelect(true);
        }
        // The info bar is hidden when nothing is picked, and the whole grid is redrawn to show the
        // new select state.
        lnlInfoSelectFile.setVisibility(selectedMedia.isEmpty() ? View.GONE : View.VISIBLE);
        tvQuantitySelect.setText(getString(R.string.msg_select) + " " + selectedMedia.size() + ", ");
        tvAllSize.setText(FileUtils.formatTotalSize(selectedMedia));
        mediaAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true, after showing a toast with the limit label, when the summed size of
     * selectedMedia is over FileSizeLimit; callers then stop.
     */
    private boolean checkSizeLimit() {
        long fiteSize = FileUtils.getTotalSize(selectedMedia);
        if (!FileSizeLimit.isWithinLimit(fiteSize)) {
            ToastUtils.show(StringUtils.format(getString(R.string.msg_over_size_attach_files) + " " + FileSizeLimit.getLimitLabel()));
            return true;
        }
        return false;
    }

    /**
     * With a network the ad view is attached in a later message on this thread's looper; without
     * one the banner slot is hidden.
     */
    private void showBannerAds() {
        if (isNetworkAvailable()) {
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

    /**
     * Only notifies the adapter of an insert at index, skipping indexes out of range, and ignores
     * any exception the notify throws.
     */
    private void loadThumbnailAt(int index) {
        if (index >= 0 && index < mediaList.size()) {
            try {
                mediaAdapter.notifyItemInserted(index);
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void onLoadFinished() {

        // Sorting by MediaObj's own order moves items, so the whole grid is refreshed rather than
        // single rows.
        Collections.sort(mediaList);
        mediaAdapter.notifyDataSetChanged();

        if (mediaList != null && mediaList.size() > 0) {
            viewEmpty.setVisibility(View.GONE);
            rvMedia.setVisibility(View.VISIBLE);
        } else {
            rvMedia.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMediaLoaded(MediaObj mediaObj) {
        // Each item goes to the end of the list, so its insert index is the new last index.
        mediaList.add(mediaObj);
        try {
            loadThumbnailAt(mediaList.size() - 1);
        } catch (Exception e) {
        }
    }


    /**
     * The listener is cleared before cancel(true), which may interrupt the running task, and the
     * field is reset so startScan builds a new task.
     */
    public void cancelScan() {
        if (mediaScanTask != null) {
            mediaScanTask.setListener(null);
            mediaScanTask.cancel(true);
            mediaScanTask = null;
        }
    }

    /**
     * An AsyncTask can be executed only once, so each scan needs a fresh task, and cancelling
     * first leaves only the new one tracked.
     */
    public void startScan() {
        cancelScan();
        mediaScanTask = new MediaLoadTask(this);
        mediaScanTask.setListener(this);
        mediaScanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_media_compose);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        getSupportActionBar().setTitle(getString(R.string.title_all_media));
        setupRecycler();
        showBannerAds();
    }

    @Override
    protected void onDestroy() {
        // Stops the scan and removes this activity as the adapter's listener.
        super.onDestroy();
        cancelScan();
        mediaAdapter.setOnMediaSelectListener(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.media_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Done is refused while the selection is over the limit; otherwise the list goes back
        // under the key media_select with RESULT_OK.
        if (item.getItemId() == R.id.action_done) {
            if (checkSizeLimit())
                return true;
            Intent returnIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("media_select", selectedMedia);
            returnIntent.putExtras(bundle);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Every resume clears the list and the selection and rescans from scratch.
        super.onResume();
        // The lists are cleared in place rather than replaced, as the adapter was given this same
        // mediaList object.
        mediaList.clear();
        selectedMedia.clear();
        lnlInfoSelectFile.setVisibility(View.GONE);
        mediaAdapter.notifyDataSetChanged();
        // Scan new media
        startScan();
    }
}
