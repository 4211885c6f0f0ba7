/*
 * Lists reminder subcategories by name in a RecyclerView and highlights the single row whose index
 * equals defaultSelection with the selected text color and background. Row taps are passed to the
 * listener as positions, and the adapter changes nothing by itself. The caller moves the highlight
 * through setSelectPosition.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbemex.base.model.positioner.remind.RemindType;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.linstener.OnItemClickLinsener;

import java.util.List;

public class TakeMedicineTypeAdapter extends RecyclerView.Adapter<TakeMedicineTypeAdapter.ViewHolder> {

    private OnItemClickLinsener onItemClickLinsener;
    private List<RemindType.Subcategorylist> mdatas;
    private Context context;
    /**
     * -1 matches no row, so no row is highlighted.
     */
    private int defaultSelection = -1;//默认选中的第一个，若未默认则为-1
    private int text_selected_color;//文本选中的颜色
    private int text_no_selected_color;//文本未选中的颜色

    public TakeMedicineTypeAdapter(List<RemindType.Subcategorylist> mdatas, Context context) {
        this.mdatas = mdatas;
        this.context = context;
        Resources res = context.getResources();
        // Both colors are resolved once here and reused on every bind.
        text_selected_color = res.getColor(R.color.white);//选中的text颜色
        text_no_selected_color = res.getColor(R.color.c000000);//未选中的text颜色
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_remind_type_popwindow, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv.setText(mdatas.get(position).getName());
        // Every bind sets both the text color and the background, so a recycled row never keeps
        // the previous row's styling.
        if (defaultSelection == position) {
            holder.tv.setTextColor(text_selected_color);
            holder.tv.setBackgroundResource(R.drawable.btn_remind_type_select);
        } else {
            holder.tv.setTextColor(text_no_selected_color);
            holder.tv.setBackgroundResource(R.drawable.btn_remind_type);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickLinsener != null) {
                    // Passes the position captured at bind time.
                    onItemClickLinsener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mdatas == null ? 0 : mdatas.size();
    }


    public void setOnItemClickLinsener(OnItemClickLinsener onItemClickLinsener) {
        this.onItemClickLinsener = onItemClickLinsener;
    }


    public void setSelectPosition(int position) {
        // Accepts any value below the list size, and zero or below even when the list is empty.
        // Passing -1 removes the highlight, larger values are ignored, and an accepted value
        // redraws the whole list.
        if(position <=0  || position<mdatas.size() ){
            defaultSelection = position;
            notifyDataSetChanged();
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv;

        public ViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
