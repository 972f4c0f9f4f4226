package com.welrilia.email.ui.setting.signature;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

import f1.b_2;
import f1.c_2;

/**
 * Binds BaseDialog's four views by id and wires both buttons. a() undoes this and may run only
 * once.
 */
public class BaseDialog_ViewBinding implements Unbinder {
  private BaseDialog target;

  private View leftButtonView;

  private View rightButtonView;

  public BaseDialog_ViewBinding(BaseDialog target, View source) {
    this.target = target;

    target.tvTile = c_2.c(source, R.id.tv_title, "field 'tvTile'", TextView.class);
    target.edtContent = c_2.c(source, R.id.edt_content, "field 'edtContent'", EditText.class);
    View view;
    view = c_2.b(source, R.id.btn_left, "field 'btnLeft', method 'onClick', and method 'onClickLeft'");
    target.btnLeft = c_2.a(view, R.id.btn_left, "field 'btnLeft'", Button.class);
    leftButtonView = view;
    // Each left-button press runs onClick and then onClickLeft, in that order.
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onClick(v);
        target.onClickLeft();
      }
    });
    view = c_2.b(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = c_2.a(view, R.id.btn_right, "field 'btnRight'", Button.class);
    rightButtonView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void a() {
    BaseDialog target = this.target;
    // A second call throws, since target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTile = null;
    target.edtContent = null;
    target.btnLeft = null;
    target.btnRight = null;

    // Listeners are removed so the buttons stop calling into the dialog.
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
  }
}
