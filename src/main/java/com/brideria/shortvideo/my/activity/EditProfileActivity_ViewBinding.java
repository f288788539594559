/*
 * Connects the views of EditProfileActivity's layout to its fields and routes taps on eight of
 * them to onViewClicked. The constructor looks up each view and casts it to the field's type. For
 * the clickable views, it also keeps the view and installs a DebouncingOnClickListener. unbind
 * reverses this: it nulls the activity's fields and the kept views and removes the listeners. It
 * can run only once.
 */
package com.brideria.shortvideo.my.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brideria.shortvideo.R;
import com.brideria.shortvideo.common.widget.NiceImageView;

/**
 * Holds the activity and the eight clickable views between binding and unbind, so their listeners
 * can be removed later.
 */
public class EditProfileActivity_ViewBinding implements Unbinder {
  private EditProfileActivity target;

  private View tvSaveView;

  private View imgBackView;

  private View rlNicknameView;

  private View rlWxIdView;

  private View rlSexView;

  private View rlLocationView;

  private View rlSignView;

  private View rlAvatarView;

  /**
   * Uses the window's decor view as the root, so any id in the activity's layout can be found.
   */
  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws with the field's name if the id is missing or the view has a different
   * type. A layout that drops one of these ids therefore fails at binding, not at first use.
   */
  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    // DebouncingOnClickListener ignores further clicks until the first one has been dispatched, so
    // a quick double tap on save starts one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are only looked up and cast. They are not kept, because unbind
    // has no listener to remove from them.
    target.imgHeader = Utils.findRequiredViewAsType(source, R.id.img_header, "field 'imgHeader'", NiceImageView.class);
    target.imgRight1 = Utils.findRequiredViewAsType(source, R.id.img_right1, "field 'imgRight1'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_nickname, "field 'rlNickname' and method 'onViewClicked'");
    target.rlNickname = Utils.castView(view, R.id.rl_nickname, "field 'rlNickname'", RelativeLayout.class);
    rlNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgRight2 = Utils.findRequiredViewAsType(source, R.id.img_right2, "field 'imgRight2'", ImageView.class);
    target.tvWxId = Utils.findRequiredViewAsType(source, R.id.tv_wx_id, "field 'tvWxId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_wx_id, "field 'rlWxId' and method 'onViewClicked'");
    target.rlWxId = Utils.castView(view, R.id.rl_wx_id, "field 'rlWxId'", RelativeLayout.class);
    rlWxIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgRight3 = Utils.findRequiredViewAsType(source, R.id.img_right3, "field 'imgRight3'", ImageView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_sex, "field 'rlSex' and method 'onViewClicked'");
    target.rlSex = Utils.castView(view, R.id.rl_sex, "field 'rlSex'", RelativeLayout.class);
    rlSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgRight4 = Utils.findRequiredViewAsType(source, R.id.img_right4, "field 'imgRight4'", ImageView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_location, "field 'rlLocation' and method 'onViewClicked'");
    target.rlLocation = Utils.castView(view, R.id.rl_location, "field 'rlLocation'", RelativeLayout.class);
    rlLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgRight6 = Utils.findRequiredViewAsType(source, R.id.img_right6, "field 'imgRight6'", ImageView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_sign, "field 'rlSign' and method 'onViewClicked'");
    target.rlSign = Utils.castView(view, R.id.rl_sign, "field 'rlSign'", RelativeLayout.class);
    rlSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_avatar, "field 'rlAvatar' and method 'onViewClicked'");
    target.rlAvatar = Utils.castView(view, R.id.rl_avatar, "field 'rlAvatar'", RelativeLayout.class);
    rlAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditProfileActivity target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its view references once unbound.
    target.tvSave = null;
    target.imgBack = null;
    target.imgHeader = null;
    target.imgRight1 = null;
    target.tvNickname = null;
    target.rlNickname = null;
    target.imgRight2 = null;
    target.tvWxId = null;
    target.rlWxId = null;
    target.imgRight3 = null;
    target.tvSex = null;
    target.rlSex = null;
    target.imgRight4 = null;
    target.tvLocation = null;
    target.rlLocation = null;
    target.imgRight6 = null;
    target.tvSign = null;
    target.rlSign = null;
    target.rlAvatar = null;

    // Listeners are removed before the view references are dropped, so these views no longer call
    // into the activity.
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    rlNicknameView.setOnClickListener(null);
    rlNicknameView = null;
    rlWxIdView.setOnClickListener(null);
    rlWxIdView = null;
    rlSexView.setOnClickListener(null);
    rlSexView = null;
    rlLocationView.setOnClickListener(null);
    rlLocationView = null;
    rlSignView.setOnClickListener(null);
    rlSignView = null;
    rlAvatarView.setOnClickListener(null);
    rlAvatarView = null;
  }
}
