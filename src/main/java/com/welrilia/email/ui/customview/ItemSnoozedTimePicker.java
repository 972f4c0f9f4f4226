/*
 * Snooze option row with an icon, a title and an optional time label. It reads the icon, title,
 * time and title line count from XML attributes and copies them into the views in bindViews.
 */
package com.welrilia.email.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import app.resources.StyleableIds;

public class ItemSnoozedTimePicker extends BaseInflatedView {

  @BindView(R.id.img_item_snoozed_icon)
  ImageView imgItemSnoozedIcon;
  @BindView(R.id.tv_item_snoozed_title)
  TextView tvItemSnoozedTitle;
  @BindView(R.id.tv_item_snoozed_time)
  TextView tvItemSnoozedTime;

  private int iconResource = -1;
  private String title = "";
  private String time = "";
  private int titleLines = 1;
  /**
   * Public so callers can store the time chosen for this option; nothing in this class reads it.
   */
  public long selectedMillis = 0;

  public ItemSnoozedTimePicker(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void readAttributes(AttributeSet attrs) {
    TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ItemSnoozedTimePicker, 0 , 0);
    try {
      // Indexes follow the attribute order in the ItemSnoozedTimePicker styleable; -1 marks that
      // no icon was given.
      iconResource = a.getResourceId(0, -1);
      // getString returns null for an absent attribute; bindViews treats a null time as empty and
      // hides the time label.
      title = a.getString(3);
      time = a.getString(2);
      titleLines = a.getInteger(1, 1);
    } finally {
      a.recycle();
    }
  }


  @Override
  protected void bindViews() {
    // With no icon attribute, the image keeps whatever the layout sets.
    if (this.iconResource != -1)
      imgItemSnoozedIcon.setImageDrawable(getResources().getDrawable(this.iconResource));
    tvItemSnoozedTitle.setText(this.title);
    if (!TextUtils.isEmpty(this.time)) {
      tvItemSnoozedTime.setText(this.time);
      tvItemSnoozedTime.setVisibility(VISIBLE);
    } else {
      tvItemSnoozedTime.setVisibility(GONE);
    }
    tvItemSnoozedTitle.setLines(this.titleLines);
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.item_snoozed_time_picker;
  }

  /**
   * Only stores the string; the label shows it once bindViews runs again.
   */
  public void setTimeString(String time) {
    this.time = time;
  }
}
