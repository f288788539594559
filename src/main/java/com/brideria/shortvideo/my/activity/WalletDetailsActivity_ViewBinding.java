/*
 * Binds the detail screen's back button, list view and refresh layout from a root view into the
 * activity. Back-button clicks go to the activity's no-argument onViewClicked. The back button is
 * also kept in its own field so unbind can remove its listener after the activity's fields are
 * cleared, and unbind throws if called a second time.
 */
package com.brideria.shortvideo.my.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brideria.shortvideo.R;
import com.brideria.shortvideo.common.widget.LoadMoreListView;

public class WalletDetailsActivity_ViewBinding implements Unbinder {
  private WalletDetailsActivity target;

  private View imgBackClickView;

  /**
   * Searches the window's decor view, so the ids must be in the activity's content.
   */
  public WalletDetailsActivity_ViewBinding(WalletDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WalletDetailsActivity_ViewBinding(final WalletDetailsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no argument, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", LoadMoreListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    WalletDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.listView = null;
    target.refreshLayout = null;

    imgBackClickView.setOnClickListener(null);
    imgBackClickView = null;
  }
}
