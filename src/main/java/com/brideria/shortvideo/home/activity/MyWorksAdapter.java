/*
 * Feeds a grid with one cell per work, each showing only that work's cover, loaded by GlideUtils
 * from the work's photo field. setList swaps in a new list and refreshes the grid, and getView
 * recycles cell views through a ViewHolder kept in each view's tag.
 */
package com.brideria.shortvideo.home.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brideria.shortvideo.R;
import com.brideria.shortvideo.bean.UserWorksRes;
import com.brideria.shortvideo.common.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品网格：每个作品一格，显示封面。
 */
public class MyWorksAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty, so getCount returns 0 until setList is first called.
     */
    private List<UserWorksRes.DataBean.ListBean> list = new ArrayList<>();

    public MyWorksAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<UserWorksRes.DataBean.ListBean> list) {
        // Keeps the caller's list object rather than copying it, so anything the caller changes in
        // it shows on the next refresh.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public UserWorksRes.DataBean.ListBean getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when no recycled view is offered; otherwise it reuses the holder in the
        // tag, so findViewById runs once per cell view and not once per bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_works, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cover is loaded on every bind, so a recycled cell is given the image for its new
        // position.
        GlideUtils.loadImageView(context, list.get(position).getPhoto(), holder.imgCover);
        return convertView;
    }

    class ViewHolder {

        ImageView imgCover;

        public ViewHolder(View view) {
            imgCover = view.findViewById(R.id.img_cover);
        }
    }
}
