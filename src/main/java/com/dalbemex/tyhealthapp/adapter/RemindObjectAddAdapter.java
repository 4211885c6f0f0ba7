/*
 * Lists persons to pick for a reminder. Each row shows the remark name with the family call name
 * in brackets, an avatar loaded through BitmapUtil, and a checkbox. The only checked row is
 * defaultSelection, which starts at -1 (none) and changes only through setSelectPosition. Row
 * clicks just report their position to the listener and do not change the check themselves.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalbemex.base.response.PersonDetailContent;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.linstener.OnItemClickLinsener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.view.CircleImageView;

import java.util.List;

public class RemindObjectAddAdapter extends RecyclerView.Adapter<RemindObjectAddAdapter.ViewHolder> {

    private int defaultSelection = -1;
    private Context context;
    private List<PersonDetailContent> mdatas;
    private OnItemClickLinsener onItemClickLinsener;
    private int text_selected_color;
    private int text_no_selected_color;


    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show after a rebind. Both
     * text colours are read once here.
     */
    public RemindObjectAddAdapter(List<PersonDetailContent> mdatas, Context context) {
        this.mdatas = mdatas;
        this.context = context;

        Resources resources = context.getResources();
        text_selected_color = resources.getColor(R.color.white);
        text_no_selected_color = resources.getColor(R.color.c333333);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_remind_object_add, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.tv.setText(mdatas.get(position).getTvRemarkName() + "(" + mdatas.get(position).getFamilyCallName() + ")");
        BitmapUtil.displayImage(mdatas.get(position).getProfileImgUrl(), holder.iv, 1);
        // The check is set in both branches because rows are recycled and would otherwise keep an
        // old check.
        if (defaultSelection == position) {
            holder.cb.setChecked(true);
        } else {
            holder.cb.setChecked(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickLinsener != null) {
                    onItemClickLinsener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mdatas == null ? 0 : mdatas.size();
    }

    public void setOnItemClickLinsener(OnItemClickLinsener onItemClickLinsener) {
        this.onItemClickLinsener = onItemClickLinsener;

    }

    /**
     * Accepts any position below the list size, which includes -1 to clear the check; on an empty
     * list, positions up to 0 pass. With three rows, 3 is ignored and 2 checks the last row.
     */
    public void setSelectPosition(int position) {
        if (position <= 0 || position < mdatas.size()) {
            this.defaultSelection = position;
            notifyDataSetChanged();
        }

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv;
        private CheckBox cb;
        private CircleImageView iv;

        public ViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_cb_name);
            cb = (CheckBox) itemView.findViewById(R.id.cb);
            iv = (CircleImageView) itemView.findViewById(R.id.iv_img);
        }
    }
}
