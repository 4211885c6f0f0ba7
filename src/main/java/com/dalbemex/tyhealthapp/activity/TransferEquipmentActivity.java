/*
 * Binds a device, shown by its party id, to one of four home relations, or removes its existing
 * binding. underCreate reads the intent extras and marks the relation the device already has;
 * tapping a relation row shows only that row's mark and stores its type string in mType. The
 * transfer button sends mType in a bind request under request code 1, and the cancel button sends
 * an unbind request under code 2. onSuccess and onFailure branch on those two codes: a bind opens
 * a choice dialog, and an unbind reports back and closes.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.UIAlertViewNew;

import org.greenrobot.eventbus.EventBus;

/**
 * 转移设备到别人家
 */
public class TransferEquipmentActivity extends BaseActivity implements View.OnClickListener, ResponseListener{

    private FrameLayout layoutMyHome ,layoutGrandpa,layoutParentHome,layoutWifeParentHome;
    private Button btnCancelTv;
    private ImageView ivMyHomeSelect,ivGrandPaSelect,ivParentSelect,ivWifeParentSelect;
    private Button btnTransfer;
    private TextView tvQinhao;
    /**
     * qrUrl comes from the "value" extra; when it is empty the bind goes by tvPartyId instead.
     */
    private String tvPartyId,qrUrl;
    /**
     * Relation type the device already has, null when the extra is absent; it picks the starting
     * mark.
     */
    private String deviceUserRelationType;

    /**
     * These four strings are the relation codes sent to the server as mType.
     */
    private final String typeMyOwnHome = "REL_TYPE_SELF";
    private final String typeGrandPaHome = "REL_TYPE_GF";
    private final String typeMyParentsHome = "REL_TYPE_PR";
    private final String typeMyWifeParentsHome = "REL_TYPE_WPR";
    /**
     * Empty means no relation picked yet, and the transfer button then refuses with a toast.
     */
    private String mType = "";

    @Override
    public int setLayout() {
        return R.layout.activity_transfer_equipment;
    }

    @Override
    public void findView() {
        layoutMyHome = (FrameLayout) findViewById(R.id.layoutMyHome);
        layoutGrandpa = (FrameLayout) findViewById(R.id.layoutGrandpa);
        layoutParentHome = (FrameLayout) findViewById(R.id.layoutParentHome);
        layoutWifeParentHome = (FrameLayout) findViewById(R.id.layoutWifeParentHome);

        ivMyHomeSelect = (ImageView) findViewById(R.id.ivMyHomeSelect);
        ivGrandPaSelect = (ImageView) findViewById(R.id.ivGrandPaSelect);
        ivParentSelect = (ImageView) findViewById(R.id.ivParentSelect);
        ivWifeParentSelect = (ImageView) findViewById(R.id.ivWifeParentSelect);

        btnTransfer = (Button) findViewById(R.id.btnTransfer);
        btnCancelTv = (Button) findViewById(R.id.btnCancelTv);
        tvQinhao = (TextView)findViewById(R.id.tvQinhao);
    }

