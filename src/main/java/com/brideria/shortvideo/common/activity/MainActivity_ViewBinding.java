/*
 * Wires MainActivity's bound fields and its click handling. The constructor looks up each view by
 * id under the given root, casts it to the field's type and stores it on the activity. It attaches
 * a debouncing listener to the four tab containers and the centre image, so every click reaches
 * onViewClicked with the clicked view. Those five clickable views are also kept here so unbind can
 * detach their listeners. unbind may run once: it clears the activity's fields and listeners and
 * marks the binding as cleared.
 */
package com.brideria.shortvideo.common.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brideria.shortvideo.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, so a second unbind sees null and throws.
   */
  private MainActivity target;

  /**
   * Kept only so unbind can remove their click listeners.
   */
  private View tab1View;
  private View tab2View;
  private View tab3View;
  private View tab4View;
  private View tab5View;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field name when the id is missing or the view
    // has another type, so layout mismatches surface at bind time.
    target.flMainLayout = Utils.findRequiredViewAsType(source, R.id.fl_main_layout, "field 'flMainLayout'", FrameLayout.class);
    target.tvMainTxtTab1 = Utils.findRequiredViewAsType(source, R.id.tv_main_txt_tab1, "field 'tvMainTxtTab1'", TextView.class);
    // One lookup serves both the field and the click handler, and the description names both for
    // the error message.
    view = Utils.findRequiredView(source, R.id.ll_main_btn_tab1, "field 'llMainBtnTab1' and method 'onViewClicked'");
    target.llMainBtnTab1 = Utils.castView(view, R.id.ll_main_btn_tab1, "field 'llMainBtnTab1'", RelativeLayout.class);
    tab1View = view;
    // DebouncingOnClickListener drops clicks that follow too closely on an earlier one, so a fast
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvMainTxtTab2 = Utils.findRequiredViewAsType(source, R.id.tv_main_txt_tab2, "field 'tvMainTxtTab2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_main_btn_tab2, "field 'llMainBtnTab2' and method 'onViewClicked'");
    target.llMainBtnTab2 = Utils.castView(view, R.id.ll_main_btn_tab2, "field 'llMainBtnTab2'", RelativeLayout.class);
    tab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_main_img_tab3, "field 'ivMainImgTab3' and method 'onViewClicked'");
    target.ivMainImgTab3 = Utils.castView(view, R.id.iv_main_img_tab3, "field 'ivMainImgTab3'", ImageView.class);
    tab3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvMainTxtTab4 = Utils.findRequiredViewAsType(source, R.id.tv_main_txt_tab4, "field 'tvMainTxtTab4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_main_btn_tab4, "field 'llMainBtnTab4' and method 'onViewClicked'");
    target.llMainBtnTab4 = Utils.castView(view, R.id.ll_main_btn_tab4, "field 'llMainBtnTab4'", RelativeLayout.class);
    tab4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvMainTxtTab5 = Utils.findRequiredViewAsType(source, R.id.tv_main_txt_tab5, "field 'tvMainTxtTab5'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_main_btn_tab5, "field 'llMainBtnTab5' and method 'onViewClicked'");
    target.llMainBtnTab5 = Utils.castView(view, R.id.ll_main_btn_tab5, "field 'llMainBtnTab5'", RelativeLayout.class);
    tab5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llMainTabs = Utils.findRequiredViewAsType(source, R.id.ll_main_tabs, "field 'llMainTabs'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flMainLayout = null;
    target.tvMainTxtTab1 = null;
    target.llMainBtnTab1 = null;
    target.tvMainTxtTab2 = null;
    target.llMainBtnTab2 = null;
    target.ivMainImgTab3 = null;
    target.tvMainTxtTab4 = null;
    target.llMainBtnTab4 = null;
    target.tvMainTxtTab5 = null;
    target.llMainBtnTab5 = null;
    target.llMainTabs = null;

    // Detaching the listeners stops clicks from reaching an activity whose fields are now null.
    tab1View.setOnClickListener(null);
    tab1View = null;
    tab2View.setOnClickListener(null);
    tab2View = null;
    tab3View.setOnClickListener(null);
    tab3View = null;
    tab4View.setOnClickListener(null);
    tab4View = null;
    tab5View.setOnClickListener(null);
    tab5View = null;
  }
}
