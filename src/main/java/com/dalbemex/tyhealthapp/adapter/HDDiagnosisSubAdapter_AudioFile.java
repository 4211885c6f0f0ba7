/*
 * Shows a list of upload-file entries as rounded images in the select_img_item layout, loading
 * each through ImageLoader by a URI made from the entry's local path. The adapter reads straight
 * from the caller's list, so the caller adds entries and then calls notifyDataSetChanged.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbemex.base.model.health.HDDiagnosisRecordSubBean_UploadFile;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.ImageLoaderOptions;
import com.dalbemex.tyhealthapp.view.XCRoundRectImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HDDiagnosisSubAdapter_AudioFile extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, so the last element is whatever the caller put last, and getView treats
	 * it differently.
	 */
	private ArrayList<HDDiagnosisRecordSubBean_UploadFile> uploadFiles;

	public HDDiagnosisSubAdapter_AudioFile(Context context, ArrayList<HDDiagnosisRecordSubBean_UploadFile> uploadFiles) {
		this.context = context;
		this.uploadFiles = uploadFiles;
	}

	@Override
	public int getCount() {
		// The count includes that final drawable entry.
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
		ViewHolder viewHolder;
		if (convertView == null) {
			// The holder is made only when a new row is inflated. Recycled rows get theirs back
			// from the tag.
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.select_img_item, null);
			viewHolder.imageView = (XCRoundRectImageView) convertView.findViewById(R.id.network_img);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// the last entry is loaded as a drawable resource, the others as local files
		if (position == uploadFiles.size() - 1) {
			ImageLoader.getInstance().displayImage("drawable://" + uploadFiles.get(position).getLocalPath(),
					viewHolder.imageView, ImageLoaderOptions.options_man);
		} else {
			ImageLoader.getInstance().displayImage(
					"file://" + uploadFiles.get(position).getLocalPath(),
					viewHolder.imageView, ImageLoaderOptions.options);
		}
		return convertView;
	}

	static class ViewHolder {
		private XCRoundRectImageView imageView;
	}

}
