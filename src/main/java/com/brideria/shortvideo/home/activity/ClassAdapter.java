/*
 * A RecyclerView adapter for a row of category names, drawn from its own copy of the list. It
 * reports taps, with the item's current position, to one listener. The selected look comes from
 * each bean's isSelected flag.
 */
package com.brideria.shortvideo.home.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brideria.shortvideo.R;
import com.brideria.shortvideo.bean.ClassRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页视频分类的横向列表：每个分类一项，选中的白色加粗。
 */
public class ClassAdapter extends RecyclerView.Adapter<ClassAdapter.ViewHolder> {

    private OnItemClickLitener mOnItemClickLitener;

    private List<ClassRes.DataBean.ListBean> mEntityList = new ArrayList<>();

    private Context mContext;

    public ClassAdapter(Context context) {
        mContext = context;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public void setList(List<ClassRes.DataBean.ListBean> list) {
        // Copies the given items into the adapter's own list, so later changes to the caller's
        // list show only after another setList. A null list throws.
        mEntityList.clear();
        mEntityList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, because the recycler view attaches holders
        // itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_class, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ClassRes.DataBean.ListBean bean = mEntityList.get(position);
        holder.mName.setText(bean.getName());
        // 选中项白色加粗，其余半透明
        holder.mName.setTextColor(bean.isSelected() ? 0xFFFFFFFF : 0x99FFFFFF);
        // A null typeface with a style picks the default font family in that style.
        holder.mName.setTypeface(null, bean.isSelected() ? Typeface.BOLD : Typeface.NORMAL);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    // The position is read at click time rather than captured when bound, so it
                    // stays correct after items move without a rebind.
                    mOnItemClickLitener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEntityList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mName;

        public ViewHolder(View v) {
            super(v);
            mName = (TextView) v.findViewById(R.id.tv_name);
        }
    }
}
