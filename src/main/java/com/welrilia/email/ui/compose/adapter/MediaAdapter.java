/*
 * Shows a list of MediaObj items as thumbnails in a RecyclerView and reports which one the user
 * taps. onCreateViewHolder inflates the item layout, and each holder wires its views through
 * ButterKnife. onBindViewHolder passes the item at that position to the holder's bind, which fills
 * the thumbnail and markers. A tap on the item container sends the holder's current item to the
 * listener set through setOnMediaSelectListener. The adapter reads the list it was given directly
 * rather than keeping its own copy.
 */
package com.welrilia.email.ui.compose.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrilia.email.data.entity.MediaObj;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import java.util.ArrayList;

import app.helpers.ViewUtils;

public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private final String tag = MediaAdapter.class.getSimpleName();

    private Context context;

    private ArrayList<MediaObj> mediaList;
    private MediaSelectListener listener;

    public MediaAdapter(Context context, ArrayList<MediaObj> mediaList)  {
        this.context = context;
        this.mediaList = mediaList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attach_media_compose, parent, false);
        return new MyViewHolder(view);
    }


    public void setOnMediaSelectListener(MediaSelectListener itemClickListener) {
        this.listener = itemClickListener;
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the RecyclerView shows nothing instead of failing.
        return mediaList != null ? mediaList.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder) holder).bind(mediaList.get(position));
    }




    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imv_thumbnail)
        ImageView imgThumbnail;
        @BindView(R.id.imv_is_video)
        ImageView imvIsVideo;
        @BindView(R.id.imv_select)
        ImageView imvSelect;

        /**
         * Remembers the item bound last so that a click reports that item; when a holder is
         * reused, bind replaces it.
         */
        private MediaObj mediaObj;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }



        private void bind(MediaObj mediaObj) {
            this.mediaObj = mediaObj;

            // file type 1 is a video
            if(mediaObj.getTypeFile() == 1){
                imvIsVideo.setVisibility(View.VISIBLE);

                if(mediaObj.getThumbnail() != null) {
                    imgThumbnail.setImageBitmap(mediaObj.getThumbnail());
                } else {
                    imgThumbnail.setImageDrawable(null);
                }
            }else{
                imvIsVideo.setVisibility(View.GONE);

                // Items of any other type are loaded from their file path into the thumbnail view.
                ViewUtils.loadImageFile(context, mediaObj.getPath(), imgThumbnail);
            }

            // The selection marker follows the item's isSelect flag each time the holder is bound.
            imvSelect.setVisibility(mediaObj.isSelect() ? View.VISIBLE : View.GONE);
        }


        @OnClick(R.id.cv_container)
        void onClick(View v) {

            switch (v.getId()) {
                case R.id.cv_container:

                    // The listener is optional, and taps are ignored while none is set.
                    if(listener != null){
                        listener.onMediaSelected(mediaObj);
                    }

                    break;
            }
        }


    }





    /**
     * Receives the MediaObj of the tapped item.
     */
    public interface MediaSelectListener  {
        void onMediaSelected(MediaObj mediaObj);
    }



}
