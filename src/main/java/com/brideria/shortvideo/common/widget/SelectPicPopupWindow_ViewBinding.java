/*
 * ButterKnife binding for SelectPicPopupWindow. It finds R.id.listview in the window's decor view,
 * or in a given view, and assigns it to listview. unbind clears the field and throws if called a
 * second time.
 */
package com.brideria.shortvideo.common.widget;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brideria.shortvideo.R;

public class SelectPicPopupWindow_ViewBinding implements Unbinder {
  private SelectPicPopupWindow target;

  public SelectPicPopupWindow_ViewBinding(SelectPicPopupWindow target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectPicPopupWindow_ViewBinding(SelectPicPopupWindow target, View source) {
    this.target = target;

    // ButterKnife throws here if the view is missing or is not a ListView.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
  }

  @Override
  public void unbind() {
    SelectPicPopupWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
  }
}
