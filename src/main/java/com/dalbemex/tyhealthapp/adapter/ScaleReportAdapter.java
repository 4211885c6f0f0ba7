/*
 * Shows body-scale readings as label and value rows. Each BodyScaleEntity carries a seven-digit
 * data type code and its value as a string. getView maps the code to a fixed Chinese label, parses
 * the value as a float and formats it with a unit suffix. refresh swaps in the caller's list and
 * redraws, and rows reuse a holder kept in the view tag.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbemex.base.model.scale.BodyScaleEntity;
import com.dalbemex.tyhealthapp.R;

import java.util.ArrayList;
import java.util.List;

public class ScaleReportAdapter extends BaseAdapter {
    private Context mContext;
    private List<BodyScaleEntity> datas;

    public ScaleReportAdapter(Context _Context) {
        mContext = _Context;
        datas = new ArrayList<>();
    }

    /**
     * Adopts the given list object directly, so the adapter reads whatever that list holds at bind
     * time.
     */
    public void refresh(List<BodyScaleEntity> list) {
        datas = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;

        if (view == null) {
            view = LayoutInflater.from(this.mContext).inflate(R.layout.item_scale_report, viewGroup, false);
            holder = new Holder();
            holder.tvName = view.findViewById(R.id.tvName);
            holder.tvValue = view.findViewById(R.id.tvValue);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Codes 0000018 and 0000009 get a kg suffix, 0000001 through 0000008 get cm, and the rest
        // get four spaces in place of a unit. Each value must parse with Float.valueOf, or the
        // bind throws NumberFormatException.
        BodyScaleEntity entity = datas.get(i);
        if (entity.getDataType().equals("0000018")){
            holder.tvName.setText("体重");
            // Formatted to one decimal place, so a stored value of "65.27" shows as 65.3kg.
            holder.tvValue.setText(String.format("%.1f",Float.valueOf(entity.getData())) +"kg");
        }else if (entity.getDataType().equals("0000009")){
            holder.tvName.setText("骨量");
            holder.tvValue.setText(String.format("%.1f",Float.valueOf(entity.getData())) +"kg");
        }else if (entity.getDataType().equals("0000010")){
            holder.tvName.setText("BMI");
            holder.tvValue.setText(String.format("%.1f",Float.valueOf(entity.getData())) +"    ");
        }else if (entity.getDataType().equals("0000011")){
            holder.tvName.setText("基础代谢");
            // Zero decimal places rounds to a whole number, so "1523.6" shows as 1524 followed by
            // four spaces.
            holder.tvValue.setText(String.format("%.0f",Float.valueOf(entity.getData())) +"    ");
        }else if (entity.getDataType().equals("0000012")){
            holder.tvName.setText("体脂");
            holder.tvValue.setText(String.format("%.1f",Float.valueOf(entity.getData())) +"    ");
        }else if (entity.getDataType().equals("0000013")){
            holder.tvName.setText("身体年龄");
            // Also formatted with no decimals, like the code 0000011 case; "35.5" shows as 36.
            holder.tvValue.setText(String.format("%.0f",Float.valueOf(entity.getData())) +"    ");
        }else if (entity.getDataType().equals("0000014")){
            holder.tvName.setText("肌肉");
            holder.tvValue.setText(String.format("%.1f",Float.valueOf(entity.getData())) +"    ");
        }else if (entity.getDataType().equals("0000015")){
            holder.tvName.setText("蛋白质");
            holder.tvValue.setText(String.format("%.1f",Float.valueOf(entity.getData())) +"    ");
        }else if (entity.getDataType().equals("0000016")){
            holder.tvName.setText("水分");
            holder.tvValue.setText(String.format("%.1f",Float.valueOf(entity.getData())) +"    ");
        }else if (entity.getDataType().equals("0000017")){
            holder.tvName.setText("内脏脂肪");
            // The third code shown as a whole number, alongside 0000011 and 0000013.
            holder.tvValue.setText(String.format("%.0f",Float.valueOf(entity.getData())) +"    ");
        }else if (entity.getDataType().equals("0000001")){
            holder.tvName.setText("腰围");
            // The measurement codes 0000001 to 0000008 all share one-decimal cm formatting, so
            // "80" shows as 80.0cm.
            holder.tvValue.setText(String.format("%.1f",Float.valueOf(entity.getData())) +"cm");
        }else if (entity.getDataType().equals("0000002")){
            holder.tvName.setText("身高");
            holder.tvValue.setText(String.format("%.1f",Float.valueOf(entity.getData())) +"cm");
        }else if (entity.getDataType().equals("0000003")){
            holder.tvName.setText("肩围");
            holder.tvValue.setText(String.format("%.1f",Float.valueOf(entity.getData())) +"cm");
        }else if (entity.getDataType().equals("0000004")){
            holder.tvName.setText("臀围");
            holder.tvValue.setText(String.format("%.1f",Float.valueOf(entity.getData())) +"cm");
        }else if (entity.getDataType().equals("0000005")){
            holder.tvName.setText("臂围");
            holder.tvValue.setText(String.format("%.1f",Float.valueOf(entity.getData())) +"cm");
        }else if (entity.getDataType().equals("0000006")){
            holder.tvName.setText("大腿");
            holder.tvValue.setText(String.format("%.1f",Float.valueOf(entity.getData())) +"cm");
        }else if (entity.getDataType().equals("0000007")){
            holder.tvName.setText("胸围");
            holder.tvValue.setText(String.format("%.1f",Float.valueOf(entity.getData())) +"cm");
        }else if (entity.getDataType().equals("0000008")){
            holder.tvName.setText("小腿");
            holder.tvValue.setText(String.format("%.1f",Float.valueOf(entity.getData())) +"cm");
        }


        // A code not handled by the chain above leaves both text views as the reused row last set
        // them.
        return view;
    }

    private static class Holder {
        TextView tvName;
        TextView tvValue;
    }
}
