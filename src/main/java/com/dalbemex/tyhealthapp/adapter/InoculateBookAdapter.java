/*
 * Binds one vaccine entry per row of an inoculation book: status button, time line, name,
 * description, adverse reaction, dose round and charge. The status is chosen by comparing the
 * entry's status name with localized strings. Each branch sets the button icon, the status colour
 * and the time label and date, and three of the four also set the item's shown flag. That flag
 * then decides whether the edit icon is visible, and tapping the icon opens a VaccineSignDialog
 * built from the constructor values plus the row item.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.baby.VaccineDescribe;
import com.dalbemex.base.model.baby.VaccineStatusEntity;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.view.VaccineSignDialog;

import java.util.List;

/**
 * @className com.dalbemex.tyhealthapp.adapter-- InoculateBookAdapter
 */
public class  InoculateBookAdapter extends BaseAdapter{
    private Context mContext;
    /**
     * Held by reference from the constructor; the adapter has no refresh method, so new data means
     * changing this list or building a new adapter.
     */
    private List<VaccineDescribe> vaccineItems;
    /**
     * Holds the last dialog opened from any row; each edit tap creates a new one.
     */
    VaccineSignDialog dialog;
    private String statusTitle;
    String childPartyId;
    /**
     * A position given at construction, not a row index; it is passed unchanged to every dialog
     * this adapter opens.
     */
    private int mPosition;
    private List<VaccineStatusEntity> statusList;

    public InoculateBookAdapter(Context mContext, List<VaccineDescribe> vaccineItems, List<VaccineStatusEntity> statusList,String statusTitle,String childPartyId,int position) {
        this.mContext = mContext;
        this.vaccineItems = vaccineItems;
        this.statusList = statusList;
        this.statusTitle = statusTitle;
        this.childPartyId = childPartyId;
        this.mPosition = position;
    }

    @Override
    public int getCount() {
        return vaccineItems.size();
    }

