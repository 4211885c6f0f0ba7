/*
 * Shows and edits the family numbers of the device named by the deviceId intent extra. On creation
 * it requests the number list; onSuccess parses it, and initData fills two editable slots plus a
 * customer line and an SOS line. Tapping a slot's modify row records the slot number and its
 * current values, then opens a bottom dialog. The dialog's Sure button sends changed values, and a
 * successful save reloads the list. The dialog can also fill its fields from a contact picked
 * through onActivityResult. A switch sends a Y/N device setting and reverts itself if the server
 * refuses or the request fails.
 */
package com.dalbemex.tyhealthapp.activity.positioner;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.positioner.AffectionPhoneListBean;
import com.dalbemex.base.model.positioner.AffectionPhoneListBean.ContentBean;
import com.dalbemex.base.model.positioner.deviceInfo.SetDeviceInfoResultBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.ToggleButton;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 亲情号码
 */

public class AffectionPhoneActivity extends BaseActivity implements ResponseListener{

    @Bind(R.id.tv_affection_sos_name)
    TextView tvAffectionSosName;
    @Bind(R.id.tv_affection_sos_phone)
    TextView tvAffectionSosPhone;
    @Bind(R.id.tv_affection_phone_1_name)
    TextView tvAffectionPhoneName1;
    @Bind(R.id.tv_affection_phone_2_name)
    TextView tvAffectionPhoneName2;
    @Bind(R.id.tv_affection_phone_1_phone)
    TextView tvAffectionPhone1;
    @Bind(R.id.tv_affection_phone_2_phone)
    TextView tvAffectionPhone2;
    @Bind(R.id.tv_affection_customer_name)
    TextView tvAffectionCustomerName;
    @Bind(R.id.tv_affection_customer_phone)
    TextView tvAffectionCustomerPhone;
    @Bind(R.id.ll_affection_phone_1)
    LinearLayout llAffectionPhone1;
    @Bind(R.id.ll_affection_phone_2)
    LinearLayout llAffectionPhone2;
    @Bind(R.id.tv_affection_phone_1_add)
    TextView tvAffectionPhoneAdd1;
    @Bind(R.id.tv_affection_phone_2_add)
    TextView tvAffectionPhoneAdd2;
    /**
     * Shows the Y/N setting; its listener in setListener sends every change to the server.
     */
    @Bind(R.id.ban_Switch)
    ToggleButton mSwitch;


    /**
     * Device id from the launching intent, passed with every request this screen sends.
     */
    private String deviceId;
    /**
     * Inputs of the most recently built edit dialog. onActivityResult writes the picked contact
     * into them, so createCustomDialog must have run first.
     */
    private EditText etAffectionName;
    private EditText etAffectionPhone;
    /**
     * Set from each parsed list response and may be null or empty. initData, and through it
     * getData, only runs when this list has entries.
     */
    private List<AffectionPhoneListBean.ContentBean> datas;
    /**
     * Slot being edited, "1" or "2" after a modify tap, sent with the save request.
     */
    private String sortNo = "0";
    /**
     * Name and phone shown in the slot when the dialog opened. They prefill the dialog and let
     * Sure skip a save when nothing changed.
     */
    private String name = "";
    private String phone = "";

    @Override
    public int setLayout() {
        return R.layout.activity_affection_phone_number;
    }

    @Override
    public void findView() {
    }

