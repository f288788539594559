/*
 * Connects the publish activity's fields to the views in its layout and routes clicks on five of
 * them to onViewClicked. The constructor finds each view by id and casts it to the field's type;
 * for each clickable view it also keeps a reference and attaches a debouncing listener. unbind
 * reverses all of this and can run only once.
 */
package com.brideria.shortvideo.common.activity.videopreview;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brideria.shortvideo.R;
import com.brideria.shortvideo.common.widget.NiceImageView;

public class TCVideoPublishActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private TCVideoPublishActivity target;

  /**
   * Clickable views are kept separately so unbind can remove their listeners after the target's
   * fields are cleared.
   */
  private View viewImgBack;

  private View viewTvChooseCover;

  private View viewRlClass;

  private View viewTvSave;

  private View viewTvPublish;

  @UiThread
  public TCVideoPublishActivity_ViewBinding(TCVideoPublishActivity target) {
    // Searches from the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TCVideoPublishActivity_ViewBinding(final TCVideoPublishActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the description names the field and the
    // method in that error.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    viewImgBack = view;
    // DebouncingOnClickListener ignores further clicks until it is re-enabled on the main thread,
    // so a rapid double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are found and cast in one call.
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", NiceImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_choose_cover, "field 'tvChooseCover' and method 'onViewClicked'");
    target.tvChooseCover = Utils.castView(view, R.id.tv_choose_cover, "field 'tvChooseCover'", TextView.class);
    viewTvChooseCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlCover = Utils.findRequiredViewAsType(source, R.id.rl_cover, "field 'rlCover'", RelativeLayout.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'etDescription'", AppCompatEditText.class);
    target.rlVideoInfo = Utils.findRequiredViewAsType(source, R.id.rl_video_info, "field 'rlVideoInfo'", RelativeLayout.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_class, "field 'rlClass' and method 'onViewClicked'");
    target.rlClass = Utils.castView(view, R.id.rl_class, "field 'rlClass'", RelativeLayout.class);
    viewRlClass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    viewTvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onViewClicked'");
    target.tvPublish = Utils.castView(view, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    viewTvPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TCVideoPublishActivity target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.rlTitle = null;
    target.imgCover = null;
    target.tvChooseCover = null;
    target.rlCover = null;
    target.etDescription = null;
    target.rlVideoInfo = null;
    target.imgRight = null;
    target.rlClass = null;
    target.tvSave = null;
    target.tvPublish = null;
    target.tvClass = null;

    // Removing the listeners drops the references that lead from the views back to the activity.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewTvChooseCover.setOnClickListener(null);
    viewTvChooseCover = null;
    viewRlClass.setOnClickListener(null);
    viewRlClass = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
    viewTvPublish.setOnClickListener(null);
    viewTvPublish = null;
  }
}
