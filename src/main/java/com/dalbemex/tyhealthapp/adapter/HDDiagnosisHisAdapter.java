/*
 * Lists earlier diagnosis-guide sessions, one row per record. Each row shows a portrait, the title
 * with a question prefix, a content line and the last time. The content line depends on the
 * record's receiver and chatType: receiver 1 rows show a reply prefix, and other rows show the
 * question. refresh either replaces the backing list or appends to it, then redraws.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.table.HDDiagnosisGuideRecordBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HDDiagnosisHisAdapter extends BaseAdapter {
	private Context context;
	private List<HDDiagnosisGuideRecordBean> hdDiagnosisRecords;

	public HDDiagnosisHisAdapter(Context context) {
		this.context = context;
		// Starts empty, so getCount returns 0 until the first refresh.
		this.hdDiagnosisRecords = new ArrayList<HDDiagnosisGuideRecordBean>();
	}

	/**
	 * When isRefresh is true, the given list itself becomes the backing list. A later call with
	 * false then appends into that same caller-owned object: after refresh(a, true) and refresh(b,
	 * false), list a holds a's and b's records.
	 */
	public void refresh(List<HDDiagnosisGuideRecordBean> hdDiagnosisRecords, boolean isRefresh) {
		if (isRefresh) {
			this.hdDiagnosisRecords = hdDiagnosisRecords;
		} else {
			this.hdDiagnosisRecords.addAll(hdDiagnosisRecords);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return hdDiagnosisRecords.size();
	}

	@Override
	public Object getItem(int position) {
		return hdDiagnosisRecords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HDDiagnosisGuideRecordBean recordBean = hdDiagnosisRecords.get(position);
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hd_diagnosis_his, parent, false);
			holder = new ViewHolder();

			holder.imgHead = (ImageView) convertView.findViewById(R.id.imgHead);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			convertView.setTag(holder);

		}
		if (holder != null) {
			// The image is requested when a portrait URL is present; otherwise the row's image is cleared.
			if(!TextUtils.isEmpty(recordBean.HEAD_PORTRAIT)){
				ImageLoader.getInstance().displayImage(recordBean.HEAD_PORTRAIT, holder.imgHead);
			} else {
				ImageLoader.getInstance().displayImage(null, holder.imgHead);
			}
			holder.tvTitle.setText("提问:" + recordBean.title);

			// Receiver 1 rows show the reply prefix. All other rows show the user's question.
			if (recordBean.receiver == 1) {
				// chatType 1 is a plain text reply; anything else is a diagnosis result
				if (recordBean.chatType == 1) {
					holder.tvContent.setText("小颐回复:" + recordBean.recordContent);
				} else {
					holder.tvContent.setText("小颐回复:[已给出初步诊断]");
				}
			} else {
				// With userName "Wang", the line reads "Wang" followed by the question prefix and
				// the content. Without a userName, only the prefix and the content appear.
				if (!TextUtils.isEmpty(recordBean.userName)){
					holder.tvContent.setText(recordBean.userName+"提问:" + recordBean.recordContent);
				} else{
					holder.tvContent.setText("提问:" + recordBean.recordContent);
				}
				
			}
			holder.tvTime.setText(DateUtil.ToYMDHm_bySymbolDivide(recordBean.lastcreateTime));
		}

		return convertView;
	}

	static class ViewHolder {
		public ImageView imgHead;
		public TextView tvTitle;
		public TextView tvContent;
		public TextView tvTime;
	}

}
