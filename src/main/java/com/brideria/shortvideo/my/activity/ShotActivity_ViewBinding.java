/*
 * Connects six views of the invite screen to ShotActivity's fields and gives the back image and
 * the download layout click listeners that both call onViewClicked. unbind nulls every bound
 * field, detaches both listeners and clears the stored views. It may run only once per binding.
 */
package com.brideria.shortvideo.my.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brideria.shortvideo.R;

public class ShotActivity_ViewBinding implements Unbinder {
  private ShotActivity target;

  private View view2131296597;

  private View view2131296731;

  /**
   * Searches from the window's decor view, so setContentView must come first or the required
   * lookups fail.
   */
  public ShotActivity_ViewBinding(ShotActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShotActivity_ViewBinding(final ShotActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming this field and method if the layout lacks the
    // id. The description string is used only in that message.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131296597 = view;
    // The debouncing listener filters rapid repeated taps before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgQrcodeBg = Utils.findRequiredViewAsType(source, R.id.img_qrcode_bg, "field 'imgQrcodeBg'", ImageView.class);
    target.imgQrcode = Utils.findRequiredViewAsType(source, R.id.img_qrcode, "field 'imgQrcode'", ImageView.class);
    target.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tvInviteCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_download, "field 'llDownload' and method 'onViewClicked'");
    target.llDownload = Utils.castView(view, R.id.ll_download, "field 'llDownload'", LinearLayout.class);
    view2131296731 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgHeader = Utils.findRequiredViewAsType(source, R.id.img_header, "field 'imgHeader'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShotActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.imgQrcodeBg = null;
    target.imgQrcode = null;
    target.tvInviteCode = null;
    target.llDownload = null;
    target.imgHeader = null;

    // Detaching the listeners drops the views' references to the target through the anonymous
    // click listeners.
    view2131296597.setOnClickListener(null);
    view2131296597 = null;
    view2131296731.setOnClickListener(null);
    view2131296731 = null;
  }
}
