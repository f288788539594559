/*
 * Connects LoginActivity's annotated fields and its click handler to views in a layout. The
 * constructor looks up each id in the source view and assigns the result to the matching activity
 * field. For the five clickable ids it also keeps the view and installs a
 * DebouncingOnClickListener that calls onViewClicked. unbind reverses this by clearing the fields,
 * removing those listeners and dropping the kept views.
 */
package com.brideria.shortvideo.login.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.brideria.shortvideo.R;
import com.brideria.shortvideo.common.widget.DelEditText;
import com.brideria.shortvideo.common.widget.PwdEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind. A null value marks the bindings as already
   * cleared.
   */
  private LoginActivity target;

  /**
   * These five views are kept only so unbind can remove the click listeners installed on them.
   */
  private View tvRegisterView;
  private View tvResetView;
  private View buttonSubmitView;
  private View imgBackView;
  private View tvWechatLoginView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // When only the activity is given, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing from the
    // source or the view has another type, so a mismatched layout fails at bind time.
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.tvWelcomeBack = Utils.findRequiredViewAsType(source, R.id.tv_welcome_back, "field 'tvWelcomeBack'", TextView.class);
    target.accountsTextinputCounter = Utils.findRequiredViewAsType(source, R.id.accounts_textinput_counter, "field 'accountsTextinputCounter'", TextInputLayout.class);
    target.pwdTextinputCounter = Utils.findRequiredViewAsType(source, R.id.pwd_textinput_counter, "field 'pwdTextinputCounter'", TextInputLayout.class);
    View view;
    // For clickable views the view is found first and cast separately, so the same view object is
    // stored both in the field and for later listener removal.
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onViewClicked'");
    target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
    tvRegisterView = view;
    // Clicks on all five ids go to the single onViewClicked method, which tells them apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset, "field 'tvReset' and method 'onViewClicked'");
    target.tvReset = Utils.castView(view, R.id.tv_reset, "field 'tvReset'", TextView.class);
    tvResetView = view;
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
    target.etAccounts = Utils.findRequiredViewAsType(source, R.id.et_accounts, "field 'etAccounts'", DelEditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", PwdEditText.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wechat_login, "field 'tvWechatLogin' and method 'onViewClicked'");
    target.tvWechatLogin = Utils.castView(view, R.id.tv_wechat_login, "field 'tvWechatLogin'", TextView.class);
    tvWechatLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLogin = null;
    target.tvWelcomeBack = null;
    target.accountsTextinputCounter = null;
    target.pwdTextinputCounter = null;
    target.tvRegister = null;
    target.tvReset = null;
    target.buttonSubmit = null;
    target.etAccounts = null;
    target.etPwd = null;
    target.imgBack = null;
    target.tvWechatLogin = null;

    // The listeners are removed so the views no longer hold a reference back to the activity
    // through the captured target.
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    tvResetView.setOnClickListener(null);
    tvResetView = null;
    buttonSubmitView.setOnClickListener(null);
    buttonSubmitView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvWechatLoginView.setOnClickListener(null);
    tvWechatLoginView = null;
  }
}
