/*
 * Connects ResetPWDToastActivity's two fields to their views and routes both clicks through a
 * debouncing listener to onViewClicked. The same two views are kept so that unbind can clear the
 * activity's fields and then detach the listeners.
 */
package com.brideria.shortvideo.login.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brideria.shortvideo.R;

public class ResetPWDToastActivity_ViewBinding implements Unbinder {
  private ResetPWDToastActivity target;

  private View imgBackView;
  private View llFoundPwdView;

  public ResetPWDToastActivity_ViewBinding(ResetPWDToastActivity target) {
    // The decor view is the root, so setContentView must already have run for the ids to be found.
    this(target, target.getWindow().getDecorView());
  }

  public ResetPWDToastActivity_ViewBinding(final ResetPWDToastActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing from the layout, so a broken layout fails at bind
    // time.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_found_pwd, "field 'llFoundPwd' and method 'onViewClicked'");
    target.llFoundPwd = Utils.castView(view, R.id.ll_found_pwd, "field 'llFoundPwd'", LinearLayout.class);
    llFoundPwdView = view;
    // Repeated taps are dropped until the main thread re-enables the listener, so one quick double
    // tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ResetPWDToastActivity target = this.target;
    // A second unbind is rejected with IllegalStateException instead of failing on the cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.llFoundPwd = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
    llFoundPwdView.setOnClickListener(null);
    llFoundPwdView = null;
  }
}
