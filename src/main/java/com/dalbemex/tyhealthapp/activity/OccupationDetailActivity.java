/*
 * Lets the user pick one occupation from a list fetched for the skill type in the intent extra
 * "skillTypeId", then saves that choice to the server. underCreate starts the list request, and
 * onSuccess loads the parsed content into mAdapter. A row tap only records the position in the
 * adapter, and the title-bar save button sends the adapter's selected id as JSON. Both requests
 * report back through onSuccess and onFailure, which branch on the request code. onSuccess relies
 * on mAdapter, which setListener creates.
 */
package com.dalbemex.tyhealthapp.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.OccupationUpdateEntity;
import com.dalbemex.base.response.OccupationListResponse;
import com.dalbemex.tyhealthapp.CWApplication;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.OccupationDetailAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class OccupationDetailActivity extends BaseActivity implements
		ResponseListener, View.OnClickListener {
	private TextView titleRight;
	private ListView lvOccu;

	@Override
	public int setLayout() {
		return R.layout.activity_occupation;
	}

	@Override
	public void findView() {
		lvOccu = (ListView) findViewById(R.id.lvOccu);
		titleRight = (TextView) findViewById(R.id.titleRight);
		titleRight.setText(getString(R.string.save));
		titleRight.setVisibility(View.VISIBLE);
	}

	@Override
	public void setListener() {
		titleRight.setOnClickListener(this);
		// The adapter owns the selection state, and onClick reads it back when saving.
		mAdapter = new OccupationDetailAdapter(this);
		lvOccu.setAdapter(mAdapter);
		lvOccu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping a row only stores the selection; nothing is sent until the save button
				// is pressed.
				mAdapter.setSelectedPos(position);
			}
		});
	}

	@Override
	public void underCreate() {
		setTheme(R.style.AppThemeBaby);
		setAppTitle(getString(R.string.select_occupation));
		// The request code passed here picks the branch in onSuccess. The wait dialog shown next
		// is dismissed on either success or failure.
		HttpRequest.getOccupationList(
				getIntent().getStringExtra("skillTypeId"),
				R.id.req_code_get_occupation_list, this, this);
		showWaitDialog();
	}

	OccupationDetailAdapter mAdapter;

	@Override
	public void onSuccess(int code, String result) {
		switch (code) {
		case R.id.req_code_get_occupation_list:
			OccupationListResponse occupationListResponse = JSON.parseObject(result,
					OccupationListResponse.class);
			mAdapter.refresh(occupationListResponse.getContent());
			cancelWaitDialog();
			break;
		// The save request from onClick is sent with this request code, so its reply lands here.
		case R.id.req_code_update_zodiac:
			EventMsg msg = new EventMsg();
			msg.setMsgCode(EventBusCode.UpdateUserInfo);
			// Posts an EventMsg with code UpdateUserInfo so subscribers can react to the saved
			// occupation, then closes both OccupationActivity and this screen.
			EventBus.getDefault().post(msg);
			cancelWaitDialog();
			CWApplication.closeActivity("OccupationActivity");
			finish();
			ToastUtils.getInstance().showToast(getString(R.string.update_success));
			break;
		}
	}

	@Override
	public void onFailure(int code, String msg) {
		cancelWaitDialog();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titleRight:
			// A null or empty selected id stops the save with a toast, and no request is sent.
			if (TextUtils.isEmpty(mAdapter.getSelectedSkillTypeId())) {
				ToastUtils.getInstance().showToast("没有选择职业哦~");
				return;
			}
			// The entity's occupation field carries the adapter's selected id, which is serialized
			// to JSON as the request body.
			OccupationUpdateEntity entity = new OccupationUpdateEntity();
			entity.setOccupation(mAdapter.getSelectedSkillTypeId());
			HttpRequest.newUpdate(JSON.toJSONString(entity),
					R.id.req_code_update_zodiac, this, this);
			break;
		}
	}
}
