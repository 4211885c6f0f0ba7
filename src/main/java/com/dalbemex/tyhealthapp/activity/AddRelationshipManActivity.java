/*
 * Lets the user add the relative named by the launching intent, and optionally that relative's
 * spouse in a second slot, as family members. Setup asks the server for the relative's marital
 * status and spouse record, and the prefilled mobile starts a person lookup. Typing an
 * 11-character number in either phone field, or picking one from the address book, also starts a
 * lookup. Every reply comes back through onSuccess, keyed by request code, and fills the name
 * fields, masks names, checks gender and sets the marital radios. The add button first asks for
 * suggested relations, then opens the suggestion screen or sends the add request directly. The
 * flags mCanAddBySex, mCanChangeMarry and mNoSpouse and the unmasked names mFirstName and
 * mFirstName2 carry state between these replies and the add button.
 */
package com.dalbemex.tyhealthapp.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.enumeration.MarryStatus;
import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.SimplePerson;
import com.dalbemex.base.response.AddFriendsResultResponse;
import com.dalbemex.base.response.FindSpouseRelativeInfoByRelativeIdResponse;
import com.dalbemex.base.response.GetAddFamilyMemberOtherList2Response;
import com.dalbemex.base.response.IsMarriedResponse;
import com.dalbemex.base.response.SimplePersonResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.contact.ContactsActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.RexCheckUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the ResponseListener for every HttpRequest call here, so all network replies end in
 * onSuccess or onFailure, and as the click listener for the add button and both address-book
 * icons.
 */
public class AddRelationshipManActivity extends BaseActivity implements ResponseListener, View.OnClickListener {
    //未婚
    private RadioButton radioUnmarried;
    //已婚
    private RadioButton radioMarried;
    //第二个称呼栏----丈夫，妻子
    private RelativeLayout layoutSecond;
    //第二个称呼标题称呼----丈夫，妻子
    private TextView tvSecondCallName;
    //联系人头像
    private ImageView ivHead;
    //联系人电话
    private EditText etPhone1;
    //联系人姓
    private EditText etLastName1;
    //联系人名
    private EditText etFirstName1;
    //加他为亲友
    private Button btnAdd;
    //选择联系人
    private ImageView ivPhone1;

    /**
     * Opens the address-book picker for the second slot; it is made unclickable when the first
     * slot's lookup returns a spouse record, so that slot cannot be replaced.
     */
    private ImageView ivPhone2;
    //绑定的手机
    private String mRelationMobile;
    //绑定的亲友id
    private String mRelationId;
    //绑定的亲友性别
    private String mRelationSex;
    //加他为亲友返回json
    AddFriendsResultResponse addFriendsResultResponse;
    //绑定亲友名字
    private String mRelationName;
    //绑定用户输入的名
    private String mFirstName = "";
    //姓名第二栏名字，
    private String mFirstName2 = "";
    //第二部分联系人的手机号
    private EditText etPhone2;
    //第二部分联系人的姓
    private EditText etLastName2;
    //第二部分联系人的名
    private EditText etFirstName2;
    //右侧头像
    private ImageView ivHead2;
    //第一部份位，父亲，第二部分为，母亲
    private TextView tvFirstCallName;
    //第二个联系人id
    private String mRelationId2 = "";
    //性别加亲友性别相符
    private boolean mCanAddBySex = true;
    //是否可以更改婚姻状况
    private boolean mCanChangeMarry = true;
    //添加配偶数据为空
    private boolean mNoSpouse = false;

    /**
     * Title bar found in findView, whose background is recoloured there.
     */
    private LinearLayout lyTitleBar;

    /**
     * Applies the theme before the layout id is returned.
     */
    @Override
    public int setLayout() {
        setTheme(R.style.AppThemeBaby);
        return R.layout.activity_add_relationship_man;
    }

    /**
     * Root layout passed to MyUtils.Settingheght: 1 while a second-slot name field has focus, 0
     * when it loses focus or when the layout listener set in onResume finds nothing covering the
     * window's bottom.
     */
    private LinearLayout rootviewwoman;

