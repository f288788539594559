/*
 * Each constructor finds every view under a root view and stores it in a field of the activity,
 * and adds debounced click listeners to the clickable ones. unbind reverses both and may run only
 * once.
 */
package com.brideria.shortvideo.login.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.brideria.shortvideo.R;
import com.brideria.shortvideo.common.widget.DelEditText;
import com.brideria.shortvideo.common.widget.PwdEditText;

/**
 * Binds WechatinviteCodeActivity's views and sends clicks on img_back, tv_rule and button_submit
 * to onViewClicked.
 */
public class WechatinviteCodeActivity_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind; a second unbind call finds it null and throws.
   */
  private WechatinviteCodeActivity target;

  /**
   * The clickable views are also held here, but only so that unbind can remove their listeners.
   */
  private View imgBackView;
  private View tvRuleView;
  private View buttonSubmitView;

  public WechatinviteCodeActivity_ViewBinding(WechatinviteCodeActivity target) {
    // The decor view is the root of the whole window, so the lookups cover all of the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public WechatinviteCodeActivity_ViewBinding(final WechatinviteCodeActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredView throws if the id is absent, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // Butter Knife's debouncing listener ignores further clicks on any bound view until a reset
    // posted to the main thread runs, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that are not clicked use the combined find-and-cast helper, since no listener needs
    // the raw view.
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.tvWelcomeBack = Utils.findRequiredViewAsType(source, R.id.tv_welcome_back, "field 'tvWelcomeBack'", TextView.class);
    // Typed as DelEditText, so the layout element with this id must be that class or a subclass,
    // or castView throws.
    target.inviteCodePwd = Utils.findRequiredViewAsType(source, R.id.invite_code_pwd, "field 'inviteCodePwd'", DelEditText.class);
    target.inviteCodeTextinputCounter = Utils.findRequiredViewAsType(source, R.id.invite_code_textinput_counter, "field 'inviteCodeTextinputCounter'", TextInputLayout.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", PwdEditText.class);
    target.pwdTextinputCounter = Utils.findRequiredViewAsType(source, R.id.pwd_textinput_counter, "field 'pwdTextinputCounter'", TextInputLayout.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_rule, "field 'tvRule' and method 'onViewClicked'");
    target.tvRule = Utils.castView(view, R.id.tv_rule, "field 'tvRule'", TextView.class);
    tvRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_submit, "field 'buttonSubmit' and method 'onViewClicked'");
    target.buttonSubmit = Utils.castView(view, R.id.button_submit, "field 'buttonSubmit'", AppCompatButton.class);
    buttonSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WechatinviteCodeActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity keeps no view references after unbind.
    target.imgBack = null;
    target.tvLogin = null;
    target.tvWelcomeBack = null;
    target.inviteCodePwd = null;
    target.inviteCodeTextinputCounter = null;
    target.etPwd = null;
    target.pwdTextinputCounter = null;
    target.checkbox = null;
    target.tvRule = null;
    target.buttonSubmit = null;

    // Removes each listener; every one of them holds a reference to the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvRuleView.setOnClickListener(null);
    tvRuleView = null;
    buttonSubmitView.setOnClickListener(null);
    buttonSubmitView = null;
  }
}
