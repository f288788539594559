/*
 * Wires RegisterActivity's annotated fields and click handler to the views of its layout, and
 * undoes that wiring on request. The constructor looks up each view by id under a root view and
 * assigns it to the matching activity field. For the four clickable ids it also attaches a
 * debouncing listener that forwards to onViewClicked. Those four views are kept here so that
 * unbind can detach their listeners after clearing every activity field.
 */
package com.brideria.shortvideo.login.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.brideria.shortvideo.R;
import com.brideria.shortvideo.common.widget.DelEditText;
import com.brideria.shortvideo.common.widget.PwdEditText;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private RegisterActivity target;

  /**
   * Kept only so that unbind can remove the click listeners set in the constructor.
   */
  private View imgBackView;
  private View tvGetcodeView;
  private View buttonSubmitView;
  private View tvRuleView;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the root, so lookups cover the content set by
    // setContentView, which must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent, so a layout missing any of these views fails
    // at bind time rather than later as a null field. The description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // The debouncing listener drops further clicks until the main thread re-enables it, so a quick
    // double tap triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that are not clickable go through findRequiredViewAsType, which does the lookup and
    // the type cast in one call.
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.tvWelcomeBack = Utils.findRequiredViewAsType(source, R.id.tv_welcome_back, "field 'tvWelcomeBack'", TextView.class);
    target.etAccounts = Utils.findRequiredViewAsType(source, R.id.et_accounts, "field 'etAccounts'", DelEditText.class);
    target.accountsTextinputCounter = Utils.findRequiredViewAsType(source, R.id.accounts_textinput_counter, "field 'accountsTextinputCounter'", TextInputLayout.class);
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
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", PwdEditText.class);
    target.pwdTextinputCounter = Utils.findRequiredViewAsType(source, R.id.pwd_textinput_counter, "field 'pwdTextinputCounter'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.button_submit, "field 'buttonSubmit' and method 'onViewClicked'");
    target.buttonSubmit = Utils.castView(view, R.id.button_submit, "field 'buttonSubmit'", AppCompatButton.class);
    buttonSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", AppCompatEditText.class);
    target.rlCode = Utils.findRequiredViewAsType(source, R.id.rl_code, "field 'rlCode'", RelativeLayout.class);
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
    target.inviteCodePwd = Utils.findRequiredViewAsType(source, R.id.invite_code_pwd, "field 'inviteCodePwd'", DelEditText.class);
    target.inviteCodeTextinputCounter = Utils.findRequiredViewAsType(source, R.id.invite_code_textinput_counter, "field 'inviteCodeTextinputCounter'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind is rejected with IllegalStateException instead of failing on the cleared
    // fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvLogin = null;
    target.tvWelcomeBack = null;
    target.etAccounts = null;
    target.accountsTextinputCounter = null;
    target.codeTextinputCounter = null;
    target.tvGetcode = null;
    target.etPwd = null;
    target.pwdTextinputCounter = null;
    target.buttonSubmit = null;
    target.etCode = null;
    target.rlCode = null;
    target.checkbox = null;
    target.tvRule = null;
    target.inviteCodePwd = null;
    target.inviteCodeTextinputCounter = null;

    // Detaching the listeners means the views no longer reference this binding or, through it, the
    // activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvGetcodeView.setOnClickListener(null);
    tvGetcodeView = null;
    buttonSubmitView.setOnClickListener(null);
    buttonSubmitView = null;
    tvRuleView.setOnClickListener(null);
    tvRuleView = null;
  }
}
