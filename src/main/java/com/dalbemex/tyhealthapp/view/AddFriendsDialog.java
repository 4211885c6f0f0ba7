/*
 * Shows a dialog that adds a friend under the relative id it was given, collecting phone, last
 * name, first name and marital status. On creation it registers a receiver that fills the phone
 * from a contacts_number broadcast, and it asks the server whether the relation is married, which
 * can lock the marital radios. A preset mobile or an 11-character phone starts a person lookup
 * that may fill, mask and lock the names and check gender. Add validates the form and sends
 * applyFriend; on success the dialog closes and a conflict query decides between a conflict screen
 * and a success screen.
 */
package com.dalbemex.tyhealthapp.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.enumeration.MarryStatus;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.SimplePerson;
import com.dalbemex.base.response.AddFriendsResultResponse;
import com.dalbemex.base.response.AddRelationResponse;
import com.dalbemex.base.response.IsMarriedResponse;
import com.dalbemex.base.response.SimplePersonResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.AddFriendsSuccessActivity;
import com.dalbemex.tyhealthapp.activity.MatterWithFriendsActivity;
import com.dalbemex.tyhealthapp.contact.ContactsActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.RexCheckUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class AddFriendsDialog extends Dialog implements View.OnClickListener,ResponseListener {

    private TextView tvName;
    private Button btnAdd;
    private ImageView ivClose,ivContacts;
    private  EditText etLastName,etFirstName,etPhone;
    private  BroadcastReceiver numberReceiver;
    private String name,sex,id;
    private Context mContext;
    private RadioGroup groupMarry;
    private RadioButton radioUnmarried,radioMarried;
    /**
     * Mobile passed in by the caller; when it is non-empty, initViews prefills the phone field and
     * looks the number up.
     */
    private  String mobile="";
    /**
     * Wait spinner created on the first showWaitDialog call and reused afterwards.
     */
    private WaitDialog proDialog = null;
    /**
     * Cleared when the looked-up person's gender differs from sex; while it is false, onClick
     * refuses to send the add request.
     */
    private boolean mCanAddBySex=true;
    /**
     * Set false when the married query returns 1, after which lookup results no longer touch the
     * marital radios.
     */
    private boolean mCanChangeMarry=true;
    /**
     * Real first name from the last lookup that found one; when non-empty it is sent instead of
     * etFirstName, which then holds only a masked form.
     */
    private String mFirstName="";

    /**
     * sex is compared with a looked-up gender, and relativeId goes with the married query,
     * applyFriend and the conflict query.
     */
    public AddFriendsDialog(Context context,String relativeId,String name,String sex,String mobile) {
        super(context, R.style.UIAlertViewStyle);
        this.mContext = context;
        this.id=relativeId;
        this.name=name;
        this.sex=sex;
        this.mobile=mobile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because its findViewById calls look up views in
        // it.
        setContentView(R.layout.dialog_add_friends);
        initViews();
        // 注册广播（通讯录）
        numberReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String number = intent.getStringExtra("number");
                // The number extra must be present, since replace is called on it. Spaces are
                // stripped, so "123 4567 8901" becomes 11 digits, and setting it fires
                // afterTextChanged, which starts the lookup.
                etPhone.setText(number.replace(" ",""));

            }
        };
        IntentFilter intentFilter = new IntentFilter("contacts_number");
        // Registered on mContext so that onStop can remove it; right after this, the
        // married-status query for id is sent and its answer arrives in onSuccess.
        mContext.registerReceiver(numberReceiver, intentFilter);
        //判断是否已婚
        HttpRequest.queryIsMarriedByRelatvieId(id,R.id.req_code_query_relation_is_merried,this,this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Undoes the registration from onCreate; Dialog runs onStop when it is dismissed.
        mContext.unregisterReceiver(numberReceiver);
    }

    private void initViews() {
        tvName=(TextView)findViewById(R.id.tvName);
        btnAdd=(Button)findViewById(R.id.btnAdd);
        ivClose=(ImageView)findViewById(R.id.ivClose);
        ivContacts=(ImageView)findViewById(R.id.ivContacts);
        etLastName=(EditText)findViewById(R.id.etLastName);
        etFirstName=(EditText)findViewById(R.id.etFirstName);
        etPhone=(EditText)findViewById(R.id.etPhone);
        groupMarry=(RadioGroup)findViewById(R.id.groupMarry);
        radioUnmarried=(RadioButton)findViewById(R.id.radioUnmarried);
        radioMarried=(RadioButton)findViewById(R.id.radioMarried);

        tvName.setText(name);
        if(!TextUtils.isEmpty(mobile)){
           etPhone.setText(mobile);
           // Looks up the preset number with request code 6, the literal that onSuccess switches
           // on for lookup results.
           HttpRequest.personSimpleInfo(etPhone.getText().toString().trim(),6,this,this);
        }

        btnAdd.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        ivContacts.setOnClickListener(this);

        groupMarry.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (groupMarry.getCheckedRadioButtonId()){
                    case R.id.radioUnmarried:
                        break;
                }
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only a length of exactly 11 starts the lookup; any other length clears both name
                // fields, so deleting one digit of a found number wipes the filled names.
                if(etPhone.getText().toString().length()==11){
                    HttpRequest.personSimpleInfo(etPhone.getText().toString().trim(),6,AddFriendsDialog.this,this);
                }else{
                    etLastName.setText("");
                    etFirstName.setText("");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Checks run in order, and only the first failing one shows a toast: empty last name,
            // last name rejected by RexCheckUtil, empty first name, no marital choice, then gender
            // mismatch. The request is sent only when all of them pass.
            case R.id.btnAdd:
                String mobile=etPhone.getText().toString().trim();
                //校验姓名、婚姻状况和性别，不符合则不作网络请求
                if(TextUtils.isEmpty(etLastName.getText())){
                    etLastName.requestFocus();
                    ToastUtils.getInstance().showToast(mContext.getString(R.string.please_input_lastname));
                }else if(!RexCheckUtil.rexCheckFamilyName(etLastName.getText().toString().trim())){
                    ToastUtils.getInstance().showToast(mContext.getString(R.string.please_input_correct_lastname));
                    break;
                }else if(TextUtils.isEmpty(etFirstName.getText())){
                    etFirstName.requestFocus();
                    ToastUtils.getInstance().showToast(mContext.getString(R.string.please_input_firstname));
                }else if(!radioMarried.isChecked()&&!radioUnmarried.isChecked()){
                    ToastUtils.getInstance().showToast(mContext.getString(R.string.tips_select_merried_status));
                }else if(!mCanAddBySex){
                    ToastUtils.getInstance().showToast("该用户性别与您所选关系不同，请重新选择关系");
                }else{
                    // The button stays disabled until onSuccess or onFailure for the add request
                    // re-enables it, so repeated taps cannot send duplicate requests.
                    btnAdd.setClickable(false);
                    showWaitDialog();
                    // mFirstName is preferred because after a lookup etFirstName may show a masked
                    // value such as "A*".
                    HttpRequest.applyFriend(mobile,TextUtils.isEmpty(mFirstName)?etFirstName.getText().toString().trim():mFirstName,etLastName.getText().toString().trim(),id,null,R.id.req_code_add_friend, this, this);
                }
                break;
            case R.id.ivClose:
                dismiss();
                break;
            case R.id.ivContacts:
                readContacts();
                break;
        }
    }

    /**
     * 读取通讯录联系人
     */
    private void readContacts() {
        Intent i = new Intent(mContext, ContactsActivity.class);
        i.putExtra("rootIn","NewAddRelationActivity");
        mContext.startActivity(i);
    }

    /**
     * Kept from the add response so that the later conflict-query result can forward it as the
     * content extra.
     */
    AddFriendsResultResponse addFriendsResultResponse;
    @Override
    public void onSuccess(int requestCode, String result) {
        switch (requestCode) {
            // Lookup result; it hides any wait dialog and then resets or fills the form depending
            // on whether a partyId came back.
            case 6:
                cancelWaitDialog();
                SimplePersonResponse simplePersonResponse= JSON.parseObject(result,SimplePersonResponse.class);
                SimplePerson person=simplePersonResponse.getContent();
                // mFirstName is cleared too, so a later add sends what the user types.
                if(TextUtils.isEmpty(person.getPartyId())){//partyId为空代表未找到该用户，清空输入框，并可以输入
                    etLastName.setText("");
                    etFirstName.setText("");
                    mFirstName="";
                    etLastName.setFocusable(true);
                    etLastName.setFocusableInTouchMode(true);
                    etFirstName.setFocusable(true);
                    etFirstName.setFocusableInTouchMode(true);
                    mCanAddBySex=true;
                }else {//显示姓名，不可编辑
                    // When either name is missing, the fields are made editable but their text and
                    // mFirstName are left as they were.
                    if (TextUtils.isEmpty(person.getFirstName()) || TextUtils.isEmpty(person.getLastName())) {
                        etLastName.setFocusable(true);
                        etLastName.setFocusableInTouchMode(true);
                        etFirstName.setFocusable(true);
                        etFirstName.setFocusableInTouchMode(true);
                    }else {
                        etLastName.setText(person.getLastName());
                        mFirstName=person.getFirstName();
                        // Masks the shown first name. For example, "A" becomes "*" and "Ab"
                        // becomes "A*". Longer names show the first character followed by "*".
                        if (person.getFirstName().length() == 1) {
                            etFirstName.setText("*");
                        } else {
                            etFirstName.setText(person.getFirstName().charAt(0) + "*");
                        }
                        // Both name fields stay read-only until a later lookup finds nobody or
                        // lacks a name.
                        etLastName.setFocusable(false);
                        etLastName.setFocusableInTouchMode(false);
                        etFirstName.setFocusable(false);
                        etFirstName.setFocusableInTouchMode(false);
                    }
                    //判断性别
                    if(person.getGender().equals(sex)){//相同性别，允许添加
                        // Gender must be non-null here, since equals is called on it; a mismatch
                        // leaves mCanAddBySex false and blocks Add.
                        mCanAddBySex=true;
                    }else{//不同性别，不能添加
                        mCanAddBySex=false;
                    }

                    // The married query sets mCanChangeMarry, so which response arrives first
                    // decides whether this lookup can still change the radios. Married locks both
                    // radios, unmarried checks and unlocks them, and any other status only unlocks
                    // them.
                    if(mCanChangeMarry){
                        if(person.getMaritalStatus().equals(MarryStatus.MRS_MARRIED.getStatus())){//已婚
                            radioMarried.setChecked(true);
                            radioUnmarried.setClickable(false);
                            radioMarried.setClickable(false);
                        }else if(person.getMaritalStatus().equals(MarryStatus.MRS_UNMARRIED.getStatus())){//未婚
                            radioUnmarried.setChecked(true);
                            radioUnmarried.setClickable(true);
                            radioMarried.setClickable(true);
                        }else{//未知
                            radioUnmarried.setClickable(true);
                            radioMarried.setClickable(true);
                        }
                    }
                }
                break;
            case R.id.req_code_add_friend://添加成功，关闭对话框，查询关系冲突

                // The button and wait dialog are restored before dismissing; etPhone and
                // radioMarried are still read below, after the dialog has closed.
                btnAdd.setClickable(true);
                cancelWaitDialog();
                dismiss();
                // Stored for the conflict step; the conflict query that follows sends sex, phone,
                // id, and married or unmarried taken from radioMarried.
                addFriendsResultResponse=JSON.parseObject(result,AddFriendsResultResponse.class);
                //查找好友与亲情圈成员的冲突关系
                HttpRequest.FamilyMemberOtherList(sex,etPhone.getText().toString().trim(),id,radioMarried.isChecked()?MarryStatus.MRS_MARRIED.getStatus():MarryStatus.MRS_UNMARRIED.getStatus(),R.id.req_code_find_relation_with_menber,this,this);
                break;
            case R.id.req_code_find_relation_with_menber://有冲突关系时跳转到关系选择界面
                AddRelationResponse response= JSON.parseObject(result,AddRelationResponse.class);
                AddRelationResponse.AddRelationContent content=response.getContent();
                // A non-empty list among father-son, mother-son, spouse and son counts as a
                // conflict; for example, lists of sizes 0, 0, 1, 0 open the conflict screen.
                if(content.getFatherSon().getList().size()>0||content.getMotherSon().getList().size()>0||content.getSpouse().getList().size()>0||content.getSon().getList().size()>0){
                    Intent intent=new Intent(mContext,MatterWithFriendsActivity.class);
                    intent.putExtra("result",result);
                    intent.putExtra("lastName",etLastName.getText().toString().trim());
                    intent.putExtra("firstName",TextUtils.isEmpty(mFirstName)?etFirstName.getText().toString().trim():mFirstName);
                    intent.putExtra("mobile",etPhone.getText().toString().trim());
                    intent.putExtra("relatvieId",id);
                    intent.putExtra("content",addFriendsResultResponse);
                    mContext.startActivity(intent);
                }else{//若没有关系冲突，跳转到成功提示界面
                    Intent sucIntent=new Intent(mContext,AddFriendsSuccessActivity.class);
                    // The name is the last name followed by the first name with no separator, so
                    // "Li" and "Ming" give "LiMing"; mFirstName takes precedence over the field
                    // text.
                    sucIntent.putExtra("name",etLastName.getText().toString().trim()+(TextUtils.isEmpty(mFirstName)?etFirstName.getText().toString().trim():mFirstName));
                    sucIntent.putExtra("content",addFriendsResultResponse);
                    mContext.startActivity(sucIntent);
                }
                // Events UpdateFamilyGroup and closeAddFriends are posted on both routes.
                EventMsg msg=new EventMsg();
                msg.setMsgCode(EventBusCode.UpdateFamilyGroup);
                EventBus.getDefault().post(msg);
                EventMsg msg1=new EventMsg();
                msg1.setMsgCode(EventBusCode.closeAddFriends);
                EventBus.getDefault().post(msg1);
                break;
            case R.id.req_code_query_relation_is_merried:
                IsMarriedResponse isMarriedResponse=JSON.parseObject(result,IsMarriedResponse.class);
                // Content 1 checks married and locks both radios for good, because mCanChangeMarry
                // set to false stops later lookups from changing them; any other value unlocks
                // them.
                if(isMarriedResponse.getContent()==1){
                    radioMarried.setChecked(true);
                    radioUnmarried.setClickable(false);
                    radioMarried.setClickable(false);
                    mCanChangeMarry=false;
                }else{
                    radioUnmarried.setClickable(true);
                    radioMarried.setClickable(true);
                    mCanChangeMarry=true;
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, String errorMsg) {
        // Only a failed add request is handled, which re-enables the button and hides the wait
        // dialog; failures of the lookup, married and conflict queries are ignored.
        switch (requestCode) {
            case R.id.req_code_add_friend:

                btnAdd.setClickable(true);
                cancelWaitDialog();
                break;
        }
    }

    private void initProDialog() {
        proDialog = new WaitDialog(mContext,
                R.drawable.frame);
        // Touches outside the spinner do not close it.
        proDialog.setCanceledOnTouchOutside(false);
    }

    public  void showWaitDialog() {
        if (proDialog == null) {
            initProDialog();
        }
        proDialog.show();
    }

    public void cancelWaitDialog() {
        // Does nothing when the spinner was never created or is already hidden.
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
        }
    }

}
