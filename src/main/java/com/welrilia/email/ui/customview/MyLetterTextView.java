/*
 * One recipient item showing a letter thumbnail and a label for an Account2. Clicking the image or
 * the label opens that account's contact detail when the host is MailDetailActivity. measureWidth
 * records the current width, which MultiLetterMailsView reads through getSize when packing items
 * into rows.
 */
package com.welrilia.email.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;
import com.welrilia.email.ui.detail.MailDetailActivity;

import app.helpers.NonBreakingTransformation;
import app.helpers.StringUtils;
import app.helpers.ViewUtils;

import email.model.Account2;

public class MyLetterTextView extends RelativeLayout implements View.OnClickListener{

  private LayoutInflater inflater;
  private View root;
  private TextView contentText;
  private ImageView letterImage;
  private int measuredSize;
  private Account2 account;
  private View marginRightView;
  private View marginBottomView;

  public MyLetterTextView(Context context) {
    super(context);
    this.inflater = LayoutInflater.from(context);
    initViews();
  }

  /**
   * Toggles the bottom and right spacer views together; they start hidden, and
   * MultiLetterMailsView turns them on for its items.
   */
  public void setMarginVisibility(boolean isShow) {
    int visibility = isShow ? VISIBLE : GONE;
    ViewUtils.setVisibilities(visibility, marginBottomView, marginRightView);
  }

  public void initViews() {
    root = inflater.inflate(R.layout.letter_text_view, this, true);
    letterImage = root.findViewById(R.id.imv_letter);
    contentText = root.findViewById(R.id.tv_content);
    contentText.setTransformationMethod(NonBreakingTransformation.getInstance());
    marginBottomView = root.findViewById(R.id.margin_bottom);
    marginRightView = root.findViewById(R.id.margin_right);
    
    setMarginVisibility(false);
    letterImage.setOnClickListener(this);
    contentText.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // account is only set through setText(Account2), so items given no account ignore clicks.
    if(getContext() instanceof MailDetailActivity && account != null) {
      ((MailDetailActivity)getContext()).openContactDetail(account.getLabel(), account.getEmail());
    }
  }
  
  public void setText(Account2 account) {
    this.account = account;
    setText(account.getLabel());
  }
  
  private void setText(String string) {
    contentText.setText(string);
    // An empty label hides the thumbnail instead of loading one.
    if (!StringUtils.isEmpty(string)) {
      ViewUtils.loadThumbnailLetter(letterImage, string);
    } else {
      letterImage.setVisibility(GONE);
    }
  }

  public MyLetterTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.inflater = LayoutInflater.from(context);
    initViews();

  }

  public void measureWidth() {
    // Call this after layout; before then getWidth returns 0, so getSize also reports 0.
    measuredSize = getWidth();
  }

  public int getSize() {
    return measuredSize;
  }

  /**
   * Returns what the label shows, which is the account label set last.
   */
  public String getText() {
    return contentText.getText().toString();
  }

}
