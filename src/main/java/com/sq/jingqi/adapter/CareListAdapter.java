/*
 * Binds a replaceable list of MyCareBean items, or any subtype, to item_care rows; each row shows
 * the bean's image resource and name.
 */
package com.sq.jingqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sq.jingqi.R;
import com.sq.jingqi.bean.MyCareBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 关爱页推荐格子共用的部分：每格图片在上，名字在下。
 */
public class CareListAdapter extends RecyclerView.Adapter<CareListAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Starts empty, so getItemCount is 0 until a list is set; the setter keeps the caller's list
     * object itself.
     */
    private List<? extends MyCareBean> mBeans = new ArrayList<>();

    public CareListAdapter(Context context) {
        mContext = context;
    }

    public void setMyCareDietBeans(List<? extends MyCareBean> beans) {
        mBeans = beans;
        // Redraws every row, since the whole list may have changed.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // applies its layout params.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_care, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MyCareBean bean = mBeans.get(position);
        holder.img.setImageResource(bean.getImgRes());
        holder.name.setText(bean.getName());
    }

    @Override
    public int getItemCount() {
        return mBeans.size();
    }

    /**
     * Looks up the image and name views once per row view, so each bind only sets them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView img;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.item_care_img);
            name = itemView.findViewById(R.id.item_care_name);
        }
    }
}
