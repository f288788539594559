/*
 * Feeds user rows from search results into a list view: setList swaps in a new list and asks the
 * list view to redraw. getView inflates or reuses an item_search_user row and fills it with the
 * nickname, an "ID：" label and the avatar of the element at that position. A ViewHolder cached in
 * each row view's tag saves repeated view lookups on recycled rows.
 */
package com.brideria.shortvideo.home.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brideria.shortvideo.R;
import com.brideria.shortvideo.bean.SearchResultRes;
import com.brideria.shortvideo.common.utils.GlideUtils;
import com.brideria.shortvideo.common.widget.NiceImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultUserAdapter extends BaseAdapter {


    private Context context;
    /**
     * Starts as an empty list, so getCount returns 0 before any setList call. setList keeps the
     * caller's list itself rather than a copy, so a null argument would make getCount throw a
     * NullPointerException.
     */
    private List<SearchResultRes.DataBean.UserListBean> list;

    public SearchResultUserAdapter(Context context) {
        this.context = context;
        list=new ArrayList<>();
    }

    public void setList(List<SearchResultRes.DataBean.UserListBean> list){
        this.list=list;
        notifyDataSetChanged();
    }


    /**
     * Returns the same list the adapter reads from. A caller that changes it must call
     * notifyDataSetChanged before the rows show the change.
     */
    public List<SearchResultRes.DataBean.UserListBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SearchResultRes.DataBean.UserListBean getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // holder is stored in its tag. Otherwise the holder stored earlier is reused, with no
        // findViewById calls.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_user,parent,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvName.setText(list.get(position).getNickname());
        // The prefix uses a full-width colon, so the label reads, for example, "ID：42" for an id
        // of 42.
        holder.tvId.setText("ID："+list.get(position).getId());
        GlideUtils.loadImageView(context,list.get(position).getAvatar(),holder.img);

            return convertView;
    }

    /**
     * 创建一个内部点击回调接口
     */
    public interface InnerItemOnclickListener {
        public void itemClick(View v, int position);
    }

    class ViewHolder{
        TextView tvName;
        TextView tvId;
        TextView tvSign;
        NiceImageView img;

        public ViewHolder(View v){
            tvName = (TextView) v.findViewById(R.id.tv_name);
            tvId = (TextView) v.findViewById(R.id.tv_id);
            tvSign = (TextView) v.findViewById(R.id.tv_sign);
            img = (NiceImageView) v.findViewById(R.id.img);
        }
    }

    public InnerItemOnclickListener mListener;

    public void setOnInnerItemOnClickListener(InnerItemOnclickListener listener) {
        this.mListener = listener;
    }

}
