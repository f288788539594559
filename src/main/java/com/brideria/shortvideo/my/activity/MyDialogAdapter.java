/*
 * Feeds a ListView with one row per MyDialogBean, showing only its name. setList swaps in the
 * whole list and asks the view to redraw. getView inflates a row only when no recycled row is
 * offered and keeps the row's text view in a ViewHolder tag, so reused rows skip the lookup.
 */
package com.brideria.shortvideo.my.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brideria.shortvideo.R;
import com.brideria.shortvideo.bean.MyDialogBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多菜单的列表适配器，每行显示一个 MyDialogBean 的名称
 */
public class MyDialogAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty, so getCount is 0 before setList runs; setList keeps the caller's list itself,
     * which must not be null.
     */
    private List<MyDialogBean> list = new ArrayList<>();

    public MyDialogAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<MyDialogBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MyDialogBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with false takes the parent's layout params without attaching the
            // row; the ListView adds it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_dialog, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(list.get(position).getName());
        return convertView;
    }

    class ViewHolder {

        TextView tvName;

        public ViewHolder(View view) {
            tvName = view.findViewById(R.id.tv_name);
        }
    }
}
