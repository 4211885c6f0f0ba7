/*
 * Shows reminder types as single-choice items. The row at defaultSelection gets white text, the
 * selected background and, for five fixed type names, a matching label icon. Every other row gets
 * black text, the plain background and no label. The selection starts at -1 (none) and moves only
 * through setSelectPosition, while row clicks only pass their position to the listener.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.positioner.remind.RemindType;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.linstener.OnItemClickLinsener;

import java.util.List;

public class RemindTypeAdapter extends RecyclerView.Adapter<RemindTypeAdapter.ViewHolder> {

    private int defaultSelection = -1;
    private Context context;
    private List<RemindType> mdatas;
    private OnItemClickLinsener onItemClickLinsener;
    private int text_selected_color;
    private int text_no_selected_color;


    /**
     * Holds the caller's list itself rather than a copy. The selected and unselected text colours
     * are read from resources once here.
     */
    public RemindTypeAdapter(List<RemindType> mdatas, Context context) {
        this.mdatas = mdatas;
        this.context = context;

        Resources resources = context.getResources();
        text_selected_color = resources.getColor(R.color.white);
        text_no_selected_color = resources.getColor(R.color.c000000);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_remind_type, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv.setText(mdatas.get(position).getName());
        // Text colour, background and label visibility are set in both branches, so a recycled
        // holder carries nothing over from its previous row.
        if (defaultSelection == position) {
            holder.tv.setTextColor(text_selected_color);
            holder.tv.setBackgroundResource(R.drawable.btn_remind_type_select);
            holder.ivLabel.setVisibility(View.VISIBLE);
            // The label is looked up by exact type name. A selected type with any other name has
            // its label hidden, although its text and background still show it as selected.
            switch (mdatas.get(position).getName()){
                case "吃药":
                    holder.ivLabel.setImageResource(R.mipmap.remind_label_medicine_icon);
                    break;
                case "接孩子":
                    holder.ivLabel.setImageResource(R.mipmap.remind_label_fetch_kids_icon);
                    break;
                case "喝水":
                    holder.ivLabel.setImageResource(R.mipmap.remind_label_cup_icon);
                    break;
                case "健身":
                    holder.ivLabel.setImageResource(R.mipmap.remind_label_body_building_icon);
                    break;
                case "起床":
                    holder.ivLabel.setImageResource(R.mipmap.remind_label_get_up_icon);
                    break;
                default:
                    holder.ivLabel.setVisibility(View.GONE);
                    break;
            }

        } else {
            holder.tv.setTextColor(text_no_selected_color);
            holder.tv.setBackgroundResource(R.drawable.btn_remind_type);
            holder.ivLabel.setVisibility(View.GONE);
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
     * Accepts any position below the list size, including -1, which clears the selection; on an
     * empty list, positions up to 0 pass. With five types, 5 is ignored and 4 selects the last
     * one.
     */
    public void setSelectPosition(int position) {
        if (position <= 0 || position < mdatas.size()) {
            this.defaultSelection = position;
            notifyDataSetChanged();
        }

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv;
        private ImageView ivLabel;

        public ViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_content);
            ivLabel = (ImageView) itemView.findViewById(R.id.iv_label);
        }
    }
}
