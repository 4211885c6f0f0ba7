/*
 * Lists counselling providers in a RecyclerView, each row with name, price range, short comments,
 * unit and avatar. refresh either appends a further page or replaces the list. getItem lets the
 * host map a tapped position back to its entry. onBindViewHolder makes the appointment button open
 * PsychologicalDetailsActivity with the provider's service id, while row taps go to the optional
 * listener.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalbemex.base.model.newmyservice.PsychologicalPersonListBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.service.PsychologicalDetailsActivity;
import com.dalbemex.tyhealthapp.linstener.OnItemClickLinsener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PsychologicalAdapter extends RecyclerView.Adapter<PsychologicalAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Starts empty; after a replacing refresh it is the caller's list itself.
     */
    private List<PsychologicalPersonListBean.ContentBean.DataListBean> list;
    private OnItemClickLinsener onItemClick;

    public PsychologicalAdapter(Context context) {
        mContext = context;
        list = new ArrayList<>();
    }

    public void setOnItemClick(OnItemClickLinsener onItemClick) {
        this.onItemClick = onItemClick;
    }

    public PsychologicalPersonListBean.ContentBean.DataListBean getItem(int position){
        return list.get(position);
    }

    /**
     * With isrefleshMore true the new page is appended to the current list; otherwise the list
     * reference is replaced, so the rows start over from the new data.
     */
    public void refresh(List<PsychologicalPersonListBean.ContentBean.DataListBean> data, boolean isrefleshMore) {
        if (isrefleshMore) {
            list.addAll(data);
        } else {
            list = data;
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_psychological, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PsychologicalPersonListBean.ContentBean.DataListBean entity = list.get(position);
        holder.tvServiceName.setText(entity.getPersonVO().getCertName());
        // The lower of the two prices is always written first, so myPrice 200 and online 150 give
        // "150 - 200". Equal prices take the else branch and show the same value twice. Both
        // values go through MyUtils.Settingprice after the currency sign.
        if (entity.getMyPrice()>entity.getPriceOnline()) {
            holder.tvServiceAmount.setText(MyUtils.getRMBsignal()+" "+MyUtils.Settingprice(String.valueOf(entity.getPriceOnline())) + " - " + MyUtils.Settingprice(String.valueOf(entity.getMyPrice())));
        } else {
            holder.tvServiceAmount.setText(MyUtils.getRMBsignal()+" "+MyUtils.Settingprice( String.valueOf(entity.getMyPrice())) + " - " + MyUtils.Settingprice(String.valueOf(entity.getPriceOnline())));
        }
        holder.tv_details_2.setText(entity.getPersonVO().getSimpleComments());
        holder.tv_unit.setText(entity.getServiceInfo().getUnit());
        BitmapUtil.displayImage(entity.getPersonVO().getFullProfileImgUrl(), holder.ivHead, 0);
        holder.btnAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the provider's service id under the "id" extra.
                Intent intent = new Intent(mContext, PsychologicalDetailsActivity.class);
                intent.putExtra("id",entity.getPersonServiceId());
                mContext.startActivity(intent);
            }
        });
        // Row taps report the bound position, which the host can resolve with getItem.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick!=null){
                    onItemClick.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvServiceName;
        TextView tvServiceAmount;
        TextView tv_details_1;
        TextView tv_details_2;
        TextView tv_unit;
        Button btnAppointment;
        CircleImageView ivHead;

        public ViewHolder(View itemView) {
            super(itemView);
            tvServiceName = (TextView) itemView.findViewById(R.id.tv_service_name);
            tvServiceAmount = (TextView) itemView.findViewById(R.id.tv_service_amount);
            tv_details_1 = (TextView) itemView.findViewById(R.id.tv_details_1);
            tv_details_2 = (TextView) itemView.findViewById(R.id.tv_details_2);
            tv_unit = (TextView) itemView.findViewById(R.id.tv_unit);
            btnAppointment = (Button) itemView.findViewById(R.id.btn_appointment);
            ivHead = (CircleImageView) itemView.findViewById(R.id.iv_head);
        }
    }
}
