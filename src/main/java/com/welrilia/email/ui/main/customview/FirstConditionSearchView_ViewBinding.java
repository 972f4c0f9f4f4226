/*
 * Connects a FirstConditionSearchView to its layout, filling its five view fields and sending
 * clicks on all five views to onViewClicked. The constructor looks up each view in source by id
 * and fails with the given description if it is missing or of the wrong type. It keeps each view
 * so unbind can later detach the listeners. unbind may run once, and a second call throws.
 */
package com.welrilia.email.ui.main.customview;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrilia.email.outlook.mail.hotmail.mailbox.R;

public class FirstConditionSearchView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and null marks the bindings as cleared.
   */
  private FirstConditionSearchView target;

  /**
   * Held apart from the target's fields because unbind nulls those fields first and still needs
   * these views to remove their listeners.
   */
  private View btnAllView;

  private View btnFromView;

  private View btnToView;

  private View btnSubjectView;

  private View btnMoreConditionView;

  public FirstConditionSearchView_ViewBinding(FirstConditionSearchView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_all, "field 'btnAll' and method 'onViewClicked'");
    target.btnAll = Utils.castView(view, R.id.btn_all, "field 'btnAll'", Button.class);
    btnAllView = view;
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier one is still
    // being handled, so a quick double tap normally reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_from, "field 'btnFrom' and method 'onViewClicked'");
    target.btnFrom = Utils.castView(view, R.id.btn_from, "field 'btnFrom'", Button.class);
    btnFromView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_to, "field 'btnTo' and method 'onViewClicked'");
    target.btnTo = Utils.castView(view, R.id.btn_to, "field 'btnTo'", Button.class);
    btnToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_subject, "field 'btnSubject' and method 'onViewClicked'");
    target.btnSubject = Utils.castView(view, R.id.btn_subject, "field 'btnSubject'", Button.class);
    btnSubjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_more_condition, "field 'btnMoreCondition' and method 'onViewClicked'");
    // Cast to AppCompatImageView rather than Button, so the layout must declare this id with a
    // compatible type.
    target.btnMoreCondition = Utils.castView(view, R.id.btn_more_condition, "field 'btnMoreCondition'", AppCompatImageView.class);
    btnMoreConditionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    FirstConditionSearchView target = this.target;
    // Guards against a double unbind, which would otherwise dereference the already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAll = null;
    target.btnFrom = null;
    target.btnTo = null;
    target.btnSubject = null;
    target.btnMoreCondition = null;

    // Removing the listener drops the anonymous class that holds the target, so the view no longer
    // keeps the search view reachable.
    btnAllView.setOnClickListener(null);
    btnAllView = null;
    btnFromView.setOnClickListener(null);
    btnFromView = null;
    btnToView.setOnClickListener(null);
    btnToView = null;
    btnSubjectView.setOnClickListener(null);
    btnSubjectView = null;
    btnMoreConditionView.setOnClickListener(null);
    btnMoreConditionView = null;
  }
}
