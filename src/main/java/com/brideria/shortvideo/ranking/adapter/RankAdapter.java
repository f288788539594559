/*
 * Builds the rows of the ranking list from rank entries. Each row shows a nickname, a light value
 * drawn in two text sizes, a price with a ￥ prefix and an avatar. The first three positions also
 * get a medal image, and every later row shows its number instead. setList swaps in the caller's
 * list and redraws, and rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.brideria.shortvideo.ranking.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brideria.shortvideo.R;
import com.brideria.shortvideo.bean.RankListRes;
import com.brideria.shortvideo.common.utils.BaseUtils;
import com.brideria.shortvideo.common.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class RankAdapter extends BaseAdapter {

    /**
     * Holds the list given to setList by reference. It starts empty, so getCount is 0 until data
     * arrives.
     */
    private List<RankListRes.DataBean.ListBean> list;
    private Context context;
    public RankAdapter.InnerItemOnclickListener mListener;
    public interface InnerItemOnclickListener {
        void  itemPhoneClick(View v, int positon);
    }

    public RankAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    public void setList(List<RankListRes.DataBean.ListBean> list) {
        this.list = list;
        // Redraws the list so the rows reflect the new entries, including entries appended to the
        // same list object.
        notifyDataSetChanged();
    }

    public List<RankListRes.DataBean.ListBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public RankListRes.DataBean.ListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        // A new row is inflated only when there is no recycled view; otherwise the holder stored
        // in its tag is reused.
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_rank,parent,false);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }


        holder.name.setText(list.get(position).getNickname());

        // Example: a light value of 1200 gives "1200火值", and indexOf("火") is 4.
        String lightText = list.get(position).getLight()+"火值";
        Spannable WordtoSpan = new SpannableStringBuilder(lightText);
        // Characters 0 to 4 (the number) use the dp_16 size, and characters 4 to the end (the
        // unit) use dp_10.
        WordtoSpan.setSpan(new AbsoluteSizeSpan(BaseUtils.getResources().getDimensionPixelSize(R.dimen.dp_16)), 0, lightText.indexOf("火"), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        WordtoSpan.setSpan(new AbsoluteSizeSpan(BaseUtils.getResources().getDimensionPixelSize(R.dimen.dp_10)), lightText.indexOf("火"), lightText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        holder.light.setText(WordtoSpan);
        holder.price.setText("￥"+list.get(position).getMoney());
        GlideUtils.loadImageView(context, list.get(position).getAvatar(), holder.header);

        // Both visibilities are set in every branch, because a recycled row may come from either a
        // medal position or a numbered one.
        switch (position){
            case 0:
                holder.pos.setVisibility(View.GONE);
                holder.imgpos.setVisibility(View.VISIBLE);
                GlideUtils.loadImageView(context, R.mipmap.icon_rank_1, holder.imgpos);
                break;
            case 1:
                holder.pos.setVisibility(View.GONE);
                holder.imgpos.setVisibility(View.VISIBLE);
                GlideUtils.loadImageView(context, R.mipmap.icon_rank_2, holder.imgpos);
                break;
            case 2:
                holder.pos.setVisibility(View.GONE);
                holder.imgpos.setVisibility(View.VISIBLE);
                GlideUtils.loadImageView(context, R.mipmap.icon_rank_3, holder.imgpos);
                break;
            default:
                holder.pos.setVisibility(View.VISIBLE);
                holder.imgpos.setVisibility(View.GONE);
                // position counts from 0, so position 3 shows "4".
                holder.pos.setText(""+(position+1));
                break;
        }
        return convertView;
    }

    class ViewHolder{
        TextView pos, name, light, price;
        ImageView header, imgpos;
        /**
         * Looks each child view up once per inflated row, so recycled rows skip the findViewById
         * calls.
         */
        public ViewHolder(View convertView){
            name = convertView.findViewById(R.id.tv_name);
            pos = convertView.findViewById(R.id.tv_position);
            price = convertView.findViewById(R.id.tv_price);
            light = convertView.findViewById(R.id.tv_light);
            header = convertView.findViewById(R.id.img_header);
            imgpos = convertView.findViewById(R.id.img_position);
        }
    }

    public void setOnInnerItemOnClickListener(RankAdapter.InnerItemOnclickListener listener){
        this.mListener=listener;
    }
}
