/*
 * Feeds light-history entries to a list view, filling a reused item_reward row with each entry's
 * info, light value and creation time.
 */
package com.brideria.shortvideo.my.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brideria.shortvideo.R;
import com.brideria.shortvideo.bean.LightDetailRes;

import java.util.ArrayList;
import java.util.List;

public class WalletDetailsAdapter extends BaseAdapter {

    private Context context;
    private List<LightDetailRes.DataBean.ListBean> list = new ArrayList<>();

    public WalletDetailsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list object itself rather than a copy, so the caller's later changes to it
     * show after the next notifyDataSetChanged.
     */
    public void setList(List<LightDetailRes.DataBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<LightDetailRes.DataBean.ListBean> getList() {
        return list;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public LightDetailRes.DataBean.ListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when the list view has none to recycle. Its view holder is
        // stored in the tag so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_reward, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

            holder.tvContent.setText(list.get(position).getInfo());
            // The light value is turned into a string before it is displayed.
            holder.tvPrice.setText(list.get(position).getLight()+"");
            holder.tvTime.setText(list.get(position).getCreate_time());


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
