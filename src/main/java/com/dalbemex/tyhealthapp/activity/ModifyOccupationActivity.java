/*
 * Loads a two-level occupation menu and saves one selected occupation. underCreate requests the
 * top-level categories under a fixed type key. onSuccess passes them to mergeList, which fetches
 * each category's child occupations one request at a time and wraps each category in a
 * MergeOccupation. When the list is used up, or a request fails, it refreshes the adapter with
 * what it has. The title-bar save button sends the adapter's selected id as JSON through
 * newUpdate. On success it posts an UpdateUserInfo event on the default EventBus and closes the
 * screen.
 */
package com.dalbemex.tyhealthapp.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.MergeOccupation;
import com.dalbemex.base.model.OccupationEntity;
import com.dalbemex.base.model.OccupationUpdateEntity;
import com.dalbemex.base.response.OccupationListResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.ModifyOccupationMenuAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.LogUtils;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ModifyOccupationActivity extends BaseActivity implements ResponseListener, View.OnClickListener {

    /**
     * Type key for the top-level request only; the child requests in mergeList pass each
     * category's skillTypeId instead.
     */
    private static final String OCCUPATION_TYPE = "OCCUPATION_TYPE";
    private ListView lvOccupationMenu;
    private ModifyOccupationMenuAdapter adapter;
    /**
     * Filled in reverse server order because mergeList takes categories from the end: server order
     * A, B, C gives C, B, A.
     */
    private List<MergeOccupation> mergeOccupations;

    @Override
    public int setLayout() {
        return R.layout.activity_modify_occupation;
    }

    @Override
    public void findView() {
        lvOccupationMenu = (ListView) findViewById(R.id.lvOccupationMenu);
    }

    @Override
    public void setListener() {
        adapter = new ModifyOccupationMenuAdapter(this);
        lvOccupationMenu.setAdapter(adapter);
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle(getString(R.string.modify_occupation));
        setRightBtnText(R.id.titleRight, getString(R.string.save), this, true);
        mergeOccupations = new ArrayList<>();
        showWaitDialog();
        // The activity is the listener only for this top-level request; the child requests use the
        // anonymous listener in mergeList, so their responses never reach this onSuccess.
        HttpRequest.getOccupationList(OCCUPATION_TYPE, R.id.req_code_get_occupation_list, this, this);
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_get_occupation_list:
                LogUtils.d("OccupationActivity", result);
                OccupationListResponse response = JSON.parseObject(result, OccupationListResponse.class);
                mergeList(response.getContent());
                break;
            // This is the request code onClick uses for the occupation update sent through
            // newUpdate.
            case R.id.req_code_update_zodiac:
                EventMsg msg = new EventMsg();
                msg.setMsgCode(EventBusCode.UpdateUserInfo);
                // The event is posted before finish so that other subscribers can reload user
                // info.
                EventBus.getDefault().post(msg);
                finish();
                ToastUtils.getInstance().showToast(getString(R.string.update_success));
                break;
        }
    }

    // 逐个取出末尾的大类，请求其下的职业列表，全部取完后刷新列表
    private void mergeList(final List<OccupationEntity> entityList) {
        if(entityList.size() > 0) {
            // Takes the last entry; with three categories it is index 2, then 1, then 0.
            final OccupationEntity entity = entityList.get(entityList.size() - 1);
            final MergeOccupation mergeOccupation = new MergeOccupation();
            mergeOccupation.setSelected(entity.isSelected());
            mergeOccupation.setDescription(entity.getDescription());
            mergeOccupation.setParentTypeId(entity.getParentTypeId());
            mergeOccupation.setSkillTypeId(entity.getSkillTypeId());
            HttpRequest.getOccupationList(entity.getSkillTypeId(), R.id.req_code_get_occupation_list, new ResponseListener() {
                @Override
                public void onSuccess(int code, String result) {
                    OccupationListResponse response = JSON.parseObject(result, OccupationListResponse.class);
                    mergeOccupation.setOccupations(response.getContent());
                    mergeOccupations.add(mergeOccupation);
                    // The category is removed only after its children arrived, so a failure leaves
                    // it and all earlier ones unfetched.
                    entityList.remove(entityList.size() - 1);
                    if(entityList.size() > 0){
                        mergeList(entityList);
                    }else{
                        Log.d("xlc", "" + mergeOccupations.size());
                        cancelWaitDialog();
                        adapter.refresh(mergeOccupations);
                    }
                }

                // On a child failure the adapter still shows the categories gathered so far, and
                // the recursion stops.
                @Override
                public void onFailure(int code, String msg) {
                    cancelWaitDialog();
                    adapter.refresh(mergeOccupations);
                    ToastUtils.getInstance().showToast(getString(R.string.tips_err_network));
                }
            }, this);
        } else {
            // Empty content from the server ends loading at once with an empty menu.
            cancelWaitDialog();
            adapter.refresh(mergeOccupations);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Only the list request showed a wait dialog; the update request in onClick does not, so
        // its failure only toasts.
        if (code == R.id.req_code_get_occupation_list) {
            cancelWaitDialog();
        }
        ToastUtils.getInstance().showToast(getString(R.string.tips_err_network));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.titleRight:
                // An empty selected id means nothing was chosen, and no request is sent.
                if(TextUtils.isEmpty(adapter.getSelectOccuId())){
                    ToastUtils.getInstance().showToast("没有选择职业哦~");
                }else {
                    OccupationUpdateEntity entity = new OccupationUpdateEntity();
                    entity.setOccupation(adapter.getSelectOccuId());
                    HttpRequest.newUpdate(JSON.toJSONString(entity), R.id.req_code_update_zodiac, this, this);
                }
                break;
        }
    }
}
