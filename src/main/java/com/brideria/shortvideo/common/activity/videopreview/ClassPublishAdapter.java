/*
 * Feeds a grid of category cells from a list of ListBean items, showing each item's name and
 * coloring selected items differently. The caller flips isSelected on the beans, then calls
 * setList or notifyDataSetChanged to redraw. Rows reuse their views through a ViewHolder kept in
 * each view's tag.
 */
package com.brideria.shortvideo.common.activity.videopreview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brideria.shortvideo.R;
import com.brideria.shortvideo.bean.ClassRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布页选择分类弹窗的网格：每个分类一格，选中的高亮。
 */
public class ClassPublishAdapter extends BaseAdapter {

    private Context context;
    private List<ClassRes.DataBean.ListBean> list = new ArrayList<>();

    public ClassPublishAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<ClassRes.DataBean.ListBean> list) {
        // Keeps the caller's list itself rather than a copy, so later isSelected changes in it
        // show after the next refresh. Passing null makes getCount throw.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ClassRes.DataBean.ListBean getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder in the tag set below, so only new rows are
        // inflated and looked up.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_class_publish, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(list.get(position).getName());
        // 选中项用红底白字
        holder.tvName.setTextColor(list.get(position).isSelected() ? 0xFFFFFFFF : 0xFF333333);
        holder.tvName.setBackgroundColor(list.get(position).isSelected() ? 0xFFFF4A5F : 0xFFF2F2F2);
        return convertView;
    }

    class ViewHolder {

        TextView tvName;

        public ViewHolder(View view) {
            tvName = view.findViewById(R.id.tv_name);
        }
    }
}