    @Override
    public Object getItem(int position) {
        return vaccineItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final VaccineDescribe item = vaccineItems.get(position);
        final Holder holder;
        if (convertView==null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_inoculate_book, parent, false);
            holder = new Holder();
            holder.btnState = (Button) convertView.findViewById(R.id.btnState);
            holder.tvInoculateTime = (TextView) convertView.findViewById(R.id.tvInoculateTime);
            holder.ivEdit = (ImageView) convertView.findViewById(R.id.ivEdit);
            holder.tvState = (TextView) convertView.findViewById(R.id.tvState);
            holder.tvInoculateName = (TextView) convertView.findViewById(R.id.tvInoculateName);
            holder.tvInoculateDes = (TextView) convertView.findViewById(R.id.tvInoculateDes);
            holder.tvUntoward = (TextView) convertView.findViewById(R.id.tvUntoward);
            holder.tvNumberText = (TextView) convertView.findViewById(R.id.tvNumberText);
            holder.tvCharge = (TextView) convertView.findViewById(R.id.tvCharge);
            holder.ivGetInto = (ImageView) convertView.findViewById(R.id.ivGetInto);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.btnState.setText(item.getStatusName());
        // Statuses are matched by their display text, so the status name must equal one of these
        // resources exactly. A status matching none of the four leaves the icon, colour and time
        // text as the recycled view last had them.
        if (mContext.getString(R.string.overdue).equals(item.getStatusName())) {
            holder.btnState.setBackgroundResource(R.mipmap.overdue_icon);
            holder.tvState.setTextColor(ContextCompat.getColor(mContext, R.color.cf39800));
            // Sets the model's flag, which the isShown check after the branches uses to show the
            // edit icon.
            item.setShown(true);
            String label = mContext.getString(R.string.plan_vaccine_time);
            // The time line is a label, a colon and a date; for overdue entries the date is the
            // planned time.
            String date = DateUtil.ToYMD_bySymbolDivide(item.getPlanTime());
            String timeText = label + ":" + date;
            holder.tvInoculateTime.setText(timeText);
        } else if (mContext.getString(R.string.inoculated).equals(item.getStatusName())) {
            holder.btnState.setBackgroundResource(R.mipmap.unvaccinated_icon);
            holder.tvState.setTextColor(ContextCompat.getColor(mContext, R.color.uninoculated));
            // The isShown check after the branches hides the icon again, since the flag is false
            // for this status.
            holder.ivEdit.setVisibility(View.INVISIBLE);
            item.setShown(false);
            String label = mContext.getString(R.string.inoculate_time);
            // Inoculated entries show the actual vaccination time instead of the planned one.
            String date = DateUtil.ToYMD_bySymbolDivide(item.getVaccineTime());
            String timeText = label + ":" + date;
            holder.tvInoculateTime.setText(timeText);
        } else if (mContext.getString(R.string.uninoculated).equals(item.getStatusName())) {
            holder.btnState.setBackgroundResource(R.mipmap.already_inoculated_icon);
            holder.tvState.setTextColor(ContextCompat.getColor(mContext, R.color.cff4e00));
            item.setShown(true);
            String label = mContext.getString(R.string.predict_vaccine_time);
            String date = DateUtil.ToYMD_bySymbolDivide(item.getPlanTime());
            String timeText = label + ":" + date;
            holder.tvInoculateTime.setText(timeText);
        } else if (mContext.getString(R.string.without_vaccination).equals(item.getStatusName())) {
            // This status relabels the button with the overdue text and uses the overdue styling.
            // The shown flag is left as it was, and the isShown check below replaces the
            // visibility set here.
            holder.btnState.setText(mContext.getString(R.string.overdue));
            holder.btnState.setBackgroundResource(R.mipmap.overdue_icon);
            holder.tvState.setTextColor(ContextCompat.getColor(mContext, R.color.cf39800));
            holder.tvInoculateTime.setText(mContext.getString(R.string.plan_vaccine_time) + ":" + DateUtil.ToYMD_bySymbolDivide(item.getPlanTime()));
            holder.ivEdit.setVisibility(View.VISIBLE);
        }
        holder.tvState.setText(item.getStatusName());
        holder.tvInoculateName.setText(item.getName());
        holder.tvInoculateDes.setText(item.getContent());
        holder.tvUntoward.setText(item.getAdverseReaction());
        holder.tvNumberText.setText(item.getVaccineRound());
        // Free entries show an empty charge text; any other price type shows its name.
        holder.tvCharge.setText(item.getPriceTypeName().equals(mContext.getString(R.string.free))?"":item.getPriceTypeName());
        // The flag is stored on the model, so it stays with the item across rebinds and recycled
        // views.
        holder.ivEdit.setVisibility(item.isShown()?View.VISIBLE:View.INVISIBLE);

        // The check reads the text the button currently shows, so a row showing the inoculated
        // text never opens the dialog.
        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出签收的dialog
                if (!holder.btnState.getText().toString().equals(mContext.getString(R.string.inoculated))){
                    // The dialog gets the row item plus the constructor values, not the row
                    // position.
                    dialog = new VaccineSignDialog(mContext ,statusTitle,statusList,item,childPartyId,mPosition);
                    dialog.show();
                }

            }
        });
        // The flag lives in the listener, and each bind creates a new listener with the flag set
        // to true, so the first tap after a rebind always expands.
        holder.tvInoculateDes.setOnClickListener(new View.OnClickListener() {
            Boolean flag = true;
            @Override
            public void onClick(View v) {
                if (flag){
                    flag= false;
                    // With the flag now false, the first tap removes the ellipsis and turns off
                    // single-line mode so the text can use as many lines as it needs; the next tap
                    // restores the end ellipsis capped at three lines.
                    holder.tvInoculateDes.setEllipsize(null);
                    holder.tvInoculateDes.setSingleLine(flag);
                }
                else {
                    flag = true;
                    holder.tvInoculateDes.setEllipsize(TextUtils.TruncateAt.END);
                    holder.tvInoculateDes.setMaxLines(3);
                }
            }
        });
        // The same expand and collapse toggle as the description, with its own flag.
        holder.tvUntoward.setOnClickListener(new View.OnClickListener() {
            Boolean flag = true;
            @Override
            public void onClick(View v) {
                if (flag){
                    flag= false;
                    holder.tvUntoward.setEllipsize(null);
                    holder.tvUntoward.setSingleLine(flag);
                }
                else {
                    flag = true;
                    holder.tvUntoward.setEllipsize(TextUtils.TruncateAt.END);
                    holder.tvUntoward.setMaxLines(3);
                }
            }
        });

        return convertView;
    }
    private static class Holder{
        TextView tvInoculateName;
        Button btnState;
        TextView tvInoculateTime;
        ImageView ivEdit;
        ImageView ivGetInto;
        TextView tvState;
        TextView tvInoculateDes;
        TextView tvUntoward;
        TextView tvNumberText;
        TextView tvCharge;
    }
}
