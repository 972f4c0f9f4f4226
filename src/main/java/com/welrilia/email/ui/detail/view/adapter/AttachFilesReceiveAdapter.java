/*
 * Lists a mail's received attachments in a RecyclerView, one row per file. For each position,
 * getItemViewType picks a layout by whether the file is an image with a local copy. bindData fills
 * the row with its MIME type, formatted size and a thumbnail. getLocalFilePath finds the local
 * copy by checking the download folder, then the attachment folder, then the file cache. A tap on
 * a row's card goes, with that row's file, to the listener set through setOnItemClickListener.
 */
package com.welrilia.email.ui.detail.view.adapter;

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
import app.helpers.FileUtils;
import app.helpers.StringUtils;
import app.helpers.ViewUtils;

import java.io.File;
import java.util.ArrayList;

public class AttachFilesReceiveAdapter extends RecyclerView.Adapter<AttachFilesReceiveAdapter.MyViewHolder> {

    private final String TAG = "AttachFilesAdapter";
    /**
     * Value 1 selects the layout with the name line and 2 the plain file layout.
     * onCreateViewHolder treats any value other than 1 as the file layout.
     */
    private int VIEW_TYPE_NAME = 1;
    private int VIEW_TYPE_FILE = 2;

    private Context context;
    /**
     * Held by reference, not copied. A null list gives an empty list through getItemCount.
     */
    private ArrayList<EmailAttachmentFile> files;
    /**
     * Taken once from the shared cache manager and used as the last place getLocalFilePath looks.
     */
    private FileCache cache;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == VIEW_TYPE_NAME) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_attach_file_receive_name, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_attach_file_receive, parent, false);

        }
        return new MyViewHolder(v);
    }

    public AttachFilesReceiveAdapter(Context context, ArrayList<EmailAttachmentFile> list) {
        this.context = context;
        this.files = list;
        this.cache = CacheManager.getInstance().getFileCache();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imv_thumbnail)
        ImageView imvThumbnail;
        @BindView(R.id.tv_name)
        TextView tvFileName;
        @BindView(R.id.tv_size_file)
        TextView tvFileSize;
        /**
         * The file last bound to this row, handed to the listener on click.
         */
        private EmailAttachmentFile file;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void bindData(final EmailAttachmentFile file) {
            this.file = file;
            // An empty MIME type hides the name line. Otherwise the line shows the MIME type and
            // is hidden only for an image that already has a local copy, matching the choice in
            // getItemViewType.
            if (TextUtils.isEmpty(file.getMimeType())) {
                tvFileName.setVisibility(View.GONE);
            } else {
                if (FileUtils.isImage(file.getMimeType()) && !TextUtils.isEmpty(getLocalFilePath(file))) {
                    tvFileName.setVisibility(View.GONE);
                } else {
                    tvFileName.setVisibility(View.VISIBLE);
                }
                tvFileName.setText(file.getMimeType());
            }
            tvFileSize.setText(FileUtils.formatFileSize(file.getSize()));
            // The resolved local path, or an empty string when no copy exists, is written into the
            // file's name.
            file.setFileName(getLocalFilePath(file));
            bindThumbnail(file);
        }


        private void bindThumbnail(final EmailAttachmentFile file) {
            // a local copy that is an image or video gives a preview, else the icon follows the file type
            if (!TextUtils.isEmpty(file.getDisplayName())) {
                // A display name naming an image is loaded as an image file, and one naming a
                // video gets a micro-size frame from the video. Either case returns before the
                // MIME checks.
                if (FileUtils.isImage(file.getDisplayName())) {
                    ViewUtils.loadImageFile(context, file.getDisplayName(), imvThumbnail);
                    return;
                } else if (FileUtils.isVideo(file.getDisplayName())) {
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(file.getDisplayName(),
                            MediaStore.Images.Thumbnails.MICRO_KIND);
                    imvThumbnail.setImageBitmap(bitmap);
                    return;
                }
            }
            // Otherwise the icon comes from the first matching MIME check in this order, so a type
            // that passes an earlier test never reaches a later one. For example, text/html,
            // unless FileUtils counts it as an image, ends with html and gets the html icon.
            if (StringUtils.isEmpty(file.getMimeType())) {
                imvThumbnail.setImageResource(R.drawable.ic_attach_file);
            } else if (FileUtils.isImage(file.getMimeType())) {
                imvThumbnail.setImageResource(R.drawable.ic_attach_image);
            } else if (file.getMimeType().endsWith("apk")) {
                imvThumbnail.setImageResource(R.drawable.ic_attach_apk);
            } else if (file.getMimeType().endsWith("html")) {
                imvThumbnail.setImageResource(R.drawable.ic_attach_html);
            } else if (FileUtils.isVideo(file.getMimeType())) {
                imvThumbnail.setImageResource(R.drawable.ic_attach_video);
            } else if (file.getMimeType().endsWith("xls") ||
                    file.getMimeType().endsWith("xlsx")) {
                imvThumbnail.setImageResource(R.drawable.ic_excel);
            } else if (file.getMimeType().endsWith("doc") ||
                    file.getMimeType().endsWith("docx")) {
                imvThumbnail.setImageResource(R.drawable.ic_word);
            } else if (FileUtils.isAudio(file.getMimeType())) {
                imvThumbnail.setImageResource(R.drawable.ic_attach_music);
            } else if (FileUtils.isPdf(file.getMimeType())) {
                imvThumbnail.setImageResource(R.drawable.ic_attach_pdf);
            } else if (FileUtils.isArchive(file.getMimeType())) {
                imvThumbnail.setImageResource(R.drawable.ic_attach_rar);
            } else {
                imvThumbnail.setImageResource(R.drawable.ic_attach_file);
            }
        }


        @OnClick({R.id.cv_container})
        void onClick(View view) {
            switch (view.getId()) {
                case R.id.cv_container:
                    if (listener != null) {
                        listener.onFileClick(file);
                    }
                    break;
            }
        }
    }

    /**
     * Returns the first existing file among the download folder, the attachment folder and the
     * cached path, or an empty string. Each call checks the file system, and it runs in both
     * getItemViewType and bindData for the same row.
     */
    public String getLocalFilePath(EmailAttachmentFile file) {
        String filePath = FileUtils.buildPath(FileUtils.getDownloadDir(), FileUtils.getAttachmentFileName(file));
        if (new File(filePath).exists()) return filePath;

        filePath = FileUtils.buildPath(FileUtils.getAttachmentDir(), FileUtils.getAttachmentFileName(file));
        if (new File(filePath).exists()) return filePath;

        // The cache may have no entry, so an empty path is skipped before checking whether the
        // file exists.
        filePath = cache.getFilePath(FileUtils.getCacheKey(file));
        if (!StringUtils.isEmpty(filePath)) {
            if (new File(filePath).exists()) {
                return filePath;
            }
        }
        return "";
    }

    @Override
    public int getItemViewType(int position) {
        // Only an image type with a local copy gets the plain file layout. Everything else,
        // including an image not yet saved, gets the layout with the name line.
        if (FileUtils.isImage(files.get(position).getMimeType()) &&
                !TextUtils.isEmpty(getLocalFilePath(files.get(position))))
            return VIEW_TYPE_FILE;
        return VIEW_TYPE_NAME;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bindData(files.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no positions are requested from getItemViewType or
        // onBindViewHolder.
        if (files != null) return files.size();
        return 0;
    }


    private OnAttachFileClickListener listener;

    public void setOnItemClickListener(OnAttachFileClickListener listener) {
        this.listener = listener;
    }

    public interface OnAttachFileClickListener {
        void onFileClick(EmailAttachmentFile file);
    }
}
