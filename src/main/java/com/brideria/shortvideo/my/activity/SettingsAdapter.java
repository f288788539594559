/*
 * Fills a ListView with settings rows, each showing the title and content of one SettingsBean.
 * setList replaces the whole data list and asks the list to redraw. getView reuses recycled row
 * views through a holder stored in the view's tag, so child lookups happen only when a row is
 * first inflated.
 */
package com.brideria.shortvideo.my.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brideria.shortvideo.R;
import com.brideria.shortvideo.bean.SettingsBean;

import java.util.ArrayList;
import java.util.List;

public class SettingsAdapter extends BaseAdapter {

    private Context context;
    private List<SettingsBean> list;
    public SettingsAdapter.InnerItemOnclickListener mListener;

    public SettingsAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * Stores the caller's list itself rather than a copy, so later edits to it show up on the next
     * redraw. A null list makes getCount throw.
     */
    public void setList(List<SettingsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<SettingsBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SettingsBean getItem(int i) {
        return list.get(i);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        SettingsAdapter.ViewHolder mViewHolder = null;

        // Inflates only when no recycled view is offered. The holder is stored in the tag so
        // reused rows skip findViewById.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_settings, parent, false);
            mViewHolder = new SettingsAdapter.ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (SettingsAdapter.ViewHolder) convertView.getTag();
        }
        mViewHolder.tvContent.setText(list.get(position).getContent());
        mViewHolder.tvTitle.setText(list.get(position).getTitle());

        return convertView;
    }

    class ViewHolder {
        public TextView tvTitle;

        public TextView tvContent;

        public ViewHolder(View convertView) {
            tvTitle = (TextView) convertView.findViewById(R.id.title);
            tvContent = (TextView) convertView.findViewById(R.id.content);
        }
    }


    public void setOnInnerItemOnClickListener(SettingsAdapter.InnerItemOnclickListener listener) {
        this.mListener = listener;
    }

    /**
     * Callback type for clicks inside a row, carrying the clicked view and the row position.
     */
    public interface InnerItemOnclickListener {
        void itemClick(View v, int position);

    }
}