    @Override
    public void setListener() {
        // Each toggle shows a wait dialog and sends the new state under its own request id, so
        // onSuccess and onFailure know which state to undo.
        mSwitch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on){
                    showWaitDialog();
                    HttpRequest.setDeviceInfo(deviceId, "Y", 4, R.id.tel_y_setDeviceInfo, AffectionPhoneActivity.this, AffectionPhoneActivity.this);
                }else {
                    showWaitDialog();
                    HttpRequest.setDeviceInfo(deviceId, "N", 4, R.id.tel_n_setDeviceInfo, AffectionPhoneActivity.this, AffectionPhoneActivity.this);
                }
            }
        });
    }

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.affection_phone_number));
        deviceId = getIntent().getStringExtra("deviceId");
        String tel = getIntent().getStringExtra("tel");
        // The switch state comes only from the intent extra, not from this list request.
        HttpRequest.getAiqianguaSosNumberList(deviceId, R.id.getAiqianguaSosNumberList, this, this);
        // Only the exact value "Y" turns the switch on; null or any other value sets it off.
        if (tel != null && tel.equals("Y")){
            mSwitch.setToggleOn();
        }else {
            mSwitch.setToggleOff();
        }
    }

    @OnClick ({R.id.rl_modify_1, R.id.rl_modify_2})
    public void onClick(View v){
        // The slot and its current text are captured before the dialog opens, because both the
        // dialog's prefill and its Sure check read these fields.
        switch (v.getId()){
            case R.id.rl_modify_1:
                sortNo = "1";
                name = tvAffectionPhoneName1.getText().toString().trim();
                phone = tvAffectionPhone1.getText().toString().trim();
                createCustomDialog(this);
                break;
            case R.id.rl_modify_2:
                sortNo = "2";
                name = tvAffectionPhoneName2.getText().toString().trim();
                phone = tvAffectionPhone2.getText().toString().trim();
                createCustomDialog(this);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, String response) {
        switch (requestCode){
            case R.id.getAiqianguaSosNumberList:
                // A null parse result counts as no numbers, so both slots show their add prompt. A
                // bean whose content is null or empty leaves the views as they are.
                AffectionPhoneListBean bean = JSON.parseObject(response, AffectionPhoneListBean.class);
                if (bean == null){
                    llAffectionPhone1.setVisibility(View.GONE);
                    tvAffectionPhoneAdd1.setVisibility(View.VISIBLE);
                    llAffectionPhone2.setVisibility(View.GONE);
                    tvAffectionPhoneAdd2.setVisibility(View.VISIBLE);
                }else {
                    datas = bean.getContent();
                    if (datas != null && datas.size() > 0) {
                        initData();
                    }
                }
                break;
            case R.id.setAiqianguaSosNumber:
                JSONObject object = JSON.parseObject(response);
                // A status code of 0 counts as saved. The list is then fetched again so the slots
                // show the stored values.
                if ((Integer)object.get("statusCode") == 0){
                    HttpRequest.getAiqianguaSosNumberList(deviceId, R.id.getAiqianguaSosNumberList, this, this);
                    ToastUtils.getInstance().showToast("亲情号码修改成功");
                }else {
                    ToastUtils.getInstance().showToast("亲情号码修改失败");
                }
                break;
            case R.id.tel_y_setDeviceInfo:
                SetDeviceInfoResultBean switchOnResult = JSON.parseObject(response, SetDeviceInfoResultBean.class);
                // If the server reports false, the switch goes back off. If it reports true, a Y
                // message is posted on EventBus for other screens. The wait dialog closes either
                // way.
                if (!switchOnResult.isContent()){
                    mSwitch.setToggleOff();
                }else {
                    EventBus.getDefault().post(new EventMsg(EventBusCode.UpdataPhoneInbound, "Y"));
                }
                cancelWaitDialog();
                break;
            case R.id.tel_n_setDeviceInfo:
                SetDeviceInfoResultBean switchOffResult = JSON.parseObject(response, SetDeviceInfoResultBean.class);
                // Mirror of the case above for turning the setting off: a false result switches it
                // back on, and a true result posts N.
                if (!switchOffResult.isContent()){
                    mSwitch.setToggleOn();
                }else {
                    EventBus.getDefault().post(new EventMsg(EventBusCode.UpdataPhoneInbound, "N"));
                }
                cancelWaitDialog();
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, String errorMsg) {
        // Only the two switch requests are handled here. A failure puts the switch back to its
        // previous state and closes the wait dialog.
        switch (requestCode){
            case R.id.tel_y_setDeviceInfo:
                mSwitch.setToggleOff();
                cancelWaitDialog();
                break;
            case R.id.tel_n_setDeviceInfo:
                mSwitch.setToggleOn();
                cancelWaitDialog();
                break;
        }
    }

    /**
     * Slots 1 and 2 switch between showing their entry and an add prompt, depending on whether a
     * number is present. Entries 3 and 4 are only displayed, and their views are left untouched
     * when the entry is absent.
     */
    private void initData(){
        // 1
        ContentBean bean_1 = getData("1");
        if (bean_1 != null){
            // An entry with an empty number counts as no entry, so the add prompt shows even if a
            // name is stored.
            if (TextUtils.isEmpty(bean_1.getNum())){
                llAffectionPhone1.setVisibility(View.GONE);
                tvAffectionPhoneAdd1.setVisibility(View.VISIBLE);
            }else {
                llAffectionPhone1.setVisibility(View.VISIBLE);
                tvAffectionPhoneAdd1.setVisibility(View.GONE);
                tvAffectionPhoneName1.setText(bean_1.getName());
                tvAffectionPhone1.setText(bean_1.getNum());
            }
        }else {
            llAffectionPhone1.setVisibility(View.GONE);
            tvAffectionPhoneAdd1.setVisibility(View.VISIBLE);
        }
        // 2
        ContentBean bean_2 = getData("2");
        if (bean_2 != null){
            if (TextUtils.isEmpty(bean_2.getNum())){
                llAffectionPhone2.setVisibility(View.GONE);
                tvAffectionPhoneAdd2.setVisibility(View.VISIBLE);
            }else {
                llAffectionPhone2.setVisibility(View.VISIBLE);
                tvAffectionPhoneAdd2.setVisibility(View.GONE);
                tvAffectionPhoneName2.setText(bean_2.getName());
                tvAffectionPhone2.setText(bean_2.getNum());
            }
        }else {
            llAffectionPhone2.setVisibility(View.GONE);
            tvAffectionPhoneAdd2.setVisibility(View.VISIBLE);
        }
        // 3
        ContentBean bean_3 = getData("3");
        if (bean_3 != null){
            tvAffectionCustomerName.setText(bean_3.getName());
            tvAffectionCustomerPhone.setText(bean_3.getNum());
        }
        // 4
        ContentBean bean_sos = getData("4");
        if (bean_sos != null){
            tvAffectionSosName.setText(bean_sos.getName());
            tvAffectionSosPhone.setText(bean_sos.getNum());
        }
    }

    /**
     * Returns the first entry, in list order, whose sortNo contains type, or null if none does.
     * For example, with sortNo values "2" and "1" and type "1", the second entry is returned.
     * datas must be non-null here.
     */
    private ContentBean getData(String type){
        ContentBean bean = null;
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getSortNo().contains(type)){
                return datas.get(i);
            }
        }
        return bean;
    }

    /**
     * Builds a new dialog on each call and replaces the EditText fields that onActivityResult
     * writes into.
     */
    private void createCustomDialog(Context context) {
        // 创建自定义样式dialog
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 无title
        dialog.setContentView(R.layout.dialog_affection_phone_add);
        //得到Window
        Window dialogWindow = dialog.getWindow();
        //获取Window布局参数
        WindowManager.LayoutParams layoutParam = dialogWindow.getAttributes();
        //设置显示的位置
        layoutParam.gravity = Gravity.BOTTOM;
        // Dims the activity behind the dialog to half; the dialog sits at the bottom at full
        // width.
        layoutParam.dimAmount = 0.5f;
        //设置Window尺寸
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 去掉布局再Dialog周围的白色背景
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Tapping outside closes the dialog without saving.
        dialog.setCanceledOnTouchOutside(true);
        // 取消
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_dialog_affection_cancel);
        etAffectionName = (EditText) dialog.findViewById(R.id.ed_affection_name);
        etAffectionPhone = (EditText) dialog.findViewById(R.id.ed_affection_phone);
        // 确定
        TextView tvSure = (TextView) dialog.findViewById(R.id.tv_dialog_affection_sure);
        ImageView ivContactIn = (ImageView) dialog.findViewById(R.id.iv_contact_in);

        // The dialog is prefilled only when both name and phone are known, so an empty slot opens
        // blank.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)){
            etAffectionName.setText(name);
            etAffectionPhone.setText(phone);
            etAffectionName.setSelection(name.length());
        }

        ivContactIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                // Request code 100 is the one onActivityResult handles to fill this dialog's
                // fields.
                startActivityForResult(intent, 100);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces are removed before the checks and the save, so "A B" becomes "AB" and
                // counts as two characters.
                String etName = etAffectionName.getText().toString().replace(" ", "");
                String etPhone = etAffectionPhone.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(etName)){
                    ToastUtils.getInstance().showToast("请输入名字");
                }else if (etName.length() > 4){
                    ToastUtils.getInstance().showToast("您输入的名字不能超过四位");
                }else if (TextUtils.isEmpty(etPhone)){
                    ToastUtils.getInstance().showToast("请输入电话号码");
                }else {
                    // A request is sent only when the name or phone differs from the values
                    // captured on open. The dialog closes either way, and the save result arrives
                    // in onSuccess.
                    if (!etName.equals(name) || !etPhone.equals(phone)){
                        HttpRequest.setAiqianguaSosNumber(deviceId, etName, etPhone, sortNo, R.id.setAiqianguaSosNumber, AffectionPhoneActivity.this, AffectionPhoneActivity.this);
                    }
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:

                // Only a completed pick is read; a cancelled picker leaves the fields unchanged.
                if (resultCode == RESULT_OK) {

                    Uri contactData = data.getData();
                    @SuppressWarnings("deprecation")
                    Cursor cursor = managedQuery(contactData, null, null, null,
                            null);
                    if (cursor.moveToFirst()) {
                        String num = "";
                        // The contact id links the picked contact to its phone rows, which are
                        // queried next.
                        String contactId = cursor.getString(cursor
                                .getColumnIndex(ContactsContract.Contacts._ID));
                        String name = cursor
                                .getString(cursor
                                        .getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        Cursor phone = getContentResolver()
                                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                        null,
                                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                                + "=?", new String[]{contactId}, null);
                        // Only the first phone row is read, because the break ends the loop after
                        // one pass. num stays empty when the contact has no phone rows.
                        while (phone.moveToFirst()) {
                            num = phone
                                    .getString(phone
                                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            break;
                        }
                        etAffectionName.setText(name);
                        // Spaces and dashes are removed, then at most one country prefix is
                        // stripped. For example, "+86 138-0000-0000" becomes "+8613800000000". The
                        // "0086" check fails on "+861", the "+86" check matches, and "13800000000"
                        // remains. For strings too short to hold a prefix, the helpers return "",
                        // so no prefix matches.
                        num = num.replace(" ", "").replace("-", "");
                        if (substring(num, 0, 4).equals("0086")) {
                            num = substring(num, 4);
                        } else if (substring(num, 0, 3).equals("+86")) {
                            num = substring(num, 3);
                        } else if (substring(num, 0, 5).equals("00186")) {
                            num = substring(num, 5);
                        }
                        etAffectionPhone.setText(num);
                        etAffectionName.setSelection(name.length());
                        phone.close();
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        cursor.close();
                    }
                }
                break;

            default:
                break;
        }
    }
    /**
     * Returns the tail starting at index from. It returns "" if from is past the end or str is
     * null, because the caught exception replaces the result.
     */
    protected static String substring(String str, int from) {
        String temp;
        try {
            temp = str.substring(from);
        } catch (Exception e) {
            e.printStackTrace();
            temp = "";
        }
        return temp;
    }

    /**
     * Takes len characters starting at from. When the string is too short, substring throws and ""
     * is returned. For example, substring("+86", 0, 4) gives "" because end 4 exceeds length 3.
     */
    protected static String substring(String str, int from, int len) {
        int end = from + len;
        String temp;
        try {
            temp = str.substring(from, end);
        } catch (Exception e) {
            e.printStackTrace();
            temp = "";
        }
        return temp;
    }
}
