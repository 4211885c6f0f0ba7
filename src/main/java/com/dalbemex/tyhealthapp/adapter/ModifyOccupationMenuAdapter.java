/*
 * Shows occupation groups, each row holding the group description and a nested ListView of that
 * group's occupations, and keeps one selection across all groups. Clicking a nested item calls
 * setSelectOccuId, which clears every selection flag, sets the flag on entries whose skill type id
 * matches, and redraws so the nested adapters refresh. getSelectOccuId then scans groups and items
 * in order and returns the first selected id, or null.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbemex.base.model.MergeOccupation;
import com.dalbemex.tyhealthapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ModifyOccupationMenuAdapter extends BaseAdapter {
    private List<MergeOccupation>  mergeOccupations;
    private Context mContext;

    public ModifyOccupationMenuAdapter(Context context) {
        this.mContext = context;
        this.mergeOccupations = new ArrayList<MergeOccupation>();
    }

    /**
     * The caller's list is reversed in place before it is kept, so the caller sees the new order
     * too. For example, groups [A, B, C] display as C, B, A.
     */
    public void refresh(List<MergeOccupation> dataList) {
        Collections.reverse(dataList);
        this.mergeOccupations = dataList;
        notifyDataSetChanged();
    }

    /**
     * Scans groups, then items within each group, and returns the first selected skill type id. It
     * returns null when nothing is selected or there are no groups.
     */
    public String getSelectOccuId(){
        for(int i=0;i<mergeOccupations.size();i++){
            for(int j=0;j<mergeOccupations.get(i).getOccupations().size();j++){
                if(mergeOccupations.get(i).getOccupations().get(j).isSelected()){
                    return mergeOccupations.get(i).getOccupations().get(j).getSkillTypeId();
                }
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return mergeOccupations.size();
    }

    @Override
    public Object getItem(int position) {
        return mergeOccupations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            // Each new row gets its own nested adapter and click listener, created once and kept
            // in the holder. A reused row only refills that adapter with its current group's
            // occupations.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_modify_occu_menu,parent,false);
            holder =new Holder();
            holder.tvOccuName = (TextView) convertView.findViewById(R.id.tvOccuName);
            holder.lvOccuDetail = (ListView) convertView.findViewById(R.id.lvOccuDetail);
            holder.detailAdapter=new OccupationDetailAdapter(mContext);
            holder.lvOccuDetail.setAdapter(holder.detailAdapter);
            holder.lvOccuDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Here position is the nested list's index, which shadows the outer row
                    // position, so the item is read from this row's nested adapter.
                    setSelectOccuId(holder.detailAdapter.getItem(position).getSkillTypeId());
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tvOccuName.setText(mergeOccupations.get(position).getDescription());
        holder.detailAdapter.refresh(mergeOccupations.get(position).getOccupations());
        return convertView;
    }

    /**
     * Every entry whose id equals occuId ends up selected. If several entries match, all are
     * flagged, but getSelectOccuId returns only the first in scan order.
     */
    private void setSelectOccuId(String occuId){
        for(int i=0;i<mergeOccupations.size();i++){
            for(int j=0;j<mergeOccupations.get(i).getOccupations().size();j++){
                mergeOccupations.get(i).getOccupations().get(j).setSelected(false);
                if(mergeOccupations.get(i).getOccupations().get(j).getSkillTypeId().equals(occuId))
                mergeOccupations.get(i).getOccupations().get(j).setSelected(true);
            }
        }
        // The redraw rebinds each visible row, which calls refresh on its nested adapter so the
        // updated flags show.
        this.notifyDataSetChanged();
    }

    private static class Holder {
        TextView tvOccuName;
        ListView lvOccuDetail;
        OccupationDetailAdapter detailAdapter;
    }
}