    /**
     * Binds every view field and recolours the title bar; the focus listeners are attached only to
     * the second-slot name fields, which lie lower on the screen.
     */
    @Override
    public void findView() {
        rootviewwoman = (LinearLayout) findViewById(R.id.rootviewman_LinearLayout);
        radioUnmarried = (RadioButton) findViewById(R.id.radioUnmarried);
        radioMarried = (RadioButton) findViewById(R.id.radioMarried);
        layoutFirst = (RelativeLayout) findViewById(R.id.layoutFirst);
        layoutSecond = (RelativeLayout) findViewById(R.id.layoutSecond);
        tvFirstCallName = (TextView) findViewById(R.id.tvFirstCallName);
        tvSecondCallName = (TextView) findViewById(R.id.tvSecondCallName);
        ivHead = (ImageView) findViewById(R.id.ivHead);
        ivHead2 = (ImageView) findViewById(R.id.ivHead2);
        etPhone1 = (EditText) findViewById(R.id.etPhone1);
        etLastName1 = (EditText) findViewById(R.id.etLastName1);
        etFirstName1 = (EditText) findViewById(R.id.etFirstName1);
        etPhone2 = (EditText) findViewById(R.id.etPhone2);
        etLastName2 = (EditText) findViewById(R.id.etLastName2);
        etFirstName2 = (EditText) findViewById(R.id.etFirstName2);
        btnAdd = (Button) findViewById(R.id.btnAdd);
        ivPhone1 = (ImageView) findViewById(R.id.ivPhone1);
        ivPhone2 = (ImageView) findViewById(R.id.ivPhone2);
        lyTitleBar = (LinearLayout) findViewById(R.id.lyTitleBar);
        lyTitleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.c00c7e5));
        // Gaining focus passes 1 and losing it passes 0, so the height setting follows whichever
        // second-slot field is being edited.
        etLastName2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MyUtils.Settingheght(rootviewwoman, 1);
                } else {
                    MyUtils.Settingheght(rootviewwoman, 0);
                }
            }
        });
        etFirstName2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MyUtils.Settingheght(rootviewwoman, 1);
                } else {
                    MyUtils.Settingheght(rootviewwoman, 0);
                }
            }
        });
    }

    private int screenHeight = 0;
    /**
     * Kept in a field so each onResume can detach the listener it added last time before adding a
     * new one.
     */
    private View.OnLayoutChangeListener mLayoutChangeListener;

    @Override
    protected void onResume() {
        super.onResume();
        screenHeight = getWindow().getDecorView().getHeight();
        // Without this removal every resume would stack one more listener on the decor view.
        if (mLayoutChangeListener != null) {
            getWindow().getDecorView().removeOnLayoutChangeListener(mLayoutChangeListener);
        }
        mLayoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int old_left, int old_top, int old_right, int old_bottom) {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // Zero bottoms are skipped, so the first layout pass is ignored. When the visible
                // frame reaches the decor view's bottom, the height setting is reset to 0. For
                // example, bottom 1920 with r.bottom 1920 gives 0 and resets it; r.bottom 1100
                // gives 820, so nothing changes.
                if (bottom != 0 && old_bottom != 0 && bottom - r.bottom <= 0) {
                    MyUtils.Settingheght(rootviewwoman, 0);
                }
            }
        };
        getWindow().getDecorView().addOnLayoutChangeListener(mLayoutChangeListener);
    }

    /**
     * Wires the marital radios, both phone watchers and the three click targets.
     */
    @Override
    public void setListener() {
        // Choosing unmarried always hides the second slot and its title.
        radioUnmarried.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    layoutSecond.setVisibility(View.GONE);
                    tvSecondCallName.setVisibility(View.GONE);
                }
            }
        });
        // Choosing married shows the second slot unless the first call name is "丈夫". Unchecking
        // hides it. In every case mNoSpouse is checked last and keeps the slot hidden.
        radioMarried.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    if (tvFirstCallName.getText().toString().equals("丈夫")) {
                        layoutSecond.setVisibility(View.GONE);
                        tvSecondCallName.setVisibility(View.GONE);
                    } else {
                        layoutSecond.setVisibility(View.VISIBLE);
                        tvSecondCallName.setVisibility(View.VISIBLE);
                    }
                } else {
                    layoutSecond.setVisibility(View.GONE);
                    tvSecondCallName.setVisibility(View.GONE);
                }
                if (mNoSpouse) {
                    layoutSecond.setVisibility(View.GONE);
                    tvSecondCallName.setVisibility(View.GONE);
                }
            }
        });
        etPhone1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // mFirstName is cleared on every edit, so an unmasked name from an earlier lookup
            // cannot be sent with a new number. Only at exactly 11 characters is a lookup sent;
            // any other length clears the names, hides the second slot and drops the address-book
            // flag.
            @Override
            public void afterTextChanged(Editable s) {
                mFirstName = "";
                if (etPhone1.getText().toString().length() == 11) {
                    HttpRequest.personSimpleInfo(etPhone1.getText().toString().trim(), R.id.req_code_first, AddRelationshipManActivity.this, this);
                } else {
                    etLastName1.setText("");
                    etFirstName1.setText("");
                    layoutSecond.setVisibility(View.GONE);
                    tvSecondCallName.setVisibility(View.GONE);
                    mIsFromBooks1 = false;
                }
            }
        });
        etPhone2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the first slot, a partial number here only drops the address-book flag
                // and the refusal of a man typed in as the wife, and keeps the second slot's names.
                if (etPhone2.getText().toString().length() == 11) {
                    HttpRequest.personSimpleInfo(etPhone2.getText().toString().trim(), R.id.req_code_third, AddRelationshipManActivity.this, this);
                } else {
                    mIsFromBooks2 = false;
                    mCanAddBySex = true;
                }
            }
        });
        btnAdd.setOnClickListener(this);
        ivPhone1.setOnClickListener(this);
        ivPhone2.setOnClickListener(this);
    }

    /**
     * Reads the relative's id, call name, sex and mobile from the intent; the call name becomes
     * the first slot's title and is compared with fixed strings in later replies.
     */
    @Override
    public void underCreate() {
        setAppTitle("添加关系");
        Intent intent = getIntent();
        mRelationId = intent.getStringExtra("relation_id");
        mRelationName = intent.getStringExtra("relation_name");
        mRelationSex = intent.getStringExtra("relation_sex");
        mRelationMobile = intent.getStringExtra("relation_mobile");
        tvFirstCallName.setText(mRelationName);
        // setText fires the phone watcher, so an 11-character prefilled mobile starts the
        // first-slot lookup straight away.
        etPhone1.setText(mRelationMobile);
        // Two requests start here, but onSuccess cancels the wait dialog on whichever reply
        // arrives first.
        showWaitDialog();
        //查询某个族群成员的婚姻状况
        HttpRequest.queryIsMarriedByRelatvieId(mRelationId, R.id.req_code_query_relation_is_merried, this, this);
        HttpRequest.findSpouseRelativeInfoByRelativeId(mRelationId, R.id.req_code_second, this, this);
    }

    /**
     * Routes each reply by request code. The wait dialog is cancelled before anything else, so a
     * reply still in flight finishes without the dialog.
     */
    @Override
    public void onSuccess(int requestCode, String response) {
        cancelWaitDialog();
        Intent intent;
        switch (requestCode) {
            // Reply to the suggestion query sent by the add button.
            case R.id.req_code_find_relation_with_menber:
                Log.e("lw", "推荐关系: " + response);
                GetAddFamilyMemberOtherList2Response getAddFamilyMemberOtherList2Response = JSON.parseObject(response, GetAddFamilyMemberOtherList2Response.class);
                // If either the child list or the parent list is non-empty, both slots' data go to
                // the suggestion screen. Otherwise the add request is sent directly. For each slot
                // the first name sent is the unmasked name from the lookup, or the typed text when
                // the lookup gave none.
                if (getAddFamilyMemberOtherList2Response.getContent().getChildList().size() > 0 || getAddFamilyMemberOtherList2Response.getContent().getParentList().size() > 0) {
                    intent = new Intent(this, SuggestRelationshipActivity.class);
                    intent.putExtra("result", response);
                    intent.putExtra("lastName", etLastName1.getText().toString().trim());
                    intent.putExtra("firstName", TextUtils.isEmpty(mFirstName) ? etFirstName1.getText().toString().trim() : mFirstName);
                    intent.putExtra("mobile", etPhone1.getText().toString().trim());
                    intent.putExtra("relatvieId", mRelationId);
                    intent.putExtra("lastName2", etLastName2.getText().toString().trim());
                    intent.putExtra("firstName2", TextUtils.isEmpty(mFirstName2) ? etFirstName2.getText().toString().trim() : mFirstName2);
                    intent.putExtra("mobile2", etPhone2.getText().toString().trim());
                    intent.putExtra("relatvieId2", mRelationId2);
                    // Holds the last add-friend reply parsed in this activity, or null if none has
                    // arrived yet.
                    intent.putExtra("content", addFriendsResultResponse);
                    // The button is re-enabled here only for the suggestion branch; in the direct
                    // branch it waits for the add-friend reply.
                    btnAdd.setClickable(true);
                    startActivity(intent);
                } else {//直接添加关系
                    HttpRequest.apply3(etPhone1.getText().toString().trim(), TextUtils.isEmpty(mFirstName) ? etFirstName1.getText().toString().trim() : mFirstName, etLastName1.getText().toString().trim(), mRelationId, "", etPhone2.getText().toString().trim(), TextUtils.isEmpty(mFirstName2) ? etFirstName2.getText().toString().trim() : mFirstName2, etLastName2.getText().toString().trim(), mRelationId2, R.id.req_code_add_friend, this, this);
                }
                break;
            // The direct add succeeded. The success screen gets the last name plus the unmasked
            // first name, and an UpdateFamilyGroup event is posted on the default EventBus for its
            // subscribers.
            case R.id.req_code_add_friend:
                btnAdd.setClickable(true);
                cancelWaitDialog();
                addFriendsResultResponse = JSON.parseObject(response, AddFriendsResultResponse.class);
                //加他为亲友成功跳转
                Intent sucIntent = new Intent(this, AddFriendsSuccessActivity.class);
                sucIntent.putExtra("name", (etLastName1.getText().toString().trim() + (TextUtils.isEmpty(mFirstName) ? etFirstName1.getText().toString().trim() : mFirstName)));
                sucIntent.putExtra("content", addFriendsResultResponse);
                startActivity(sucIntent);
                EventMsg msg = new EventMsg();
                msg.setMsgCode(EventBusCode.UpdateFamilyGroup);
                EventBus.getDefault().post(msg);
                break;
            // Reply to the first-slot lookup. An empty partyId means the number is not registered,
            // so the names stay editable and the sex check is passed.
            case R.id.req_code_first:
                cancelWaitDialog();
                SimplePersonResponse simplePersonResponse1 = JSON.parseObject(response, SimplePersonResponse.class);
                SimplePerson bean1 = simplePersonResponse1.getContent();
                if (TextUtils.isEmpty(bean1.getPartyId())) {
                    etLastName1.setFocusable(true);
                    etLastName1.setFocusableInTouchMode(true);
                    etFirstName1.setFocusable(true);
                    etFirstName1.setFocusableInTouchMode(true);
                    //未注册用户，可以编辑并添加
                    mCanAddBySex = true;
                } else {
                    //手机号为登录者本人
                    if (bean1.getPartyId().equals(CWGlobal.instance().getUser().getUSER_ID())) {
                        dialogTips(tvFirstCallName.getText().toString().trim());
                        etPhone1.setText("");
                        break;
                        //姓名为空时允许输入
                    } else if (TextUtils.isEmpty(bean1.getFirstName()) || TextUtils.isEmpty(bean1.getLastName())) {
                        etLastName1.setFocusable(true);
                        etLastName1.setFocusableInTouchMode(true);
                        etFirstName1.setFocusable(true);
                        etFirstName1.setFocusableInTouchMode(true);
                    } else {
                        etLastName1.setText(bean1.getLastName());
                        mFirstName = bean1.getFirstName();
                        if (mIsFromBooks1) {
                            etFirstName1.setText(mFirstName);
                        } else {
                            // Unless the name came from the address book, it is masked. One
                            // character shows as "*" and longer names as the first character plus
                            // "*", so "小明" becomes "小*". The real name stays in mFirstName for
                            // the requests.
                            if (bean1.getFirstName().length() == 1) {
                                etFirstName1.setText("*");
                            } else {
                                etFirstName1.setText(bean1.getFirstName().charAt(0) + "*");
                            }
                        }
                        etLastName1.setFocusable(false);
                        etLastName1.setFocusableInTouchMode(false);
                        etFirstName1.setFocusable(false);
                        etFirstName1.setFocusableInTouchMode(false);
                    }

                    //手机联系人和关系性别不符合则不显示
                    if (!bean1.getGender().equals(mRelationSex)) {
                        mCanAddBySex = false;
                        etFirstName1.setText("");
                        etLastName1.setText("");
                        etPhone1.setText("");
                        ivHead.setImageResource(R.mipmap.default_man);
                        radioMarried.setChecked(false);
                        radioUnmarried.setChecked(true);
                        layoutSecond.setVisibility(View.GONE);
                        tvSecondCallName.setVisibility(View.GONE);
                        ToastUtils.getInstance().showToast("该用户与您所选择的关系性别不同，请重新输入");
                    } else {
                        mCanAddBySex = true;
                        BitmapUtil.displayImageWithGender(bean1.getProfileImgUrl(), ivHead, 0, false);
                    }
                    // Skipped when the server already reported the relative as married, so the
                    // locked radios stay as set. A married person locks both radios, an unmarried
                    // one unlocks them, and any other status unlocks them without changing the
                    // selection.
                    if (mCanChangeMarry) {
                        if (bean1.getMaritalStatus().equals(MarryStatus.MRS_MARRIED.getStatus())) {
                            radioMarried.setChecked(true);
                            radioUnmarried.setClickable(false);
                            radioMarried.setClickable(false);
                        } else if (bean1.getMaritalStatus().equals(MarryStatus.MRS_UNMARRIED.getStatus())) {
                            radioUnmarried.setChecked(true);
                            radioUnmarried.setClickable(true);
                            radioMarried.setClickable(true);
                        } else {
                            radioUnmarried.setClickable(true);
                            radioMarried.setClickable(true);
                        }
                    }
                    //判断是否有配偶数据
                    if (bean1.getSpousePerson() != null) {
                        layoutSecond.setVisibility(View.VISIBLE);
                        tvSecondCallName.setVisibility(View.VISIBLE);
                        ivPhone2.setClickable(false);
                        mNoSpouse = false;
                        etPhone2.setText(bean1.getSpousePerson().getUserLoginId());
                        etLastName2.setText(bean1.getSpousePerson().getLastName());
                        if (bean1.getSpousePerson().getFirstName().length() == 1) {
                            etFirstName2.setText("*");
                        } else if (bean1.getSpousePerson().getFirstName().length() == 2) {
                            etFirstName2.setText(bean1.getSpousePerson().getFirstName().charAt(0) + "*");
                        }
                        etPhone2.setFocusable(false);
                        etPhone2.setFocusableInTouchMode(false);
                        etLastName2.setFocusable(false);
                        etLastName2.setFocusableInTouchMode(false);
                        etFirstName2.setFocusable(false);
                        etFirstName2.setFocusableInTouchMode(false);
                    } else {
                        // Without a spouse record, the call name "丈夫" hides the second slot and
                        // sets mNoSpouse. Any other call name shows the slot, enables its picker
                        // and checks married. Either way the second phone is cleared and its
                        // fields made editable.
                        if (tvFirstCallName.getText().toString().equals("丈夫")) {
                            layoutSecond.setVisibility(View.GONE);
                            tvSecondCallName.setVisibility(View.GONE);
                            mNoSpouse = true;
                        } else {
                            layoutSecond.setVisibility(View.VISIBLE);
                            tvSecondCallName.setVisibility(View.VISIBLE);
                            ivPhone2.setClickable(true);
                            radioMarried.setChecked(true);
                            radioUnmarried.setClickable(true);
                            radioMarried.setClickable(true);
                        }
                        etPhone2.setText("");
                        etPhone2.setFocusable(true);
                        etPhone2.setFocusableInTouchMode(true);
                        etLastName2.setFocusable(true);
                        etLastName2.setFocusableInTouchMode(true);
                        etFirstName2.setFocusable(true);
                        etFirstName2.setFocusableInTouchMode(true);
                    }
                }
                break;
            // Reply to the spouse query sent at setup; its relative id becomes mRelationId2, which
            // is sent with the second slot.
            case R.id.req_code_second:
                FindSpouseRelativeInfoByRelativeIdResponse spouseRelativeResponse = JSON.parseObject(response, FindSpouseRelativeInfoByRelativeIdResponse.class);
                mRelationId2 = spouseRelativeResponse.getContent().getRelativeId();
                if(spouseRelativeResponse.getContent().getFamilyCallName().equals("妻子")){
                    layoutSecond.setVisibility(View.GONE);
                    tvSecondCallName.setVisibility(View.GONE);
                }
                // "父亲" always shows the second slot titled "母亲", even after "妻子" hid it above. Any
                // other call name takes the spouse's call name as the title, and an empty relative
                // id hides the slot and sets mNoSpouse.
                if(tvFirstCallName.getText().toString().equals("父亲")){
                    layoutSecond.setVisibility(View.VISIBLE);
                    tvSecondCallName.setText("母亲");
                    tvSecondCallName.setVisibility(View.VISIBLE);
                }else {
                    tvSecondCallName.setText(spouseRelativeResponse.getContent().getFamilyCallName());
                    if (TextUtils.isEmpty(mRelationId2)) {
                        layoutSecond.setVisibility(View.GONE);
                        tvSecondCallName.setVisibility(View.GONE);
                        mNoSpouse = true;
                    }
                }
                break;

            // A content of 1 checks married, locks both radios and clears mCanChangeMarry, so
            // later first-slot lookups leave the radios alone. Any other value unlocks them.
            case R.id.req_code_query_relation_is_merried:
                IsMarriedResponse isMarriedResponse = JSON.parseObject(response, IsMarriedResponse.class);
                if (isMarriedResponse.getContent() == 1) {
                    radioMarried.setChecked(true);
                    radioUnmarried.setClickable(false);
                    radioMarried.setClickable(false);
                    mCanChangeMarry = false;
                } else {
                    radioUnmarried.setClickable(true);
                    radioMarried.setClickable(true);
                    mCanChangeMarry = true;
                }
                break;
            // Reply to the second-slot lookup. An unregistered number leaves the fields editable
            // and breaks out before the gender check below.
            case R.id.req_code_third:
                SimplePersonResponse simplePersonResponse2 = JSON.parseObject(response, SimplePersonResponse.class);
                SimplePerson bean2 = simplePersonResponse2.getContent();
                if (TextUtils.isEmpty(bean2.getPartyId())) {
                    etLastName2.setFocusable(true);
                    etLastName2.setFocusableInTouchMode(true);
                    etFirstName2.setFocusable(true);
                    etFirstName2.setFocusableInTouchMode(true);
                    //未注册用户，可以编辑并添加
                    mCanAddBySex = true;
                    break;
                } else if (bean2.getPartyId().equals(CWGlobal.instance().getUser().getUSER_ID())) {
                    dialogTips(tvSecondCallName.getText().toString().trim());
                    etPhone2.setText("");
                    break;
                } else if (TextUtils.isEmpty(bean2.getFirstName()) || TextUtils.isEmpty(bean2.getLastName())) {
                    if (fastnameExtra2 != null && lastnameExtra2 != null) {
                        etLastName2.setText(fastnameExtra2);
                        etFirstName2.setText(lastnameExtra2);
                    } else {
                        etLastName2.setText("");
                        etFirstName2.setText("");
                    }

                    etLastName2.setFocusable(true);
                    etLastName2.setFocusableInTouchMode(true);
                    etFirstName2.setFocusable(true);
                    etFirstName2.setFocusableInTouchMode(true);
                } else {
                    etLastName2.setText(bean2.getLastName());
                    mFirstName2 = bean2.getFirstName();

                    if (mIsFromBooks2) {
                        etFirstName2.setText(mFirstName2);
                    } else {
                        if (bean2.getFirstName().length() == 1) {
                            etFirstName2.setText("*");
                        } else if (bean2.getFirstName().length() == 2) {
                            etFirstName2.setText(bean2.getFirstName().charAt(0) + "*");
                        }
                    }
                    etLastName2.setFocusable(false);
                    etLastName2.setFocusableInTouchMode(false);
                    etFirstName2.setFocusable(false);
                    etFirstName2.setFocusableInTouchMode(false);
                }

                //手机联系人和关系性别不符合则不显示
                if (bean2.getGender().equals(SexType.MAN.getSex())) {
                    mCanAddBySex = false;
                    etFirstName2.setText("");
                    etLastName2.setText("");
                    etPhone2.setText("");
                    ivHead2.setImageResource(R.mipmap.default_woman);
                    ToastUtils.getInstance().showToast("该用户与您所选择的关系性别不同，请重新输入");
                } else {
                    mCanAddBySex = true;
                    BitmapUtil.displayImageWithGender(bean2.getProfileImgUrl(), ivHead2, 1, false);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Any failed request closes the dialog and re-enables the add button, so the user can retry.
     */
    @Override
    public void onFailure(int requestCode, String retInfo) {
        cancelWaitDialog();
        btnAdd.setClickable(true);
    }

    /**
     * Set when the address book returned names for the slot; a lookup reply then shows the first
     * name unmasked. Each is cleared when its phone field stops being 11 characters.
     */
    private boolean mIsFromBooks1;
    private boolean mIsFromBooks2;
    private RelativeLayout layoutFirst;

    /**
     * Each picker icon clears its slot's stored picker names and opens the picker with request
     * code 0 or 1, which onActivityResult uses to pick the slot.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPhone1:
                fastnameExtra = null;
                lastnameExtra = null;
                readContacts(0);
                break;
            case R.id.ivPhone2:
                fastnameExtra2 = null;
                lastnameExtra2 = null;
                readContacts(1);
                break;
            // Checks run in order and stop at the first problem: first mobile empty, its length,
            // last name empty, last name pattern, first name empty, no marital choice, then the
            // sex flag.
            case R.id.btnAdd:
                String mobile1 = etPhone1.getText().toString().trim();
                String mobile2 = etPhone2.getText().toString().trim();
                if (TextUtils.isEmpty(mobile1)) {
                    ToastUtils.getInstance().showToast(tvFirstCallName.getText().toString() + "的手机号不能为空");
                    return;
                } else if (mobile1.length() != 11) {
                    ToastUtils.getInstance().showToast(tvFirstCallName.getText().toString() + "的手机号错误");
                    return;
                } else if (TextUtils.isEmpty(etLastName1.getText())) {
                    etLastName1.requestFocus();
                    ToastUtils.getInstance().showToast(getString(R.string.please_input_lastname));
                    return;
                } else if (!RexCheckUtil.rexCheckFamilyName(etLastName1.getText().toString().trim())) {
                    ToastUtils.getInstance().showToast(getString(R.string.please_input_correct_lastname));
                    return;
                } else if (TextUtils.isEmpty(etFirstName1.getText())) {
                    etFirstName1.requestFocus();
                    ToastUtils.getInstance().showToast(getString(R.string.please_input_firstname));
                    return;
                } else if (!radioMarried.isChecked() && !radioUnmarried.isChecked()) {
                    ToastUtils.getInstance().showToast(getString(R.string.tips_select_merried_status));
                    return;
                } else if (!mCanAddBySex) {
                    ToastUtils.getInstance().showToast("该用户性别与您所选关系不同，请重新选择关系");
                    return;
                } else {
                    // The button stays unclickable until the add-friend response, the suggestion
                    // screen or a failure arrives, so repeated taps send nothing more.
                    btnAdd.setClickable(false);
                    showWaitDialog();
                    // With both second-slot names empty, the spouse id found at setup is dropped,
                    // so the request names no second person.
                    if (TextUtils.isEmpty(etFirstName2.getText().toString().trim()) && TextUtils.isEmpty(etLastName2.getText().toString().trim())) {
                        mRelationId2 = "";
                    }
                    // The marital status sent follows the radio now checked, along with the
                    // relative's id and sex from the intent.
                    HttpRequest.getAddFamilyMemberOtherList2(etPhone1.getText().toString().trim(), mRelationId, radioMarried.isChecked() ? MarryStatus.MRS_MARRIED.getStatus() : MarryStatus.MRS_UNMARRIED.getStatus(), mRelationSex, R.id.req_code_find_relation_with_menber, this, this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 读取手机联系人
     */
    private void readContacts(int request) {
        Intent contactsIntent = new Intent(this, ContactsActivity.class);
        contactsIntent.putExtra("rootIn", "NewAddRelationActivity");
        startActivityForResult(contactsIntent, request);
    }

    /**
     * Names returned by the picker for the first slot; both are reset to null each time that
     * picker opens.
     */
    String fastnameExtra;

    String lastnameExtra;

    /**
     * A result code of 2 marks a picked contact. Spaces are removed before the number is checked,
     * so a number written in space-separated groups is tested and stored as one run of digits.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == 2) { //返回数据为手机联系人电话
            String mobileStr = data.getStringExtra("mobile");
            Log.e("mobile", mobileStr);
            if (mobileStr.contains(" ")) {
                if (!MyUtils.isChinaPhoneLegal((mobileStr.replace(" ", "")))) {
                    ToastUtils.getInstance().showToast(getString(R.string.please_select_mobile_phone));
                    return;
                }
            } else {
                if (!MyUtils.isChinaPhoneLegal(mobileStr)) {
                    ToastUtils.getInstance().showToast(getString(R.string.please_select_mobile_phone));
                    return;
                }
            }
            // setText fires the phone watcher and may start a lookup. mIsFromBooks1 is set only
            // afterwards, so it affects lookup replies handled after this method returns.
            etPhone1.setText(mobileStr.replace(" ", ""));// 去掉空格

            // The "fastname" extra goes into the last-name field and "lastname" into the
            // first-name field, for both slots.
            if (data.getStringExtra("fastname") != null && data.getStringExtra("lastname") != null) {
                fastnameExtra = data.getStringExtra("fastname");
                lastnameExtra = data.getStringExtra("lastname");
                etLastName1.setText(fastnameExtra);
                etFirstName1.setText(lastnameExtra);
                mIsFromBooks1 = true;
            }
        }

        // The second slot also refuses the number already entered in the first slot, checked
        // before the phone-number check.
        if (requestCode == 1 && resultCode == 2) {//返回数据为手机联系人电话
            String mobileStr = data.getStringExtra("mobile");
            if (mobileStr.contains(" ")) {
                if (etPhone1.getText().toString().equals(mobileStr.replace(" ", ""))) {
                    ToastUtils.getInstance().showToast(getString(R.string.please_select_guanxi));
                    return;
                } else if (!MyUtils.isChinaPhoneLegal((mobileStr.replace(" ", "")))) {
                    ToastUtils.getInstance().showToast(getString(R.string.please_select_mobile_phone));
                    return;
                }
            } else {
                if (etPhone1.getText().toString().equals(mobileStr)) {
                    ToastUtils.getInstance().showToast(getString(R.string.please_select_guanxi));
                    return;
                } else if (!MyUtils.isChinaPhoneLegal((mobileStr))) {
                    ToastUtils.getInstance().showToast(getString(R.string.please_select_mobile_phone));
                    return;
                }
            }

            etPhone2.setText(mobileStr.replace(" ", ""));

            if (data.getStringExtra("fastname") != null && data.getStringExtra("lastname") != null) {
                fastnameExtra2 = data.getStringExtra("fastname");
                lastnameExtra2 = data.getStringExtra("lastname");
                etLastName2.setText(fastnameExtra2);
                etFirstName2.setText(lastnameExtra2);
                mIsFromBooks2 = true;
            }
        }
    }

    /**
     * Picker names for the second slot, reused by the second-slot lookup when the registered
     * person has no full name.
     */
    String fastnameExtra2;
    String lastnameExtra2;

    /**
     * 提示
     */
    protected void dialogTips(String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setPositiveButton("确定", null);
        builder.setMessage(String.format("不能添加自己为%s,请核对后重新输入", title));
        builder.show();
    }
}
