/*
 * Has only the two-argument constructor, so the caller must pass the fragment's inflated root
 * view. It fills fifteen fields of MyFragment from that root and adds debounced click listeners to
 * five of them. unbind nulls all fifteen fields and removes all five listeners, and throws if
 * called a second time.
 */
package com.brideria.shortvideo.my;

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

/**
 * Binds MyFragment's views and sends clicks on img_more, img_header, tv_location, img_top and
 * tv_edit to onViewClicked.
 */
public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind call is detected.
   */
  private MyFragment target;

  /**
   * Held only so that unbind can remove the listener; the same applies to the four view fields
   * below.
   */
  private View imgMoreView;

  private View imgHeaderView;

  private View tvLocationView;

  private View imgTopView;

  private View tvEditView;

  /**
   * Must run on the main thread, since it reads views and sets their listeners.
   */
  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the root has no img_more; the description names the field and method in the error.
    view = Utils.findRequiredView(source, R.id.img_more, "field 'imgMore' and method 'onViewClicked'");
    target.imgMore = Utils.castView(view, R.id.img_more, "field 'imgMore'", ImageView.class);
    imgMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The fragment's @OnClick names this id by its number (img_header is pinned to it).
    view = Utils.findRequiredView(source, R.id.img_header, "field 'imgHeader' and method 'onViewClicked'");
    // Cast to NiceImageView, so the view with img_header must be that class or a subclass.
    target.imgHeader = Utils.castView(view, R.id.img_header, "field 'imgHeader'", NiceImageView.class);
    imgHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that are not clicked are found and cast in one call, with no raw view kept.
    target.imgVip = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'imgVip'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvWx = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'tvWx'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_location, "field 'tvLocation' and method 'onViewClicked'");
    target.tvLocation = Utils.castView(view, R.id.tv_location, "field 'tvLocation'", TextView.class);
    tvLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_top, "field 'imgTop' and method 'onViewClicked'");
    target.imgTop = Utils.castView(view, R.id.img_top, "field 'imgTop'", ImageView.class);
    imgTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", GridViewForScrollView.class);
    // The field name rlEmpty and the id tv_empty differ, so renaming either the field or the
    // layout id means editing this line.
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'rlEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onViewClicked'");
    target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    tvEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // If the view with refresh_layout is not a SwipeRefreshLayout, the cast throws here and not
    // later in use.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // This id is camel-case, unlike the others, so it must match the layout exactly as written.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", SmartScrollView.class);
    target.tvVipTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'tvVipTime'", TextView.class);
    target.tvWorksNumber = Utils.findRequiredViewAsType(source, R.id.tv_works_number, "field 'tvWorksNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // A second call throws instead of nulling fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so that the fragment keeps no views after unbind.
    target.imgMore = null;
    target.imgHeader = null;
    target.imgVip = null;
    target.tvNickname = null;
    target.tvWx = null;
    target.tvSign = null;
    target.tvLocation = null;
    target.imgTop = null;
    target.gridView = null;
    target.rlEmpty = null;
    target.tvEdit = null;
    target.refreshLayout = null;
    target.scrollView = null;
    target.tvVipTime = null;
    target.tvWorksNumber = null;

    // Each listener is removed before its view reference is dropped, so the views stop pointing
    // back at the fragment.
    imgMoreView.setOnClickListener(null);
    imgMoreView = null;
    imgHeaderView.setOnClickListener(null);
    imgHeaderView = null;
    tvLocationView.setOnClickListener(null);
    tvLocationView = null;
    imgTopView.setOnClickListener(null);
    imgTopView = null;
    tvEditView.setOnClickListener(null);
    tvEditView = null;
  }
}
