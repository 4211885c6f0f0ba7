/*
 * Shows a server-provided list for one personal attribute, chosen by the "queryType" intent extra,
 * and saves the user's choice. Zodiac, constellation and minority are single-choice and hobby is
 * multi-choice. The adapter holds the selection, and onClick turns it into the matching entity.
 * Every save goes through submitData with the same request code. A successful save posts an
 * UpdateUserInfo event and closes the screen.
 */
package com.dalbemex.tyhealthapp.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.ConstellationEntity;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.HobbyEntity;
import com.dalbemex.base.model.MinorityEntity;
import com.dalbemex.base.model.ZodiacEntity;
import com.dalbemex.base.response.GetZodiacOrStarListResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.PersonalPropertyAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class PersonalPropertyActivity extends BaseActivity implements ResponseListener, View.OnClickListener {

    /**
     * These values are both the expected intent extras and the type string sent to
     * getZodiacOrStarList.
     */
    public static final String ZODIAC = "CHINESE_ZODIAC";
    public static final String CONSTELLATION = "CONSTELLATION_TYPE";
    public static final String HOBBY = "PERSON_HOBBY";
    public static final String MINORITY = "MINORITY";

    private String queryType;
    private ListView lvProperty;
    private PersonalPropertyAdapter mAdapter;
    private TextView titleRight;

    @Override
    public int setLayout() {
        return R.layout.activity_personal_property;
    }

    @Override
    public void findView() {
        lvProperty = (ListView) findViewById(R.id.lvProperty);
        titleRight = (TextView) findViewById(R.id.titleRight);
        titleRight.setText(R.string.save);
        titleRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListener() {
        titleRight.setOnClickListener(this);
        mAdapter = new PersonalPropertyAdapter(this);
        lvProperty.setAdapter(mAdapter);
        lvProperty.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any type other than the three single-choice ones, including an unknown one,
                // toggles items in multi-select mode.
                if (queryType.equals(PersonalPropertyActivity.ZODIAC) ||
                        queryType.equals(PersonalPropertyActivity.CONSTELLATION) ||
                        queryType.equals(PersonalPropertyActivity.MINORITY)) {
                    mAdapter.singleSelctClick(position);
                } else {
                    mAdapter.multiSelectClick(position);
                }
            }
        });
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        // queryType must be present. An unrecognized value leaves the title unset but still
        // requests the list with that type.
        queryType = getIntent().getStringExtra("queryType");
        if (queryType.equals(ZODIAC)) {// 生肖
            setAppTitle(getString(R.string.chinese_zodiac));
        } else if (queryType.equals(CONSTELLATION)) {// 星座
            setAppTitle(getString(R.string.constellation));
        } else if (queryType.equals(MINORITY)) {// 民族
            setAppTitle(getString(R.string.nation));
        } else if (queryType.equals(HOBBY)) {// 爱好
            setAppTitle(getString(R.string.hobby));
        }
        HttpRequest.getZodiacOrStarList(queryType, R.id.req_code_get_zodiac_or_star_list, this, this);
        showWaitDialog();
    }


    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_get_zodiac_or_star_list:
                GetZodiacOrStarListResponse response = JSON.parseObject(result, GetZodiacOrStarListResponse.class);
                // The adapter is refilled with the response content. The wait dialog from
                // underCreate closes only on this path or in onFailure.
                mAdapter.refresh(response.getContent());
                cancelWaitDialog();
                break;
            case R.id.req_code_update_zodiac:
                EventMsg msg = new EventMsg();
                // Subscribers on the default bus receive code UpdateUserInfo after any successful
                // attribute update.
                msg.setMsgCode(EventBusCode.UpdateUserInfo);
                EventBus.getDefault().post(msg);
                cancelWaitDialog();
                finish();
                break;
        }
    }

    @Override
    public void onFailure(int code, String message) {
        // Failures of both the list request and the save request only close the dialog. The screen
        // stays open, so the user can try again.
        cancelWaitDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titleRight:
                // Single-choice types need a selected id. Hobby is checked separately below
                // because it uses the multi-select list.
                if (queryType.equals(ZODIAC) || queryType.equals(CONSTELLATION) || queryType.equals(MINORITY)) {
                    if (mAdapter.getSingleSelectedEnumId() == null) {
                        ToastUtils.getInstance().showToast("没有选中任何选项呢~");
                        return;
                    }
                }

                // A queryType matching none of the four branches makes the save button do nothing.
                if (queryType.equals(ZODIAC)) {
                    ZodiacEntity entity = new ZodiacEntity();
                    entity.setZodiacEnumId(mAdapter.getSingleSelectedEnumId());
                    submitData(entity);
                } else if (queryType.equals(CONSTELLATION)) {
                    ConstellationEntity entity = new ConstellationEntity();
                    entity.setConstellationEnumId(mAdapter.getSingleSelectedEnumId());
                    submitData(entity);
                } else if (queryType.equals(MINORITY)) {
                    MinorityEntity entity = new MinorityEntity();
                    entity.setMinority(mAdapter.getSingleSelectedEnumId());
                    submitData(entity);
                } else if (queryType.equals(HOBBY)) {
                    // An empty hobby list is rejected here rather than sent.
                    if (mAdapter.getMultiSelectedEnumId().size() == 0) {
                        ToastUtils.getInstance().showToast("没有选中任何选项呢~");
                        return;
                    }
                    HobbyEntity entity = new HobbyEntity();
                    entity.setHobby(mAdapter.getMultiSelectedEnumId());
                    submitData(entity);
                }
                break;
        }
    }

    /**
     * Serializes any entity with fastjson and sends it under one request code, so onSuccess cannot
     * tell which attribute was saved. The entity's getters decide the JSON field names.
     */
    private <T> void submitData(T mEntity) {
        showWaitDialog();
        HttpRequest.newUpdate(JSON.toJSONString(mEntity), R.id.req_code_update_zodiac, this, this);
    }
}
