/*
 * Created by ButterKnife's bind for a BaseDialog. It finds the title, the text box and both
 * buttons in the inflated view, stores them in the dialog's fields and puts debouncing click
 * listeners on the buttons. A left press runs onClick and then onClickLeft, and a right press runs
 * only onClick. unbind empties the fields and removes both listeners, and a second call throws.
 */
package com.welrilia.email.ui.setting.signature;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BaseDialog_ViewBinding implements Unbinder {
  private BaseDialog target;

  /**
   * Kept so that unbind can remove the listener from the left button.
   */
  private View leftButtonView;

  private View rightButtonView;

  public BaseDialog_ViewBinding(BaseDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.tvTile = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTile'", TextView.class);
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft', method 'onClick', and method 'onClickLeft'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", Button.class);
    leftButtonView = view;
    // The listener uses the constructor's target argument, so it keeps working even after the
    // target field is cleared; unbind therefore removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
        target.onClickLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", Button.class);
    rightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    BaseDialog target = this.target;
    // A null target means the bindings were already cleared, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTile = null;
    target.edtContent = null;
    target.btnLeft = null;
    target.btnRight = null;

    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
  }
}
