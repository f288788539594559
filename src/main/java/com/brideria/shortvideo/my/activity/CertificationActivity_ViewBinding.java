/*
 * Connects CertificationActivity's annotated fields to the views in its layout and routes clicks
 * to onViewClicked. The constructor looks up every view by id and casts it to the field's type.
 * For the five clickable views it keeps a reference and attaches a debouncing listener that
 * forwards the clicked view. unbind reverses this: it clears the activity's fields, detaches the
 * five listeners and drops the target, so a second call throws. The activity obtains it through
 * ButterKnife.bind in onCreate.
 */
package com.brideria.shortvideo.my.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brideria.shortvideo.R;

public class CertificationActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private CertificationActivity target;

  /**
   * These five view fields keep the clickable views so that unbind can still remove their
   * listeners after the activity's fields are nulled.
   */
  private View view7f090155;

  private View view7f090154;

  private View view7f09015b;

  private View view7f090392;

  private View view7f09037e;

  /**
   * Uses the window's decor view as the root, so the content view must already be set. onCreate
   * calls ButterKnife.bind after setContentView.
   */
  public CertificationActivity_ViewBinding(CertificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView and findRequiredViewAsType throw when an id is absent from source. A layout
   * missing any of these views therefore fails here rather than on first use.
   */
  public CertificationActivity_ViewBinding(final CertificationActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method, for the library's error message if lookup
    // or casting fails.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view7f090155 = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession. doClick then hands
    // the view to onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etRealName = Utils.findRequiredViewAsType(source, R.id.et_real_name, "field 'etRealName'", EditText.class);
    target.llName = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'llName'", LinearLayout.class);
    target.etId = Utils.findRequiredViewAsType(source, R.id.et_id, "field 'etId'", EditText.class);
    target.llId = Utils.findRequiredViewAsType(source, R.id.ll_id, "field 'llId'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_b, "field 'imgB' and method 'onViewClicked'");
    target.imgB = Utils.castView(view, R.id.img_b, "field 'imgB'", ImageView.class);
    view7f090154 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_f, "field 'imgF' and method 'onViewClicked'");
    target.imgF = Utils.castView(view, R.id.img_f, "field 'imgF'", ImageView.class);
    view7f09015b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", Button.class);
    view7f090392 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutSubmit = Utils.findRequiredViewAsType(source, R.id.layout_submit, "field 'layoutSubmit'", ConstraintLayout.class);
    target.imgSuccess = Utils.findRequiredViewAsType(source, R.id.img_success, "field 'imgSuccess'", ImageView.class);
    target.tvTipSuccess = Utils.findRequiredViewAsType(source, R.id.tv_tip_success, "field 'tvTipSuccess'", TextView.class);
    target.tvRealNameSuccess = Utils.findRequiredViewAsType(source, R.id.tv_real_name_success, "field 'tvRealNameSuccess'", TextView.class);
    target.llNameSuccess = Utils.findRequiredViewAsType(source, R.id.ll_name_success, "field 'llNameSuccess'", LinearLayout.class);
    target.tvIdSuccess = Utils.findRequiredViewAsType(source, R.id.tv_id_success, "field 'tvIdSuccess'", TextView.class);
    target.llIdSuccess = Utils.findRequiredViewAsType(source, R.id.ll_id_success, "field 'llIdSuccess'", LinearLayout.class);
    target.layoutSuccess = Utils.findRequiredViewAsType(source, R.id.layout_success, "field 'layoutSuccess'", ConstraintLayout.class);
    target.imgRetry = Utils.findRequiredViewAsType(source, R.id.img_retry, "field 'imgRetry'", ImageView.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    // tv_retry is cast to TextView and tv_submit to Button, matching the field types. castView
    // fails if the layout's view has another type.
    view = Utils.findRequiredView(source, R.id.tv_retry, "field 'tvRetry' and method 'onViewClicked'");
    target.tvRetry = Utils.castView(view, R.id.tv_retry, "field 'tvRetry'", TextView.class);
    view7f09037e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutRetry = Utils.findRequiredViewAsType(source, R.id.layout_retry, "field 'layoutRetry'", ConstraintLayout.class);
    target.imgWait = Utils.findRequiredViewAsType(source, R.id.img_wait, "field 'imgWait'", ImageView.class);
    target.tvTip1 = Utils.findRequiredViewAsType(source, R.id.tv_tip1, "field 'tvTip1'", TextView.class);
    target.tvTip2 = Utils.findRequiredViewAsType(source, R.id.tv_tip2, "field 'tvTip2'", TextView.class);
    target.tvTip3 = Utils.findRequiredViewAsType(source, R.id.tv_tip3, "field 'tvTip3'", TextView.class);
    target.layoutWait = Utils.findRequiredViewAsType(source, R.id.layout_wait, "field 'layoutWait'", ConstraintLayout.class);
    target.tvReason2 = Utils.findRequiredViewAsType(source, R.id.tv_reason2, "field 'tvReason2'", TextView.class);
  }

  @Override
  public void unbind() {
    // target is read into a local before the field is nulled, so the activity's fields can still
    // be cleared through it.
    CertificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.etRealName = null;
    target.llName = null;
    target.etId = null;
    target.llId = null;
    target.imgB = null;
    target.imgF = null;
    target.tvTip = null;
    target.tvSubmit = null;
    target.layoutSubmit = null;
    target.imgSuccess = null;
    target.tvTipSuccess = null;
    target.tvRealNameSuccess = null;
    target.llNameSuccess = null;
    target.tvIdSuccess = null;
    target.llIdSuccess = null;
    target.layoutSuccess = null;
    target.imgRetry = null;
    target.tvReason = null;
    target.tvRetry = null;
    target.layoutRetry = null;
    target.imgWait = null;
    target.tvTip1 = null;
    target.tvTip2 = null;
    target.tvTip3 = null;
    target.layoutWait = null;
    target.tvReason2 = null;

    // Listeners are removed through the saved views, because the activity fields pointing at them
    // are already null.
    view7f090155.setOnClickListener(null);
    view7f090155 = null;
    view7f090154.setOnClickListener(null);
    view7f090154 = null;
    view7f09015b.setOnClickListener(null);
    view7f09015b = null;
    view7f090392.setOnClickListener(null);
    view7f090392 = null;
    view7f09037e.setOnClickListener(null);
    view7f09037e = null;
  }
}
