/*
 * Supplies a RecyclerView with membership plan cards. Each card shows the plan name, a price with
 * a small currency sign and a large amount, a description, and a background picked from the bean's
 * selected flag. setList copies the entries into the adapter's own list and redraws everything.
 * Taps forward the card view and its current layout position to the listener set through
 * setOnItemClickLitener. The adapter only reads the selected flag, so showing a new selection
 * means updating the beans and binding again.
 */
package com.brideria.shortvideo.my.activity;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brideria.shortvideo.R;
import com.brideria.shortvideo.bean.VIPRes;
import com.brideria.shortvideo.common.utils.BaseUtils;

import java.util.ArrayList;
import java.util.List;

public class VipAdapter extends RecyclerView.Adapter<VipAdapter.ViewHolder> {

    /**
     * Must be set before the first tap: onClick calls it without a null check.
     */
    private OnItemClickLitener mOnItemClickLitener;

    /**
     * Owned by the adapter; setList copies into it instead of keeping the caller's list.
     */
    private List<VIPRes.DataBean.ListBean> mEntityList = new ArrayList<>();

    private Context mContext;

    public VipAdapter(Context context) {
        mContext = context;
    }

    //声明接口
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    //设置recycler的点击事件
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Clear then addAll, so later changes to the caller's list do not reach the adapter. A null
     * argument makes addAll throw.
     */
    public void setList(List<VIPRes.DataBean.ListBean> list) {
        mEntityList.clear();
        mEntityList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 载入会员条目布局
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip, parent, false));
    }

    @Override
    public void onBindViewHolder(final VipAdapter.ViewHolder holder, int position) {
        VIPRes.DataBean.ListBean bean = mEntityList.get(position);
        holder.mTime.setText(bean.getName());
        // The price is prefixed with a one-character currency sign. For example, a price of 30
        // gives a three-character string.
        String price = "￥" + mEntityList.get(position).getPrice();
        Spannable spannable = new SpannableStringBuilder(price);
        // Span 0 to 1 covers only the currency sign at 12 dp, and span 1 to the end covers the
        // amount at 24 dp. In the three-character example the digits sit at indexes 1 and 2.
        spannable.setSpan(new AbsoluteSizeSpan(BaseUtils.getResources().getDimensionPixelSize(R.dimen.dp_12)), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(BaseUtils.getResources().getDimensionPixelSize(R.dimen.dp_24)), 1, price.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        holder.mPrice.setText(spannable);
        holder.mContent.setText(bean.getLight());
        // The background is set on every bind, so a recycled card never keeps the previous plan's
        // selection look.
        if (bean.isSelected()) {
            holder.rl.setBackground(mContext.getResources().getDrawable(R.mipmap.bg_vip_selected));
        } else {
            holder.rl.setBackground(mContext.getResources().getDrawable(R.mipmap.bg_vip_normal));
        }
        //设置每个Item的点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time instead of capturing the bound position, so the
                // index stays correct after items move.
                int pos = holder.getLayoutPosition();
                mOnItemClickLitener.onItemClick(holder.itemView, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEntityList.size();
    }

    // 保存名称、价格、内容及背景控件
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * mTime holds the plan name, not a time value.
         */
        private TextView mTime,mPrice, mContent;
        private RelativeLayout rl;

        public ViewHolder(View v) {
            super(v);
            mTime = (TextView) v.findViewById(R.id.tv_time);
            mPrice = (TextView) v.findViewById(R.id.tv_price);
            mContent = (TextView) v.findViewById(R.id.tv_content);
            rl = (RelativeLayout) v.findViewById(R.id.rl);
        }
    }
}
