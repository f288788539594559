/*
 * Binds imgRedPacket, tvNb and verticalViewPager of PersonalVideoPageActivity by id when
 * constructed, and fails if an id is missing or the view has another type. unbind clears those
 * three fields, and a second call throws. No click listeners are attached.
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

public class PersonalVideoPageActivity_ViewBinding implements Unbinder {
  private PersonalVideoPageActivity target;

  @UiThread
  public PersonalVideoPageActivity_ViewBinding(PersonalVideoPageActivity target) {
    // The one-argument form roots every lookup at the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalVideoPageActivity_ViewBinding(PersonalVideoPageActivity target, View source) {
    this.target = target;

    target.imgRedPacket = Utils.findRequiredViewAsType(source, R.id.img_red_packet, "field 'imgRedPacket'", ImageView.class);
    target.tvNb = Utils.findRequiredViewAsType(source, R.id.tv_nb, "field 'tvNb'", TextView.class);
    target.verticalViewPager = Utils.findRequiredViewAsType(source, R.id.vertical_view_pager, "field 'verticalViewPager'", VerticalViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalVideoPageActivity target = this.target;
    // The target is nulled below, so calling unbind twice is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgRedPacket = null;
    target.tvNb = null;
    target.verticalViewPager = null;
  }
}
