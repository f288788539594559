/*
 * Feeds video rows from search results into a list view in the same way as the user adapter. Each
 * item_search_video row shows the element's description as its title, its nickname, its photo as
 * the cover and its avatar as the small header image. setList replaces the backing list and
 * triggers a redraw, and a ViewHolder kept in each row view's tag avoids repeated findViewById
 * calls on recycled rows.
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

public class SearchResultVideoAdapter extends BaseAdapter {


    private Context context;
    /**
     * Empty at construction, so the list view shows no rows until setList is called. The list
     * passed to setList is kept as is and not copied, so later changes to it need
     * notifyDataSetChanged to appear.
     */
    private List<SearchResultRes.DataBean.VideoListBean> list;

    public SearchResultVideoAdapter(Context context) {
        this.context = context;
        list=new ArrayList<>();
    }

    public void setList(List<SearchResultRes.DataBean.VideoListBean> list){
        this.list=list;
        notifyDataSetChanged();
    }


    public List<SearchResultRes.DataBean.VideoListBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SearchResultRes.DataBean.VideoListBean getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Rows are recycled. A layout is inflated and a holder created only when convertView is
        // null; a recycled row already carries its holder in its tag.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_video,parent,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvTitle.setText(list.get(position).getDescription());
        holder.tvName.setText(list.get(position).getNickname());
        // Both images are requested again on every bind, including for recycled rows, so each row
        // asks for its own position's cover and avatar.
        GlideUtils.loadImageView(context,list.get(position).getPhoto(),holder.imgCover);
        GlideUtils.loadImageView(context,list.get(position).getAvatar(),holder.imgHeader);

        return convertView;
    }

    /**
     * 创建一个内部点击回调接口
     */
    public interface InnerItemOnclickListener {
        public void itemClick(View v, int position);
    }

    class ViewHolder{
        TextView tvTitle;
        TextView tvName;
        NiceImageView imgCover;
        NiceImageView imgHeader;

        public ViewHolder(View v){
            tvTitle = (TextView) v.findViewById(R.id.tv_title);
            tvName = (TextView) v.findViewById(R.id.tv_name);
            imgCover = (NiceImageView) v.findViewById(R.id.img_cover);
            imgHeader = (NiceImageView) v.findViewById(R.id.img_header);
        }
    }

    public InnerItemOnclickListener mListener;

    public void setOnInnerItemOnClickListener(InnerItemOnclickListener listener) {
        this.mListener = listener;
    }

}
