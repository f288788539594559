/*
 * Lists balance entries, one row per entry, each built from item_reward and showing the entry's
 * info, money and create_time. setList swaps in the caller's list and refreshes, and rows are
 * recycled through a ViewHolder kept in each view's tag.
 */
package com.brideria.shortvideo.my.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brideria.shortvideo.R;
import com.brideria.shortvideo.bean.MoneyDetailRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额明细列表适配器：每行显示说明、数额和时间
 */
public class MoneyDetailsAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty, so the list shows no rows until setList is called.
     */
    private List<MoneyDetailRes.DataBean.ListBean> list = new ArrayList<>();

    public MoneyDetailsAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<MoneyDetailRes.DataBean.ListBean> list) {
        // Keeps the caller's list object itself, with no copy, then asks the list view to redraw.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MoneyDetailRes.DataBean.ListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when no view is offered for reuse; otherwise it takes the holder from the
        // tag, so each row view looks up its three text views only once.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_reward, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The entry is read by position on every bind, because a recycled row may still show
        // another entry's text.
        MoneyDetailRes.DataBean.ListBean bean = list.get(position);
        // All three fields are set on every bind, so no text from the row's earlier entry is left
        // behind.
        holder.tvContent.setText(bean.getInfo());
        holder.tvPrice.setText(bean.getMoney());
        holder.tvTime.setText(bean.getCreate_time());
        return convertView;
    }

    class ViewHolder {

        TextView tvContent, tvPrice, tvTime;

        public ViewHolder(View view) {
            tvContent = view.findViewById(R.id.tv_content);
            tvPrice = view.findViewById(R.id.tv_price);
            tvTime = view.findViewById(R.id.tv_time);
        }
    }
}
