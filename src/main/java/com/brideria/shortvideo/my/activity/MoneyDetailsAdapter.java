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
    private List<MoneyDetailRes.DataBean.ListBean> list = new ArrayList<>();

    public MoneyDetailsAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<MoneyDetailRes.DataBean.ListBean> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_reward, parent, false);
        }
        MoneyDetailRes.DataBean.ListBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(bean.getInfo());
        ((TextView) convertView.findViewById(R.id.tv_price)).setText(bean.getMoney());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(bean.getCreate_time());
        return convertView;
    }
}
