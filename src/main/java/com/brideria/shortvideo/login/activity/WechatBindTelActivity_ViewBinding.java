/*
 * Connects the views of WechatBindTelActivity to its fields and routes their clicks to
 * onViewClicked. The constructor looks up each view in source by id, casts it to its field's type
 * and assigns it. Five of the views also get a click listener and are kept in fields of their own
 * so unbind can detach those listeners. unbind then clears the target's fields and listeners, and
 * it can succeed only once per binding.
 */
package com.brideria.shortvideo.login.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.brideria.shortvideo.R;
import com.brideria.shortvideo.common.widget.DelEditText;

public class WechatBindTelActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private WechatBindTelActivity target;

  private View imgBackView;
  private View tvLoginView;
  private View etAccountsView;
  private View tvGetcodeView;
  private View buttonSubmitView;

  public WechatBindTelActivity_ViewBinding(WechatBindTelActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public WechatBindTelActivity_ViewBinding(final WechatBindTelActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field and method when source has no view with this id.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // Clicks go through ButterKnife's debouncing listener, so near-simultaneous clicks on bound
    // views reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click binding are found and cast in a single step and need no listener field.
    target.tvWelcomeBack = Utils.findRequiredViewAsType(source, R.id.tv_welcome_back, "field 'tvWelcomeBack'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_accounts, "field 'etAccounts' and method 'onViewClicked'");
    target.etAccounts = Utils.castView(view, R.id.et_accounts, "field 'etAccounts'", DelEditText.class);
    etAccountsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.accountsTextinputCounter = Utils.findRequiredViewAsType(source, R.id.accounts_textinput_counter, "field 'accountsTextinputCounter'", TextInputLayout.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", AppCompatEditText.class);
    target.codeTextinputCounter = Utils.findRequiredViewAsType(source, R.id.code_textinput_counter, "field 'codeTextinputCounter'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_getcode, "field 'tvGetcode' and method 'onViewClicked'");
    target.tvGetcode = Utils.castView(view, R.id.tv_getcode, "field 'tvGetcode'", TextView.class);
    tvGetcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlCode = Utils.findRequiredViewAsType(source, R.id.rl_code, "field 'rlCode'", RelativeLayout.class);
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
    WechatBindTelActivity target = this.target;
    // Guards against a second unbind on the same instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the remaining work, so any later call hits the guard above.
    this.target = null;

    target.imgBack = null;
    target.tvLogin = null;
    target.tvWelcomeBack = null;
    target.etAccounts = null;
    target.accountsTextinputCounter = null;
    target.etCode = null;
    target.codeTextinputCounter = null;
    target.tvGetcode = null;
    target.rlCode = null;
    target.buttonSubmit = null;

    // Detaching each listener removes the views' reference to the target through the anonymous
    // listener.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    etAccountsView.setOnClickListener(null);
    etAccountsView = null;
    tvGetcodeView.setOnClickListener(null);
    tvGetcodeView = null;
    buttonSubmitView.setOnClickListener(null);
    buttonSubmitView = null;
  }
}
