/*
 * Lists uploaded files as rows with a clickable text area and a number. The text area's width
 * grows with each file's time length, and the number shows that length. Rows are recycled through
 * a ViewHolder kept in the view tag, and each bind stores the file's local path in the file view's
 * tag.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbemex.base.model.health.HDDiagnosisRecordSubBean_UploadFile;
import com.dalbemex.tyhealthapp.R;

import java.util.ArrayList;

public class HDDiagnosisSubAdapter_ImageFile extends BaseAdapter {
    private Context context;
    private ArrayList<HDDiagnosisRecordSubBean_UploadFile> uploadFiles;

    static class ViewHolder {
        TextView tvFile;
        TextView tvLength;
    }

    public HDDiagnosisSubAdapter_ImageFile(Context context, ArrayList<HDDiagnosisRecordSubBean_UploadFile> uploadFiles) {
        this.context = context;
        this.uploadFiles = uploadFiles;
    }

    @Override
    public int getCount() {
        return uploadFiles.size();
    }

    @Override
    public Object getItem(int position) {
        return uploadFiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        HDDiagnosisRecordSubBean_UploadFile uploadFile = uploadFiles.get(position);
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_audio_file, parent, false);
            holder = new ViewHolder();
            holder.tvFile = (TextView) convertView.findViewById(R.id.tvFile);
            holder.tvLength = (TextView) convertView.findViewById(R.id.tvLength);
            convertView.setTag(holder);
        }

        if (holder != null) {
            // Padding starts at five spaces and gains one space per unit of time length, with at
            // most 50 extra. A length of 12 gives 17 spaces and a length of 80 gives 55.
            String strContent = "     ";
            for (int i = 0; i < uploadFile.getTimeLength() && i < 50; i++) {
                strContent += " ";
            }
            holder.tvFile.setText(strContent);
            // The tag is set on every bind so that a recycled row never keeps the previous file's
            // path.
            holder.tvFile.setTag(uploadFile.getLocalPath());

            // The raw time length is shown without formatting. The loop above uses the same value
            // only for width.
            holder.tvLength.setText(String.valueOf(uploadFile.getTimeLength()));
            holder.tvFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        return convertView;
    }

}
