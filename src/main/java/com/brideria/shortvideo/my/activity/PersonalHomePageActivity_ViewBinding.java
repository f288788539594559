/*
 * Connects PersonalHomePageActivity's annotated fields and its onViewClicked handler to the views
 * under a given root. The constructor looks up each id under source, casts the view to the field's
 * type and stores it on the target. For the back and location views it also attaches a debouncing
 * listener that forwards to onViewClicked. unbind undoes this: it nulls every bound field, removes
 * the two listeners and drops the target, and it can succeed only once.
 */
package com.brideria.shortvideo.my.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brideria.shortvideo.R;
import com.brideria.shortvideo.common.widget.GridViewForScrollView;
import com.brideria.shortvideo.common.widget.NiceImageView;
import com.brideria.shortvideo.common.widget.SmartScrollView;

public class PersonalHomePageActivity_ViewBinding implements Unbinder {
  private PersonalHomePageActivity target;

  private View imgBackClickView;

  private View tvLocationClickView;

  /**
   * Uses the activity's decor view as the root, so every id is searched across the whole window.
   */
  @UiThread
  public PersonalHomePageActivity_ViewBinding(PersonalHomePageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalHomePageActivity_ViewBinding(final PersonalHomePageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing under source or the view has a
    // different type. A layout change therefore fails here at bind time.
    target.imgTop = Utils.findRequiredViewAsType(source, R.id.img_top, "field 'imgTop'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    // Kept so that unbind can remove the listener from this exact view.
    imgBackClickView = view;
    // ButterKnife's debouncing listener ignores a repeat click that arrives before it re-enables,
    // then calls the same onViewClicked as the location view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.imgHeader = Utils.findRequiredViewAsType(source, R.id.img_header, "field 'imgHeader'", NiceImageView.class);
    target.imgVip = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'imgVip'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvWx = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'tvWx'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_location, "field 'tvLocation' and method 'onViewClicked'");
    target.tvLocation = Utils.castView(view, R.id.tv_location, "field 'tvLocation'", TextView.class);
    tvLocationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvWorksNumber = Utils.findRequiredViewAsType(source, R.id.tv_works_number, "field 'tvWorksNumber'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", GridViewForScrollView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", SmartScrollView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.tvVipTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'tvVipTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalHomePageActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgTop = null;
    target.imgBack = null;
    target.imgHeader = null;
    target.imgVip = null;
    target.tvNickname = null;
    target.tvWx = null;
    target.tvSign = null;
    target.tvLocation = null;
    target.tvWorksNumber = null;
    target.gridView = null;
    target.tvEmpty = null;
    target.scrollView = null;
    target.refreshLayout = null;
    target.tvVipTime = null;

    // Listeners are removed through the saved views rather than through target, whose fields were
    // already nulled above.
    imgBackClickView.setOnClickListener(null);
    imgBackClickView = null;
    tvLocationClickView.setOnClickListener(null);
    tvLocationClickView = null;
  }
}
