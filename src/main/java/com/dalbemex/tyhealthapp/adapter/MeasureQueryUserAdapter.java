/*
 * Lists people found for a measurement QR code and, when one is tapped, submits that person with
 * the code to the server. On a successful response the adapter, acting as its own
 * ResponseListener, opens a MeasureAlertView for the same code.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.OldManBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.view.MeasureAlertView;

import java.util.ArrayList;
import java.util.List;

public class MeasureQueryUserAdapter extends BaseAdapter implements ResponseListener {

    /**
     * Static, so all instances share one reference; each successful submit replaces it with a new
     * dialog.
     */
    public static MeasureAlertView alertView;
    List<OldManBean> lstMan;
    Context mContext;
    String qrCode;


    public MeasureQueryUserAdapter(Context mContext) {
        this.mContext = mContext;
        lstMan = new ArrayList<>();
    }

    /**
     * The list is kept by reference and must not be null, since getCount calls size on it. The
     * code is used by every later tap and by the dialog.
     */
    public void refresh(List<OldManBean> lstMan, String qrCode) {
        this.lstMan = lstMan;
        this.qrCode = qrCode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lstMan.size();
    }

    @Override
    public Object getItem(int position) {
        return lstMan.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_man, parent, false);
            viewHolder.imgHead = (ImageView) convertView.findViewById(R.id.imgHead);
            viewHolder.txtFirstName = (TextView) convertView.findViewById(R.id.txtFirstName);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final OldManBean bean = lstMan.get(position);
        // A missing image URL clears the view, so a reused row does not keep another person's
        // picture.
        if (bean.getProfileImgUrl() != null) {
            BitmapUtil.displayImage(bean.getProfileImgUrl(), viewHolder.imgHead, 1);
        } else {
            viewHolder.imgHead.setImageDrawable(null);
        }
        viewHolder.txtFirstName.setText(bean.getFirstName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a request, and the bean captured here is the row's person at bind
                // time.
                HttpRequest.submitOldManInfo(bean.getPartyId(), qrCode, 1, MeasureQueryUserAdapter.this, mContext);
            }
        });
        return convertView;
    }

    @Override
    public void onSuccess(int code, String result) {
        alertView = new MeasureAlertView(mContext, qrCode);
        alertView.show();
    }

    @Override
    public void onFailure(int code, String msg) {

    }

    static class ViewHolder {
        ImageView imgHead;
        TextView txtFirstName;
    }
}
