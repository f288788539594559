/*
 * Copies three views out of the activity's view tree into its fields when constructed, and sets
 * those fields back to null in unbind. Binding must happen after the activity's layout is set,
 * since every lookup is required.
 */
package com.brideria.shortvideo.my.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brideria.shortvideo.R;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

/**
 * Binds SearchVideoPageActivity's red packet views and its vertical pager; no click handlers.
 */
public class SearchVideoPageActivity_ViewBinding implements Unbinder {
  private SearchVideoPageActivity target;

  @UiThread
  public SearchVideoPageActivity_ViewBinding(SearchVideoPageActivity target) {
    // Without an explicit source view, it searches the whole window, starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchVideoPageActivity_ViewBinding(SearchVideoPageActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view is not of
    // the given type.
    target.tvNb = Utils.findRequiredViewAsType(source, R.id.tv_nb, "field 'tvNb'", TextView.class);
    target.imgRedPacket = Utils.findRequiredViewAsType(source, R.id.img_red_packet, "field 'imgRedPacket'", ImageView.class);
    target.verticalViewPager = Utils.findRequiredViewAsType(source, R.id.vertical_view_pager, "field 'verticalViewPager'", VerticalViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchVideoPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call fail at the check above.
    this.target = null;

    target.tvNb = null;
    target.imgRedPacket = null;
    target.verticalViewPager = null;
  }
}
