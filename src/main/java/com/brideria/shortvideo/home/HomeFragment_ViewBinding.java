/*
 * Looks up each of the home fragment's required views by id, assigns them to its fields, and hooks
 * two of them to its click handler. unbind reverses all of this and may run only once.
 */
package com.brideria.shortvideo.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brideria.shortvideo.R;
import com.brideria.shortvideo.common.widget.NiceImageView;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

/**
 * Binds HomeFragment's views and sends clicks on img_search and img_step to onViewClicked.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View imgSearchView;

  private View imgStepView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the given description when the id is missing, so the layout
    // must contain all six views.
    target.verticalViewPager = Utils.findRequiredViewAsType(source, R.id.vertical_view_pager, "field 'verticalViewPager'", VerticalViewPager.class);
    view = Utils.findRequiredView(source, R.id.img_search, "field 'imgSearch' and method 'onViewClicked'");
    target.imgSearch = Utils.castView(view, R.id.img_search, "field 'imgSearch'", ImageView.class);
    // The search view is kept here so that unbind can detach its click listener after the fragment
    // field is nulled.
    imgSearchView = view;
    // Clicks go through a debouncing listener that ignores repeated taps in quick succession
    // before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.classificationRecyclerview = Utils.findRequiredViewAsType(source, R.id.classification_recyclerview, "field 'classificationRecyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_step, "field 'imgStep' and method 'onViewClicked'");
    target.imgStep = Utils.castView(view, R.id.img_step, "field 'imgStep'", NiceImageView.class);
    imgStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both views share onViewClicked, which must tell them apart by the view it receives.
        target.onViewClicked(p0);
      }
    });
    target.imgRedPacket = Utils.findRequiredViewAsType(source, R.id.img_red_packet, "field 'imgRedPacket'", ImageView.class);
    target.tvNb = Utils.findRequiredViewAsType(source, R.id.tv_nb, "field 'tvNb'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws, since the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the fields and listeners means the binding holds no reference to the fragment or its
    // views afterward.
    this.target = null;

    target.verticalViewPager = null;
    target.imgSearch = null;
    target.classificationRecyclerview = null;
    target.imgStep = null;
    target.imgRedPacket = null;
    target.tvNb = null;

    imgSearchView.setOnClickListener(null);
    imgSearchView = null;
    imgStepView.setOnClickListener(null);
    imgStepView = null;
  }
}
