/*
 * Lists file entries, one card per entry, showing an icon, a name, the modified date, a size or
 * child count, and a selected state. Entries flagged primaryStorage or secondaryStorage get fixed
 * phone or SD-card labels and icons. Other entries take their own name and an icon chosen by
 * getIconResource. The holder keeps the entry it last bound and hands it to an
 * OnFileItemClickListener when its card is tapped. The selected look comes from each entry's
 * isSelected at bind time, so it changes only when the row is rebound.
 */
package com.welrilia.email.ui.compose.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import java.util.ArrayList;

import app.files.FileEntry;

import app.helpers.FileUtils;
import app.helpers.TimeUtils;

public class FilesManagerAdapter extends RecyclerView.Adapter<FilesManagerAdapter.ViewHolder> {
    private Context context;
    /**
     * Read by position at bind time, so changes to the list show only after the adapter is
     * notified.
     */
    private ArrayList<FileEntry> items;
    private OnFileItemClickListener clickListener;

    public FilesManagerAdapter(Context context, ArrayList<FileEntry> items) {
        this.context = context;
        this.items = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cv_container)
        CardView cvContainer;
        @BindView(R.id.rlt_main)
        RelativeLayout rltMain;
        @BindView(R.id.iv_select)
        ImageView imvSelected;

        @BindView(R.id.iv_thumbnail)
        ImageView imvThumbnail;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_more_info)
        TextView tvMoreInfo;
        @BindView(R.id.tv_capacity)
        TextView tvCapacity;

        /**
         * Kept so a tap reports the entry this holder shows now.
         */
        private FileEntry boundItem;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void bind(int position) {
            boundItem = items.get(position);

            // The primaryStorage flag is tested first, so an entry flagged both ways is labelled
            // as the phone.
            if (boundItem.primaryStorage) {
                tvName.setText(context.getString(R.string.lbl_phone));
                imvThumbnail.setImageResource(R.drawable.ic_phone_svg);
            } else if (boundItem.secondaryStorage) {
                tvName.setText(context.getString(R.string.lbl_sd_card));
                imvThumbnail.setImageResource(R.drawable.ic_sdcard);
            } else {
                tvName.setText(boundItem.getName());
                imvThumbnail.setImageResource(getIconResource(boundItem));
            }

            String moreInfo = TimeUtils.formatDate(boundItem.getModified());
            tvMoreInfo.setText(moreInfo);

            // Files show their formatted size and folders their child count. For example,
            // childCount 1 gives "1 " plus R.string.item, while 0 or 5 use R.string.items.
            if (!boundItem.isDirectory()) {
                String capacity = FileUtils.formatSize(boundItem.getSize());
                tvCapacity.setText(capacity);
            } else {
                StringBuilder builder = new StringBuilder(String.valueOf(boundItem.childCount));
                builder.append(" ");
                if (boundItem.childCount == 1) {
                    builder.append(context.getString(R.string.item));
                } else {
                    builder.append(context.getString(R.string.items));
                }
                tvCapacity.setText(builder.toString());
            }
            // The background and the check mark both follow isSelected and are set on every bind,
            // so a recycled row does not keep another entry's look.
            rltMain.setBackgroundColor(ContextCompat.getColor(context, boundItem.isSelected() ? R.color.white_light_card_view : R.color.white));
            imvSelected.setVisibility(boundItem.isSelected() ? View.VISIBLE : View.GONE);
        }

        @OnClick(R.id.cv_container)
        void onClick(View view) {
            switch (view.getId()) {
                case R.id.cv_container:
                    if (clickListener != null) {
                        clickListener.onItemClick(boundItem);
                    }
                    break;
            }
        }
    }

    /**
     * Picks an icon by testing the entry's path against each type in turn and returning on the
     * first match. Folders are checked before any file type, and an entry matching none gets the
     * default icon.
     */
    private int getIconResource(FileEntry entry) {
        if (entry.isDirectory()) {
            return R.drawable.ic_folder_svg_manager_full;
        }
        if (FileUtils.isImageFile(entry.getPath())) {
            return R.drawable.ic_picture_svg;
        }
        if (FileUtils.isVideoFile(entry.getPath())) {
            return R.drawable.ic_video_player_svg;
        }
        if (FileUtils.isAudioFile(entry.getPath())) {
            return R.drawable.ic_music_svg;
        }
        if (FileUtils.isPdfFile(entry.getPath())) {
            return R.drawable.ic_pdf_svg;
        }
        if (FileUtils.isArchiveFile(entry.getPath())) {
            return R.drawable.ic_rar_svg;
        }
        if (FileUtils.isApkFile(entry.getPath())) {
            return R.drawable.ic_android_svg;
        }
        if (FileUtils.isWordFile(entry.getPath())) {
            return R.drawable.ic_word_svg;
        }
        if (FileUtils.isExcelFile(entry.getPath())) {
            return R.drawable.ic_excel_svg;
        }
        return R.drawable.ic_file_default;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_manager_compose, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Passes the position, not the entry; bind reads the entry from items itself.
        holder.bind(position);
    }

    public void setOnItemClickListener(OnFileItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return items != null ? items.size() : 0;
    }

    public interface OnFileItemClickListener {
        void onItemClick(FileEntry file);
    }
}
