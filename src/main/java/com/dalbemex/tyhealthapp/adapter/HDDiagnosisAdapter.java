/*
 * Renders a health-diagnosis chat session as a list of mixed rows. Each record's chatType picks
 * both the row layout and the ViewHolder subclass. getView inflates a row and builds its holder
 * only when no recycled view is given, then calls updateView on every call to bind the record.
 * Diagnosis rows host nested grid and list adapters whose item clicks open detail screens by id.
 * The find-doctor row reads the adapter's public diagnoseSessionId when its button is clicked.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.health.HDDiagnosisRecordSubBean_AskDoctor;
import com.dalbemex.base.model.health.HDDiagnosisRecordSubBean_UploadFile;
import com.dalbemex.base.model.health.HD_PossibleDesease;
import com.dalbemex.base.model.health.HD_RelatedPedia;
import com.dalbemex.base.table.HDDiagnosisRecordBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.HDDiseaseIntroduceActivity;
import com.dalbemex.tyhealthapp.activity.HDFindDoctorActivity;
import com.dalbemex.tyhealthapp.activity.HDKnowledgeDetailActivity;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.view.WordWrapView;

import java.util.ArrayList;
import java.util.List;

public class HDDiagnosisAdapter extends BaseAdapter {

	private Context context;
	private List<HDDiagnosisRecordBean> hdDiagnosisRecords;
	/**
	 * Public and read by FindDoctorViewHolder only at click time, so a value assigned later
	 * applies to later clicks without rebuilding rows.
	 */
	public String diagnoseSessionId;

	public HDDiagnosisAdapter(Context context, String diagnoseSessionId,
			List<HDDiagnosisRecordBean> hdDiagnosisRecords) {
		this.context = context;
		this.diagnoseSessionId = diagnoseSessionId;
		this.hdDiagnosisRecords = hdDiagnosisRecords;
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
	public int getItemViewType(int position) {

		// chatType doubles as the view type, so it must lie in 0..6 to stay within
		// getViewTypeCount. ListView hands a row only views recycled from rows of the same type.
		return hdDiagnosisRecords.get(position).chatType;
	}

	@Override
	public int getViewTypeCount() {
		// Seven types, one for each switch case 0 through 6 below.
		return 7;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Stays null for a chatType that no case handles, which makes the binding step below skip
		// the row.
		ViewHolder holder = null;
		HDDiagnosisRecordBean knowledgeBean = hdDiagnosisRecords.get(position);

		int type = getItemViewType(position);
		if (convertView != null) {
			// Because recycling is per view type, the tag's holder is always the subclass that
			// this type's case created.
			holder = (ViewHolder) convertView.getTag();
		} else {
			// the record's chatType selects the row layout
			switch (type) {
			case 0: {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_hd_robot_datetime, parent, false);
				holder = new DateTimeViewHolder(context);

				((DateTimeViewHolder) holder).tvSendtime = (TextView) convertView
						.findViewById(R.id.tvSendtime);
				convertView.setTag(holder);
				break;
			}
			case 1: {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_hd_robot_text_left, parent, false);
				holder = new TextViewHolder(context);
				((TextViewHolder) holder).imgHead = (ImageView) convertView
						.findViewById(R.id.imgHead);
				((TextViewHolder) holder).tvContent = (TextView) convertView
						.findViewById(R.id.tvContent);
				convertView.setTag(holder);
				break;
			}

			case 2: {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_hd_robot_text_right, parent, false);
				holder = new TextViewHolder(context);
				((TextViewHolder) holder).imgHead = (ImageView) convertView
						.findViewById(R.id.imgHead);
				((TextViewHolder) holder).tvContent = (TextView) convertView
						.findViewById(R.id.tvContent);
				convertView.setTag(holder);
				break;
			}

			case 3: {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_hd_robot_disease_select_left, parent,
						false);
				holder = new DiseaseSelectViewHolder(context);
				((DiseaseSelectViewHolder) holder).wwvDiseasePanel = (WordWrapView) convertView
						.findViewById(R.id.wwvDiseasePanel);
				convertView.setTag(holder);
				break;

			}
			case 4: {

				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_hd_robot_diagnosis_left, parent, false);
				TextView tvSymptom = (TextView) convertView
						.findViewById(R.id.tvSymptom);
				GridView gdResult = (GridView) convertView
						.findViewById(R.id.gdResult);
				ListView lvBaike = (ListView) convertView
						.findViewById(R.id.lvBaike);
				TextView diseaseWiki = (TextView) convertView.findViewById(R.id.diseaseWiki);
				// The grid and list go to the constructor because it attaches nested adapters and
				// click listeners to them at once.
				holder = new DiagnossViewHolder(context,gdResult,lvBaike);
	
				((DiagnossViewHolder) holder).tvSymptom = tvSymptom;
				((DiagnossViewHolder) holder).gdResult = gdResult;
				((DiagnossViewHolder) holder).lvBaike = lvBaike;
				((DiagnossViewHolder) holder).diseaseWiki = diseaseWiki;
				convertView.setTag(holder);
				break;
			}

			case 5: {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_hd_robot_find_doctor, parent, false);
				Button btnFindDoctor = (Button) convertView
						.findViewById(R.id.btnFindDoctor);
				
				// The holder keeps this adapter so its click handler can read the current
				// diagnoseSessionId.
				holder = new FindDoctorViewHolder(context,this);
				((FindDoctorViewHolder) holder).btnFindDoctor = btnFindDoctor;
				convertView.setTag(holder);
				break;
			}

			case 6: {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_hd_robot_ask_doctor, parent, false);
				TextView tvAge = (TextView) convertView
						.findViewById(R.id.tvAge);
				TextView tvSex = (TextView) convertView
						.findViewById(R.id.tvSex);
				TextView tvQuestion = (TextView) convertView
						.findViewById(R.id.tvQuestion);
				GridView gdImage = (GridView) convertView
						.findViewById(R.id.gdImage);
				ListView lvAudio = (ListView) convertView
						.findViewById(R.id.lvAudio);
				holder = new AskDoctorViewHolder(context);
				((AskDoctorViewHolder) holder).tvAge = tvAge;
				((AskDoctorViewHolder) holder).tvSex = tvSex;
				((AskDoctorViewHolder) holder).tvQuestion = tvQuestion;
				((AskDoctorViewHolder) holder).gdImage = gdImage;
				((AskDoctorViewHolder) holder).lvAudio = lvAudio;

				convertView.setTag(holder);
				break;
			}
			default:
				break;
			}
		}
		if (holder != null) {
			// Runs for fresh and recycled rows alike, so every piece of per-record display state
			// must be set inside updateView.
			holder.updateView(knowledgeBean);
		}

		return convertView;
	}

	/**
	 * Each subclass holds the views of one layout. updateView fills those views from a single
	 * record and may run many times on the same holder.
	 */
	static abstract class ViewHolder {
		public Context context;

		public ViewHolder(Context context) {
			this.context = context;
		}

		public abstract void updateView(HDDiagnosisRecordBean knowledgeBean);
	}

	static class DateTimeViewHolder extends ViewHolder {
		TextView tvSendtime;

		public DateTimeViewHolder(Context context) {
			super(context);
		}

		@Override
		public void updateView(HDDiagnosisRecordBean knowledgeBean) {
			
			tvSendtime.setText(DateUtil
					.ToYMDHMS_bySymbolDivide(knowledgeBean.createTime));
		}
	}

	static class TextViewHolder extends ViewHolder {
		ImageView imgHead;
		TextView tvContent;

		public TextViewHolder(Context context) {
			super(context);
		}

		@Override
		public void updateView(HDDiagnosisRecordBean knowledgeBean) {
			// Only receiver 0 loads the current user's portrait from CWGlobal. For other receivers
			// the head image is left as the layout or an earlier binding set it.
			if (knowledgeBean.receiver == 0) {
				BitmapUtil.displayImage(CWGlobal.instance().getUser().HEAD_PORTRAIT,imgHead, 1);
			}
			tvContent.setText(knowledgeBean.recordContent);
		}
	}

	static class DiseaseSelectViewHolder extends ViewHolder {
		WordWrapView wwvDiseasePanel;

		public DiseaseSelectViewHolder(Context context) {
			super(context);
		}

		@Override
		public void updateView(HDDiagnosisRecordBean knowledgeBean) {
			// Old chips are cleared first. Otherwise a recycled row would pile the previous
			// record's disease names on top of this record's.
			wwvDiseasePanel.removeAllViews();
			for(HD_PossibleDesease diseaseSelect : knowledgeBean.getDiseaseList()){
				TextView textview = new TextView(context);
				textview.setText(diseaseSelect.name);
				wwvDiseasePanel.addView(textview);
			}

		}
	}

	static class DiagnossViewHolder extends ViewHolder {
		TextView tvSymptom;
		GridView gdResult;
		ListView lvBaike;
		TextView diseaseWiki;
		/**
		 * These fields back the nested adapters. The click listeners read the fields, not captured
		 * copies, so they index whatever lists updateView last installed.
		 */
		ArrayList<HD_PossibleDesease> hdDiagnosisRecords = null;
		ArrayList<HD_RelatedPedia> hdKnowledgeRecords = null;

		HDDiagnosisSubAdapter_DiseaseList diseaseSubAdapter;
		HDDiagnosisSubAdapter_KnowledgeList knowledgeSubAdapter;

		public DiagnossViewHolder(Context context, GridView gd, ListView lv) {
			super(context);
			hdDiagnosisRecords = new ArrayList<HD_PossibleDesease>();
			diseaseSubAdapter = new HDDiagnosisSubAdapter_DiseaseList(context,
					hdDiagnosisRecords);
			this.gdResult = gd;
			this.lvBaike = lv;
			this.gdResult.setAdapter(diseaseSubAdapter);
			this.gdResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// The position maps into the list that now backs the grid's adapter, because
					// updateView swaps the field and the adapter together.
					HD_PossibleDesease possibleDesease = hdDiagnosisRecords.get(position);
      				Intent intent = new Intent(context, HDDiseaseIntroduceActivity.class);
      				// The disease id travels under the key "id"; the related-entry click below
      				// uses the same key.
      				intent.putExtra("id", possibleDesease.id);
      				context.startActivity(intent);
      			
				}
			});
			hdKnowledgeRecords = new ArrayList<HD_RelatedPedia>();
			knowledgeSubAdapter = new HDDiagnosisSubAdapter_KnowledgeList(
					context, hdKnowledgeRecords);
			this.lvBaike.setAdapter(knowledgeSubAdapter);
			this.lvBaike.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					HD_RelatedPedia relatedPedia = hdKnowledgeRecords.get(position);
      				Intent intent = new Intent(context, HDKnowledgeDetailActivity.class);
      				intent.putExtra("id", relatedPedia.id);
      				context.startActivity(intent);
				}
						
			});
		}

		@Override
		public void updateView(HDDiagnosisRecordBean knowledgeBean) {
			// Fresh lists and adapters are made on each bind, so nothing from a recycled row's
			// earlier record survives. The adapters made in the constructor are replaced on the
			// first bind.
			hdDiagnosisRecords = new ArrayList<HD_PossibleDesease>();
			diseaseSubAdapter = new HDDiagnosisSubAdapter_DiseaseList(context,
					hdDiagnosisRecords);
			this.gdResult.setAdapter(diseaseSubAdapter);

			hdKnowledgeRecords = new ArrayList<HD_RelatedPedia>();
			knowledgeSubAdapter = new HDDiagnosisSubAdapter_KnowledgeList(
					context, hdKnowledgeRecords);

			this.lvBaike.setAdapter(knowledgeSubAdapter);

			for(HD_PossibleDesease diseaseSelect : knowledgeBean.getDiseaseList() ){
		
				hdDiagnosisRecords.add(diseaseSelect);
			}
			// The notify comes after the copy, so the grid sees all entries in one pass.
			diseaseSubAdapter.notifyDataSetChanged();

			for(HD_RelatedPedia knowleledgeBean : knowledgeBean.getRelatedList()){
				hdKnowledgeRecords.add(knowleledgeBean);
			}
			knowledgeSubAdapter.notifyDataSetChanged();
			// The related-entries header shows only when at least one related entry exists. With
			// an empty related list it is GONE and takes no space.
			if (hdKnowledgeRecords.size() > 0) {
				diseaseWiki.setVisibility(View.VISIBLE);
			} else {
				diseaseWiki.setVisibility(View.GONE);
			}

		}

	}

	static class FindDoctorViewHolder extends ViewHolder {
		private Button btnFindDoctor;
		private HDDiagnosisAdapter parent;

		public FindDoctorViewHolder(Context context, HDDiagnosisAdapter parent) {
			super(context);
			this.parent = parent;

		}

		@Override
		public void updateView(HDDiagnosisRecordBean knowledgeBean) {
			// A new listener is set on each bind, so a recycled button never keeps an earlier
			// record's handler.
			btnFindDoctor.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, HDFindDoctorActivity.class);
				
					// The session id is read from the adapter when the button is clicked, not when
					// the row is bound.
					intent.putExtra("diagnoseSessionId", parent.diagnoseSessionId);
					context.startActivity(intent);
				}
			});
		}

	}

	static class AskDoctorViewHolder extends ViewHolder {
		TextView tvAge;
		TextView tvSex;
		TextView tvQuestion;

		GridView gdImage;
		ListView lvAudio;
		ArrayList<HDDiagnosisRecordSubBean_UploadFile> imageFiles;
		ArrayList<HDDiagnosisRecordSubBean_UploadFile> audioFiles;
		HDDiagnosisSubAdapter_ImageFile imageAdapter;
		HDDiagnosisSubAdapter_AudioFile audioAdapter;

		public AskDoctorViewHolder(Context context) {
			super(context);
		}

		@Override
		public void updateView(HDDiagnosisRecordBean knowledgeBean) {
			imageFiles = new ArrayList<HDDiagnosisRecordSubBean_UploadFile>();
			audioFiles = new ArrayList<HDDiagnosisRecordSubBean_UploadFile>();
			imageAdapter = new HDDiagnosisSubAdapter_ImageFile(context,
					imageFiles);
			audioAdapter = new HDDiagnosisSubAdapter_AudioFile(context,
					audioFiles);
			// Age, sex and question all come from detail_content, which holds JSON that fastjson
			// maps into the ask-doctor bean.
			HDDiagnosisRecordSubBean_AskDoctor askDoctor = JSON.parseObject(knowledgeBean.detail_content, HDDiagnosisRecordSubBean_AskDoctor.class);
			this.tvAge.setText(String.valueOf(askDoctor.getAge()));
			// The code "M" gives the male label, and any other value gives the female label.
			this.tvSex.setText(askDoctor.getSex().equals("M") ? "男" : "女");
			this.tvQuestion.setText(askDoctor.getQuesion());

		}
	}
}
