/*
 * Shows attachment rows, choosing for each a layout, a name label and a thumbnail from its MIME
 * type and from whether a readable copy exists on the device. getLocalPath is the shared lookup.
 * getItemViewType uses it to pick the image layout, and the holder's bind uses it again to hide
 * the name label and to store the found path on the item. The adapter also reports the total
 * attachment size and a summary string. It forwards card taps and delete taps to an
 * OnFileActionListener by view id.
 */
package com.welrilia.email.ui.compose.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrilia.email.data.entity.EmailAttachmentFile;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import app.cache.FileCache;

import app.resources.CacheManager;

import java.io.File;
import java.util.ArrayList;

import app.helpers.FileUtils;
import app.helpers.StringUtils;
import app.helpers.ViewUtils;

public class AttachFilesAdapter extends RecyclerView.Adapter<AttachFilesAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<EmailAttachmentFile> files;
    private OnFileActionListener clickListener;
    private final String tag = "AttachFilesAdapter";
    /**
     * View type codes: fileViewType rows use item_attach_file_name, and any other code uses
     * item_attach_file.
     */
    private int fileViewType = 1;
    private int imageViewType = 2;
    /**
     * Cache that getLocalPath checks last, through the item's cache key.
     */
    private FileCache fileStorage;

    public AttachFilesAdapter(Context context, ArrayList<EmailAttachmentFile> files) {
        this.context = context;
        this.files = files;
        fileStorage = CacheManager.getInstance().getFileCache();
    }

    /**
     * Sums the sizes of all files as a long; an empty list gives 0.
     */
    public long getTotalSize() {
        long total = 0;
        for (EmailAttachmentFile item : files) {
            total += item.getSize();
        }
        return total;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == fileViewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attach_file_name, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attach_file, parent, false);
        }
        return new MyViewHolder(view);
    }

    public String getSummaryText() {
        // The singular string is chosen for fewer than two files, so both 0 and 1 use
        // R.string.file. For example, 3 files use R.string.files, and the count, the word and the
        // formatted total go to formatSummary.
        String summary = context.getString(files.size() < 2 ? R.string.file : R.string.files);
        return StringUtils.formatSummary(files.size(), summary, FileUtils.formatSize(getTotalSize()));
    }

    /**
     * Returns the first existing path in this order: the display name used as a path, the file
     * name under primary storage, the same name under secondary storage, then the cached copy. It
     * returns an empty string when none exists, and callers test for that with isEmpty.
     */
    public String getLocalPath(EmailAttachmentFile item) {
        // 1. provide display path
        if (!TextUtils.isEmpty(item.getDisplayName())) {
            String filePath = item.getDisplayName();
            File file = new File(filePath);
            if (file.exists()) {
                return filePath;
            }
        }
        // 2. try local path
        String localPath = FileUtils.joinPath(FileUtils.getPrimaryStoragePath(), FileUtils.getFileName(item));
        File file = new File(localPath);
        if (file.exists()) {
            return localPath;
        } else {
            localPath = FileUtils.joinPath(FileUtils.getSecondaryStoragePath(), FileUtils.getFileName(item));
            file = new File(localPath);
            if (file.exists()) {
                return localPath;
            } else {
                // 3. try cache file
                final String fileName = fileStorage.getCachedPath(FileUtils.getCacheKey(item));
                if (!StringUtils.isEmpty(fileName)) {
                    file = new File(fileName);
                    if (file.exists()) {
                        return fileName;
                    }
                }
            }
        }
        return "";
    }

    @Override
    public int getItemViewType(int position) {
        int currentViewType;
        // An image gets the image layout only when a local copy was found; otherwise there is
        // nothing to preview, so it falls back to the file layout. Each call checks the file
        // system through getLocalPath.
        if (FileUtils.isImageFile(files.get(position).getMimeType())) {
            if (TextUtils.isEmpty(getLocalPath(files.get(position)))) {
                currentViewType = fileViewType;
            } else {
                currentViewType = imageViewType;
            }
        } else {
            currentViewType = fileViewType;
        }
        return currentViewType;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bind(files.get(position));
    }

    public void setOnFileActionListener(OnFileActionListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return files != null ? files.size() : 0;
    }

    public interface OnFileActionListener {
        void onDeleteClick(EmailAttachmentFile attachFile);

        void onFileClick(EmailAttachmentFile attachFile);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imv_thumbnail)
        ImageView imvThumbnail;
        @BindView(R.id.tv_name)
        TextView tvFileName;
        @BindView(R.id.tv_size_file)
        TextView tvFileSize;
        private EmailAttachmentFile boundFile;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void bind(EmailAttachmentFile item) {
            boundFile = item;

            // Mirrors getItemViewType: the label shows the MIME type and is hidden only for images
            // with a local copy, whose thumbnail shows the picture instead. With no MIME type the
            // label is hidden and its text is not set.
            if (TextUtils.isEmpty(item.getMimeType())) {
                tvFileName.setVisibility(View.GONE);
            } else {
                if (FileUtils.isImageFile(item.getMimeType())) {
                    if (TextUtils.isEmpty(getLocalPath(item))) {
                        tvFileName.setVisibility(View.VISIBLE);
                    } else {
                        tvFileName.setVisibility(View.GONE);
                    }
                } else {
                    tvFileName.setVisibility(View.VISIBLE);
                }
                tvFileName.setText(item.getMimeType());
            }

            // Stores the resolved path, or an empty string, on the item itself, and that same
            // object is what the listener later receives on a click.
            item.setFileName(getLocalPath(item));

            loadThumbnail(item);
            tvFileSize.setText(FileUtils.formatSize(item.getSize()));
        }

        /**
         * Tries a real preview first, using the display name as a file path: images are loaded
         * from it, and a video gets a frame thumbnail if one can be made. Anything else, or a
         * video whose thumbnail comes back null, falls through to a type icon.
         */
        private void loadThumbnail(EmailAttachmentFile item) {
            if (!TextUtils.isEmpty(item.getDisplayName())) {
                if (FileUtils.isImageFile(item.getDisplayName())) {
                    ViewUtils.loadImageFile(context, item.getDisplayName(), imvThumbnail);
                    return;
                } else if (FileUtils.isVideoFile(item.getDisplayName())) {
                    Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(item.getDisplayName(), MediaStore.Video.Thumbnails.MINI_KIND);
                    if (thumbnail != null) {
                        imvThumbnail.setImageBitmap(thumbnail);
                        return;
                    }
                }
            }
            // The display name wins as the path; item.path is used only when the display name is
            // null.
            String path = item.getDisplayName() == null ? item.path : item.getDisplayName();
            // Null becomes empty so the endsWith checks below cannot throw.
            String mimeType = item.getMimeType() == null ? "" : item.getMimeType();
            // The checks run in order and the first match wins, so an item that passes both the
            // apk and html tests gets the apk icon. Excel is recognised only from the MIME type,
            // while Word checks the MIME type and then the path.
            if (StringUtils.isEmpty(item.getMimeType()) && StringUtils.isEmpty(path)) {
                imvThumbnail.setImageResource(R.drawable.ic_attach_file);
            } else if (FileUtils.isImageFile(item.getMimeType()) || FileUtils.isImageFile(path)) {
                imvThumbnail.setImageResource(R.drawable.ic_attach_image);
            } else if (mimeType.endsWith("apk") || (!TextUtils.isEmpty(path) && path.endsWith("apk"))) {
                imvThumbnail.setImageResource(R.drawable.ic_attach_apk);
            } else if (mimeType.endsWith("html") || (!TextUtils.isEmpty(path) && path.endsWith("html"))) {
                imvThumbnail.setImageResource(R.drawable.ic_attach_html);
            } else if (FileUtils.isVideoFile(item.getMimeType()) || FileUtils.isVideoFile(path)) {
                imvThumbnail.setImageResource(R.drawable.ic_attach_video);
            } else if (mimeType.endsWith("xls") || (mimeType.endsWith("xlsx"))) {
                imvThumbnail.setImageResource(R.drawable.ic_excel);
            } else if (mimeType.endsWith("doc") || (mimeType.endsWith("docx"))) {
                imvThumbnail.setImageResource(R.drawable.ic_word);
            } else if (!TextUtils.isEmpty(path) && (path.endsWith("doc") || (path.endsWith("docx")))) {
                imvThumbnail.setImageResource(R.drawable.ic_word);
            } else if (FileUtils.isAudioFile(item.getMimeType()) || FileUtils.isAudioFile(path)) {
                imvThumbnail.setImageResource(R.drawable.ic_attach_music);
            } else if (FileUtils.isPdfFile(item.getMimeType()) || FileUtils.isPdfFile(path)) {
                imvThumbnail.setImageResource(R.drawable.ic_attach_pdf);
            } else if (FileUtils.isArchiveFile(item.getMimeType()) || FileUtils.isArchiveFile(path)) {
                imvThumbnail.setImageResource(R.drawable.ic_attach_rar);
            } else {
                imvThumbnail.setImageResource(R.drawable.ic_attach_file);
            }

        }

        @OnClick({R.id.cv_container, R.id.btn_delete})
        void onClick(View view) {
            int id = view.getId();
            // A tap that is not on the delete button counts as a file tap only when it comes from
            // the container card. Neither kind of tap does anything without a listener.
            if (id != R.id.btn_delete) {
                if (id == R.id.cv_container) {
                    if (clickListener != null) {
                        clickListener.onFileClick(boundFile);
                    }
                }
            } else if (clickListener != null) {
                clickListener.onDeleteClick(boundFile);
            }
        }
    }
}