    @Override
    public void setListener() {
        layoutMyHome.setOnClickListener(this);
        layoutGrandpa.setOnClickListener(this);
        layoutParentHome.setOnClickListener(this);
        layoutWifeParentHome.setOnClickListener(this);
        btnTransfer.setOnClickListener(this);
        btnCancelTv.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle("绑定设备");
        Intent it = getIntent();
        qrUrl = it.getStringExtra("value");
        tvPartyId  =  it.getStringExtra("tvPartyId");
        deviceUserRelationType = it.getStringExtra("deviceUserRelationType");
        boolean isChangeTv = it.getBooleanExtra("change",false);
        // The cancel button is shown only when "change" is true, and is hidden again below when no
        // relation type was passed.
        btnCancelTv.setVisibility(isChangeTv ? View.VISIBLE:View.GONE);
        tvQinhao.setText("亲号："+tvPartyId);

        // A type string matching none of the four leaves mType empty and no mark shown, so the
        // user must pick one.
        if(deviceUserRelationType!=null){
            if(deviceUserRelationType.equals(typeMyOwnHome)){
                mType = typeMyOwnHome;
                ivMyHomeSelect.setVisibility(View.VISIBLE);
            }else if(deviceUserRelationType.equals(typeGrandPaHome)){
                mType = typeGrandPaHome;
                ivGrandPaSelect.setVisibility(View.VISIBLE);
            }else if(deviceUserRelationType.equals(typeMyParentsHome)){
                mType = typeMyParentsHome;
                ivParentSelect.setVisibility(View.VISIBLE);
            }else if(deviceUserRelationType.equals(typeMyWifeParentsHome)){
                mType = typeMyWifeParentsHome;
                ivWifeParentSelect.setVisibility(View.VISIBLE);
            }
        }else{
            btnCancelTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Each case makes its own mark VISIBLE and the other three INVISIBLE, which keeps
            // their space in the layout, so exactly one mark shows after any tap.
            case R.id.layoutMyHome:
                ivMyHomeSelect.setVisibility(View.VISIBLE);
                ivGrandPaSelect.setVisibility(View.INVISIBLE);
                ivParentSelect.setVisibility(View.INVISIBLE);
                ivWifeParentSelect.setVisibility(View.INVISIBLE);
                mType = typeMyOwnHome;
                break;
            case R.id.layoutGrandpa:
                ivMyHomeSelect.setVisibility(View.INVISIBLE);
                ivGrandPaSelect.setVisibility(View.VISIBLE);
                ivParentSelect.setVisibility(View.INVISIBLE);
                ivWifeParentSelect.setVisibility(View.INVISIBLE);
                mType = typeGrandPaHome;
                break;
            case R.id.layoutParentHome:
                ivMyHomeSelect.setVisibility(View.INVISIBLE);
                ivGrandPaSelect.setVisibility(View.INVISIBLE);
                ivParentSelect.setVisibility(View.VISIBLE);
                ivWifeParentSelect.setVisibility(View.INVISIBLE);
                mType = typeMyParentsHome;
                break;
            case R.id.layoutWifeParentHome:
                ivMyHomeSelect.setVisibility(View.INVISIBLE);
                ivGrandPaSelect.setVisibility(View.INVISIBLE);
                ivParentSelect.setVisibility(View.INVISIBLE);
                ivWifeParentSelect.setVisibility(View.VISIBLE);
                mType = typeMyWifeParentsHome;
                break;
            case R.id.btnTransfer:
                if(TextUtils.isEmpty(mType)){
                    ToastUtils.getInstance().showToast(getString(R.string.please_select_own_home));
                    return;
                }
                // With a QR value the bind goes through appSubmitDatas1; without one the device's
                // party id is rebound with updateUserBind. Both use code 1, so onSuccess case 1
                // handles either.
                if(TextUtils.isEmpty(qrUrl)){
                    HttpRequest.updateUserBind(tvPartyId, mType, 1, this, this);
                }else{
                    HttpRequest.appSubmitDatas1(qrUrl, mType, 1, this, this);
                }
                // Called right after the request is sent, not when its reply arrives.
                MyUtils.getInstance().getFriendsFromDb(true, true, false);

                break;
            case R.id.btnCancelTv:
                // The dialog is closed by the code 2 reply, or at once here when there is no party
                // id to unbind.
                showWaitDialog();
                if (!TextUtils.isEmpty(tvPartyId)) {
                    HttpRequest.deleteTvUserRelation(tvPartyId, this, 2, this);
                } else {
                    ToastUtils.getInstance().showToast("无法取消绑定");
                    cancelWaitDialog();
                }
                break;
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        // Closes the dialog first for every successful reply.
        cancelWaitDialog();
        switch (code){
            // Code 1 is a successful bind. The left button posts event gotoFamilyCircle and opens
            // the main screen; the right one opens the add screen with isAddFriends false.
            case 1:
                UIAlertViewNew alertView = null;
                alertView = new UIAlertViewNew(this, getString(R.string.success), getString(R.string.you_had_set_tv_go_play), getString(R.string.go_family_circle), getString(R.string.start_talk));
                alertView.setClicklistener(new UIAlertViewNew.ClickListenerInterface() {
                    @Override
                    public void doLeft() {

                        EventMsg eventMsg = new EventMsg();
                        eventMsg.setMsgCode(EventBusCode.gotoFamilyCircle);
                        // The event is posted before MainActivity starts; this screen is not
                        // finished here.
                        EventBus.getDefault().post(eventMsg);

                        Intent it = new Intent(TransferEquipmentActivity.this,MainActivity.class);
                        startActivity(it);
                    }

                    @Override
                    public void doRight() {
                        Intent it2 = new Intent(TransferEquipmentActivity.this,AddFriendActivity.class);
                        it2.putExtra("isAddFriends",false); //是否是加好友
                        startActivity(it2);
                    }
                });
                alertView.show();
                break;
            // Code 2 is a successful unbind. RESULT_OK and event addFamilydynamics are sent before
            // finish.
            case 2:
                // A caller that started this screen for a result receives RESULT_OK after an
                // unbind.
                setResult(RESULT_OK);
                EventBus.getDefault().post(new EventMsg(EventBusCode.addFamilydynamics));
                ToastUtils.getInstance().showToast("解绑成功");
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onFailure(int code, String msg) {
        switch (code){
            // A failed bind only closes the dialog with no message, while a failed unbind also
            // shows a toast; other codes are ignored.
            case 1:
                cancelWaitDialog();
                break;
            case 2:
                cancelWaitDialog();
                ToastUtils.getInstance().showToast("解绑失败");
                break;
            default:
                break;
        }
    }
}
