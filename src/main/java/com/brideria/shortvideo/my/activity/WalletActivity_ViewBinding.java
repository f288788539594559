/*
 * Looks up the wallet screen's views in a given root view and stores them in the activity's
 * fields. Clicks on six of these views all go to the activity's single onViewClicked handler,
 * which receives the clicked view. The clickable views are also kept in this object's own fields,
 * because unbind needs them to remove the listeners after the activity's fields are cleared. The
 * constructor does all the binding, and unbind undoes it and may run only once.
 */
package com.brideria.shortvideo.my.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brideria.shortvideo.R;

public class WalletActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value marks the binding as already cleared.
   */
  private WalletActivity target;

  /**
   * Each *ClickView field holds the same view as its activity field, kept separately so unbind can
   * still remove its listener.
   */
  private View tvDetailsClickView;

  private View imgBackClickView;

  private View tvCashWithdrawalClickView;

  private View tvDetailsBanlanceClickView;

  private View tvDetailsLightClickView;

  private View tvDetailsNbClickView;

  /**
   * Searches the window's decor view, so every id below must be somewhere in the activity's
   * content.
   */
  public WalletActivity_ViewBinding(WalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WalletActivity_ViewBinding(final WalletActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is absent, so a layout without
    // tv_details stops binding here instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.tv_details, "field 'tvDetails' and method 'onViewClicked'");
    target.tvDetails = Utils.castView(view, R.id.tv_details, "field 'tvDetails'", TextView.class);
    tvDetailsClickView = view;
    // The debouncing listener drops a rapid repeat click. Every bound view calls the same handler
    // with itself as the argument, so the activity tells the views apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are found and cast in one call and get no listener or saved reference.
    target.tvMyBalance = Utils.findRequiredViewAsType(source, R.id.tv_my_balance, "field 'tvMyBalance'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cash_withdrawal, "field 'tvCashWithdrawal' and method 'onViewClicked'");
    target.tvCashWithdrawal = Utils.castView(view, R.id.tv_cash_withdrawal, "field 'tvCashWithdrawal'", TextView.class);
    tvCashWithdrawalClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_details_banlance, "field 'tvDetailsBanlance' and method 'onViewClicked'");
    target.tvDetailsBanlance = Utils.castView(view, R.id.tv_details_banlance, "field 'tvDetailsBanlance'", TextView.class);
    tvDetailsBanlanceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMyLight = Utils.findRequiredViewAsType(source, R.id.tv_my_light, "field 'tvMyLight'", TextView.class);
    target.tvLight = Utils.findRequiredViewAsType(source, R.id.tv_light, "field 'tvLight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_details_light, "field 'tvDetailsLight' and method 'onViewClicked'");
    target.tvDetailsLight = Utils.castView(view, R.id.tv_details_light, "field 'tvDetailsLight'", TextView.class);
    tvDetailsLightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMyNb = Utils.findRequiredViewAsType(source, R.id.tv_my_nb, "field 'tvMyNb'", TextView.class);
    target.tvNb = Utils.findRequiredViewAsType(source, R.id.tv_nb, "field 'tvNb'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_details_nb, "field 'tvDetailsNb' and method 'onViewClicked'");
    target.tvDetailsNb = Utils.castView(view, R.id.tv_details_nb, "field 'tvDetailsNb'", TextView.class);
    tvDetailsNbClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WalletActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDetails = null;
    target.imgBack = null;
    target.tvMyBalance = null;
    target.tvPrice = null;
    target.tvCashWithdrawal = null;
    target.tvDetailsBanlance = null;
    target.tvMyLight = null;
    target.tvLight = null;
    target.tvDetailsLight = null;
    target.tvMyNb = null;
    target.tvNb = null;
    target.tvDetailsNb = null;

    // Listeners are removed through the saved views because the activity's fields were set to null
    // just above.
    tvDetailsClickView.setOnClickListener(null);
    tvDetailsClickView = null;
    imgBackClickView.setOnClickListener(null);
    imgBackClickView = null;
    tvCashWithdrawalClickView.setOnClickListener(null);
    tvCashWithdrawalClickView = null;
    tvDetailsBanlanceClickView.setOnClickListener(null);
    tvDetailsBanlanceClickView = null;
    tvDetailsLightClickView.setOnClickListener(null);
    tvDetailsLightClickView = null;
    tvDetailsNbClickView.setOnClickListener(null);
    tvDetailsNbClickView = null;
  }
}
