/*
 * View for one recipient token, showing a letter avatar, the contact's display info and its
 * address beneath. setText stores the Contact and fills the views. Clicks on the avatar or the
 * text, and the token being selected, report that Contact through ItemMailClickListener.
 */
package com.welrilia.email.ui.compose.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrilia.email.data.entity.Contact;
import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import app.helpers.NonBreakingTransformation;
import app.helpers.StringUtils;
import app.helpers.ViewUtils;

public class ItemInputMailView extends RelativeLayout implements View.OnClickListener {

    private View rootView;

    private LayoutInflater inflater;

    private LinearLayout topLayout;


    private ImageView letterImage;

    private TextView contentView;


    private TextView detailView;

    private View bottomMargin, rightMargin;

    private ItemMailClickListener listener;

    private int size;

    /**
     * Set by setText and passed to every click callback; it is null until setText is called.
     */
    private Contact contact;

    public ItemInputMailView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflater = LayoutInflater.from(context);

        initViews();
    }

    public void setMarginsVisible(boolean visible) {
        ViewUtils.setVisibilities(visible ? View.VISIBLE : View.GONE, bottomMargin, rightMargin);
    }

    public void initViews() {
        rootView = inflater.inflate(R.layout.letter_more_text_view, this, true);

        topLayout = (LinearLayout) rootView.findViewById(R.id.lnl_top);
        letterImage = (ImageView) rootView.findViewById(R.id.imv_letter);

        contentView = (TextView) rootView.findViewById(R.id.tv_content);
        contentView.setTransformationMethod(NonBreakingTransformation.getInstance());


        detailView = (TextView) rootView.findViewById(R.id.tv_detail);

        bottomMargin = rootView.findViewById(R.id.margin_bottom);
        rightMargin = rootView.findViewById(R.id.margin_right);
        // The two margin views start hidden, and setMarginsVisible turns them on.
        setMarginsVisible(false);

        // Only the avatar and the display text react to clicks; the address line does not.
        letterImage.setOnClickListener(this);
        contentView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (listener != null)
            listener.onMailClick(contact);
    }

    // Selecting the token reports a click and clears the selection again
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The reset call setSelected(false) skips this branch, so it does not recurse; with no
        // listener the token stays selected.
        if (selected) {
            if (listener != null) {
                listener.onMailClick(contact);
                setSelected(false);
            }
        }

    }

    public void setText(Contact contact) {
        // contact is stored before the views are filled, so any later click reports the new
        // Contact.
        this.contact = contact;
        setText(contact.getDisplayInfo());
        detailView.setText(contact.email);
    }

    private void setText(String displayInfo) {
        contentView.setText(displayInfo);
        // An empty display info hides the avatar instead of drawing a letter.
        if (!StringUtils.isEmpty(displayInfo)) {
            ViewUtils.loadThumbnailLetter(letterImage, displayInfo);
        } else {
            letterImage.setVisibility(View.GONE);
        }
    }

    public Contact getAccountMail() {
        return contact;
    }

    public int getSize() {
        return size;
    }

    public String getText() {
        // Returns the shown display info, not the address.
        return contentView.getText().toString();
    }

    public void setItfInputMailViewListener(ItemMailClickListener listener) {
        this.listener = listener;
    }

    public interface ItemMailClickListener {

        void onMailClick(Contact contact);

    }
}
