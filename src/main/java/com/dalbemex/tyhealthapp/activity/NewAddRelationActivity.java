/*
 * Collects a phone number, a name and a family relation for a new relative, checks them against
 * the server in a chain of requests, then sends a friend application that carries the chosen
 * relation and any linked family members. Tapping the relation row looks the number up (request
 * code 6) and opens a relation picker. The picker's result starts a chain: a special-relative
 * check, then a marital-status check, then a search for family members the new person may be
 * linked to, whose results fill four selectable lists. Network replies arrive in onSuccess or
 * onFailure, dispatched by request code, and the shared SimplePerson field carries relation ID,
 * gender and marital status between steps. Confirm validates the form in a fixed order and, once
 * the application succeeds, broadcasts a group update and moves to a success screen.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.enumeration.MarryStatus;
import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.Friend;
import com.dalbemex.base.model.OtherRelativeJson;
import com.dalbemex.base.model.RelationProperty;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.base.model.SimplePerson;
import com.dalbemex.base.response.AddFriendsResultResponse;
import com.dalbemex.base.response.AddRelationResponse;
import com.dalbemex.base.response.IsMarriedResponse;
import com.dalbemex.base.response.RelativeTypeListResponse;
import com.dalbemex.base.response.SimplePersonResponse;
import com.dalbemex.base.response.SpecialRelativeResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.AddRelationAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.contact.ContactsActivity;
import com.dalbemex.tyhealthapp.dataprovider.PrivateMsgProvider;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.PermissionGroup;
import com.dalbemex.tyhealthapp.util.RexCheckUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.SelectRelationListener;
import com.dalbemex.tyhealthapp.view.SelectRelationWindow;
import com.dalbemex.tyhealthapp.view.SexSelectDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own click listener, sex-dialog callback, network response listener and
 * relation-window listener, so each of those callbacks lands in a method of this class.
 */
public class NewAddRelationActivity extends BaseActivity implements View.OnClickListener, SexSelectDialog.ClickListenerInterface, ResponseListener, SelectRelationListener {

    /**
     * Request code for the relation picker. It differs from 0, which the contacts screen and the
     * scanner share, so onActivityResult can tell the picker's result apart.
     */
    private final static int REQUEST_SELECT_RELATION = 101;

    ImageView ivHead;
    ImageView ivMobileContact;
    ImageView ivScanCode;
    TextView tvRelation;
    Button btnConfirm;
    LinearLayout lyRelation;
    TextView tvFatherAndSonRelationTitle;
    TextView tvMotherAndSonRelationTitle;
    TextView tvHusbandAndWifeRelationTitle;
    TextView tvChildRelationTitle;
    SelectRelationWindow selectRelationWindow;
    LinearLayout layoutFatherAndSonRelation;
    LinearLayout layoutMotherAndSonRelation;
    LinearLayout layoutHusbandAndWifeRelation;
    LinearLayout layoutChildRelation;
    ListView lvFatherAndSonRelationList;
    ListView lvMotherAndSonRelationList;
    ListView lvHusbandAndWifeRelationList;
    ListView lvChildRelationList;
    AddRelationAdapter fatherAndSonRelationAdapter;
    AddRelationAdapter motherAndSonRelationAdapter;
    AddRelationAdapter husbandAndWifeRelationAdapter;
    AddRelationAdapter childRelationAdapter;
    /**
     * Relation type lists cached by target gender from the reply handled under code 5; each list
     * is set only when the first entry's toGender matches it.
     */
    List<RelationProperty> manProperties;
    List<RelationProperty> womanProperties;
    /**
     * Phone number of the person being added. It is refreshed from etName on the relation tap and
     * on confirm, and set by the launching intent or the contacts result.
     */
    private String mobile = "";
    /**
     * Carries relation ID, gender and marital status between requests. It is replaced wholesale by
     * the lookup reply under code 6 and by the person returned under resultCode 3, so values set
     * on the old object are dropped.
     */
    private SimplePerson person;
    EditText etLastName;
    EditText etFirstName;
    EditText etName;
    EditText etNickName;
    TextView tvMarryStatus;
    RadioGroup groupMarry;
    RadioButton radioUnmarried;
    RadioButton radioMarried;
    /**
     * Last relation ID returned by the picker, sent back to it as relation_id when the picker is
     * reopened.
     */
    private String selectRelationId;
    /**
     * Read from the is_tv_add_app extra; when true, a successful application also calls
     * acceptTvApplyFriendApp for the number.
     */
    boolean isTvAddApp; // 电视推送的加好友指令

    @Override
    public int setLayout() {
        return R.layout.activity_new_add_relation;
    }

    @Override
    public void findView() {
        ivHead = (ImageView) findViewById(R.id.ivHead);
        ivMobileContact = (ImageView) findViewById(R.id.ivMobileContact);
        ivScanCode = (ImageView) findViewById(R.id.ivScanCode);
        etName = (EditText) findViewById(R.id.etName);
        etNickName = (EditText) findViewById(R.id.etNickName);
        tvMarryStatus = (TextView) findViewById(R.id.tvMarryStatus);
        tvRelation = (TextView) findViewById(R.id.tvRelation);
        tvFatherAndSonRelationTitle = (TextView) findViewById(R.id.tvFatherAndSonRelationTitle);
        tvMotherAndSonRelationTitle = (TextView) findViewById(R.id.tvMotherAndSonRelationTitle);
        tvHusbandAndWifeRelationTitle = (TextView) findViewById(R.id.tvHusbandAndWifeRelationTitle);
        tvChildRelationTitle = (TextView) findViewById(R.id.tvChildRelationTitle);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        lyRelation = (LinearLayout) findViewById(R.id.lyRelation);
        layoutFatherAndSonRelation = (LinearLayout) findViewById(R.id.layoutFatherAndSonRelation);
        layoutMotherAndSonRelation = (LinearLayout) findViewById(R.id.layoutMotherAndSonRelation);
        layoutHusbandAndWifeRelation = (LinearLayout) findViewById(R.id.layoutHusbandAndWifeRelation);
        layoutChildRelation = (LinearLayout) findViewById(R.id.layoutChildRelation);
        groupMarry = (RadioGroup) findViewById(R.id.groupMarry);
        radioUnmarried = (RadioButton) findViewById(R.id.radioUnmarried);
        radioMarried = (RadioButton) findViewById(R.id.radioMarried);
        lvFatherAndSonRelationList = (ListView) findViewById(R.id.lvFatherAndSonRelationList);
        lvMotherAndSonRelationList = (ListView) findViewById(R.id.lvMotherAndSonRelationList);
        lvHusbandAndWifeRelationList = (ListView) findViewById(R.id.lvHusbandAndWifeRelationList);
        lvChildRelationList = (ListView) findViewById(R.id.lvChildRelationList);
        etLastName = (EditText) findViewById(R.id.etLastName);
        etFirstName = (EditText) findViewById(R.id.etFirstName);
    }

    /**
     * Besides wiring listeners, creates the SimplePerson if absent, prefills the number from the
     * mobile extra and creates the four adapters, so any code that touches the adapters relies on
     * this having run.
     */
    @Override
    public void setListener() {
        if (person == null) {
            person = new SimplePerson();
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("mobile"))) {
            mobile = getIntent().getStringExtra("mobile");
            etName.setText(mobile);
        }

        isTvAddApp = getIntent().getBooleanExtra("is_tv_add_app", false);

        btnConfirm.setOnClickListener(this);
        lyRelation.setOnClickListener(this);
        ivMobileContact.setOnClickListener(this);
        ivScanCode.setOnClickListener(this);
        fatherAndSonRelationAdapter = new AddRelationAdapter(this);
        motherAndSonRelationAdapter = new AddRelationAdapter(this);
        husbandAndWifeRelationAdapter = new AddRelationAdapter(this);
        childRelationAdapter = new AddRelationAdapter(this);
        lvFatherAndSonRelationList.setAdapter(fatherAndSonRelationAdapter);
        lvMotherAndSonRelationList.setAdapter(motherAndSonRelationAdapter);
        lvHusbandAndWifeRelationList.setAdapter(husbandAndWifeRelationAdapter);
        lvChildRelationList.setAdapter(childRelationAdapter);
        // Each list forwards a tapped row to its own adapter's setSelected; the selection is kept
        // in the adapter and read back in getRelativeJson.
        lvFatherAndSonRelationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                fatherAndSonRelationAdapter.setSelected(position);
            }
        });
        lvMotherAndSonRelationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                motherAndSonRelationAdapter.setSelected(position);
            }
        });
        lvHusbandAndWifeRelationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                husbandAndWifeRelationAdapter.setSelected(position);
            }
        });
        lvChildRelationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                childRelationAdapter.setSelected(position);
            }
        });
        groupMarry.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The marital choice is ignored until a relation is shown. A change then sets
                // MRS_UNMARRIED or MRS_MARRIED and, if a relation ID is present, reloads the
                // member lists. A cleared group reports -1, which matches neither case, so the
                // stored status stays as it was.
                if (!TextUtils.isEmpty(tvRelation.getText().toString())) {
                    switch (groupMarry.getCheckedRadioButtonId()) {
                        case R.id.radioUnmarried:
                            person.setMaritalStatus(MarryStatus.MRS_UNMARRIED.getStatus());
                            break;
                        case R.id.radioMarried:
                            person.setMaritalStatus(MarryStatus.MRS_MARRIED.getStatus());
                            break;
                    }
                    if (!TextUtils.isEmpty(person.getRelativeId()))
                        searchMaybeRelation();
                }
            }
        });
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle(getString(R.string.title_add_friend));
    }

    /**
     * Asks for family members the new person may be linked to, sending gender, login ID, relation
     * ID and marital status; the reply fills the four lists under
     * req_code_find_relation_with_menber.
     */
    private void searchMaybeRelation() {
        showWaitDialog();
        HttpRequest.FamilyMemberOtherList(person.getGender(), person.getUserLoginId(), person.getRelativeId(), person.getMaritalStatus(), R.id.req_code_find_relation_with_menber, this, this);
    }

    /**
     * First step after a relation is chosen; the reply either resets the relation or moves on to
     * searchMarryStatus.
     */
    private void searchSpecialRelative() {
        showWaitDialog();
        HttpRequest.hasSpecialRelative(person.getRelativeId(), R.id.req_code_query_has_special_relative, this, this);
    }

    /**
     * Second step of the chain. A reply of 1 fixes the status to married and runs the member
     * search; any other reply returns to manual choice through clearRelationList.
     */
    private void searchMarryStatus(String relativeId) {
        showWaitDialog();
        HttpRequest.queryIsMarriedByRelatvieId(relativeId, R.id.req_code_query_relation_is_merried, this, this);
    }

    /**
     * Serializes with fastjson an OtherRelativeJson holding four party-ID lists, for the
     * father-son, mother-son, spouse and child groups. For each adapter it reads as many items
     * from the start of the list as that adapter's select list holds. A group with nothing
     * selected gives an empty list rather than null.
     */
    private String getRelativeJson() {
        OtherRelativeJson relativeJson = new OtherRelativeJson();
        List<String> faList = new ArrayList<>();
        for (int i = 0; i < fatherAndSonRelationAdapter.getSelectList().size(); i++) {
            faList.add(fatherAndSonRelationAdapter.getItem(i).getPartyId());
        }
        List<String> maList = new ArrayList<>();
        for (int i = 0; i < motherAndSonRelationAdapter.getSelectList().size(); i++) {
            maList.add(motherAndSonRelationAdapter.getItem(i).getPartyId());
        }
        List<String> spoList = new ArrayList<>();
        for (int i = 0; i < husbandAndWifeRelationAdapter.getSelectList().size(); i++) {
            spoList.add(husbandAndWifeRelationAdapter.getItem(i).getPartyId());
        }
        List<String> sonList = new ArrayList<>();
        for (int i = 0; i < childRelationAdapter.getSelectList().size(); i++) {
            sonList.add(childRelationAdapter.getItem(i).getPartyId());
        }
        relativeJson.setFatherSon(faList);
        relativeJson.setMotherSon(maList);
        relativeJson.setSpouse(spoList);
        relativeJson.setSon(sonList);
        return JSON.toJSONString(relativeJson);
    }

    private void openRelationGraph() {
    }

    /**
     * Request code 1 comes from the contacts icon and 2 from the scan icon. Any single denial
     * shows the matching explanation dialog and stops; only when every result is granted does the
     * screen open. An empty result array, which Android delivers when the request is interrupted,
     * gets a generic error toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    if (requestCode == 1) {
                        NewPermissionsChecker.getInstance().showMissingPermissionDialog(this, getString(R.string.read_contacts_pemisstion_tips));
                    } else if (requestCode == 2) {
                        NewPermissionsChecker.getInstance().showMissingPermissionDialog(this, getString(R.string.scan_pemisstion_tips));
                    }
                    return;
                }
            }
            if (requestCode == 1) {
                readContacts();
            } else if (requestCode == 2) {
                openMipca();
            }
        } else {
            ToastUtils.getInstance().showToast(getString(R.string.all_tips_unknown_error));
        }
    }

    /**
     * Uses request code 0 and names this screen in rootIn. Its reply shares code 0 with the
     * scanner, so onActivityResult tells the two apart by result code alone.
     */
    private void readContacts() {
        Intent intent = new Intent(this, ContactsActivity.class);
        intent.putExtra("rootIn", "NewAddRelationActivity");
        startActivityForResult(intent, 0);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing scanner instance in the
     * task; the scan text returns under RESULT_OK in a result extra.
     */
    private void openMipca() {
        Intent intent = new Intent();
        intent.setClass(this, MipcaActivityCapture.class);// MipcaActivityCapture为扫描二维码的activity
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Checks run in a fixed order and stop at the first failure: number, last name
            // present, last name format, first name present, first name format, relation,
            // nickname, then marital status. Both name parts go through the same
            // rexCheckFamilyName check.
            case R.id.btnConfirm:
                mobile = etName.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.getInstance().showToast(getString(R.string.all_tips_invalid_phone));
                    return;
                } else if (TextUtils.isEmpty(etLastName.getText())) {
                    etLastName.requestFocus();
                    ToastUtils.getInstance().showToast(getString(R.string.please_input_lastname));
                    return;
                } else if (!RexCheckUtil.rexCheckFamilyName(etLastName.getText().toString().trim())) {
                    ToastUtils.getInstance().showToast(getString(R.string.please_input_correct_lastname));
                    return;
                } else if (TextUtils.isEmpty(etFirstName.getText())) {
                    etFirstName.requestFocus();
                    ToastUtils.getInstance().showToast(getString(R.string.please_input_firstname));
                    return;
                } else if (!RexCheckUtil.rexCheckFamilyName(etFirstName.getText().toString().trim())) {
                    ToastUtils.getInstance().showToast(getString(R.string.please_input_correct_firstname));
                    return;
                } else if (TextUtils.isEmpty(tvRelation.getText())) {
                    ToastUtils.getInstance().showToast(getString(R.string.tips_select_relation));
                    return;
                } else if (TextUtils.isEmpty(etNickName.getText())) {
                    etNickName.requestFocus();
                    ToastUtils.getInstance().showToast(getString(R.string.tips_input_nickname));
                    return;
                } else if (TextUtils.isEmpty(person.getMaritalStatus())) {
                    if (!radioMarried.isChecked() && !radioUnmarried.isChecked()) {
                        ToastUtils.getInstance().showToast(getString(R.string.tips_select_merried_status));
                        return;
                    }
                }
                showWaitDialog();
                // The application carries the number, both name parts, the relation ID and the
                // linked-member JSON; its reply is handled under req_code_add_friend.
                HttpRequest.applyFriend(mobile, etFirstName.getText().toString().trim(), etLastName.getText().toString().trim(), person.getRelativeId(), getRelativeJson(), R.id.req_code_add_friend, this, this);
                break;
            case R.id.ivMobileContact:
                // Requests only the permissions still denied, with request code 1; when none are
                // denied the contacts screen opens at once.
                String[] deniedPermissionsContact = NewPermissionsChecker.getInstance().checkPermissions(this, PermissionGroup.PERMISSION_READ_CONTACTS);
                if (deniedPermissionsContact.length > 0) {
                    ActivityCompat.requestPermissions(this, deniedPermissionsContact, 1);
                } else {
                    readContacts();
                }
                break;
            case R.id.ivScanCode:
                // Same pattern as the contacts icon, with the camera group and request code 2.
                String[] deniedPermissionsScanCode = NewPermissionsChecker.getInstance().checkPermissions(this, PermissionGroup.PERMISSIONS_CAMERACAPTURE);
                if (deniedPermissionsScanCode.length > 0) {
                    ActivityCompat.requestPermissions(this, deniedPermissionsScanCode, 2);
                } else {
                    openMipca();
                }
                break;
            // Before any lookup, the number must be non-empty, must differ from the signed-in
            // user's mobile, and must match no friend's login ID in the local database. The lookup
            // then runs under request code 6.
            case R.id.lyRelation:
                mobile = etName.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.getInstance().showToast(getString(R.string.please_input_number));
                } else {
                    if (mobile.equals(CWGlobal.instance().getUser().MOBILE)) {
                        ToastUtils.getInstance().showToast(getString(R.string.tips_can_not_add_oneself));
                        return;
                    }
                    List<Friend> friends = MyUtils.getInstance().getFriendsFromDb(false, true, false);
                    for (Friend friend : friends) {
                        if (friend.getUserLoginId().equals(mobile)) {
                            ToastUtils.getInstance().showToast(getString(R.string.tips_is_already_friend));
                            return;
                        }
                    }
                    showWaitDialog();
                    HttpRequest.personSimpleInfo(mobile, 6, this, this);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker result gives relation name, ID and sex. The nickname defaults to the relation
        // name, with the cursor placed at its end. The marriage group is cleared so the user
        // chooses again for the new relation before the special-relative check runs.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_RELATION) {
            tvRelation.setText(data.getStringExtra("relation_name"));
            person.setRelativeId(data.getStringExtra("relation_id"));
            person.setGender(data.getStringExtra("relation_sex"));
            etNickName.setText(data.getStringExtra("relation_name"));
            etNickName.setSelection(etNickName.getText().length());
            selectRelationId = person.getRelativeId();
            // A gender equal to MAN selects image style 0; any other value selects 1.
            BitmapUtil.displayImageWithGender(person.getProfileImgUrl(), ivHead, person.getGender().equals(SexType.MAN.getSex()) ? 0 : 1, false);
            groupMarry.clearCheck();
            searchSpecialRelative();
        }
        // Code 0 serves both the contacts screen and the scanner. resultCode 3 returns a full
        // person with a relation salutation. 2 returns only a number and blanks the relation and
        // nickname. RESULT_OK hands the scan text to actionScan.
        if (requestCode == 0) {
            if (resultCode == 3) {
                // Replaces the shared person with the returned one, so the special-relative check
                // sends that person's relation ID.
                person = (SimplePerson) data.getSerializableExtra("person");
                tvRelation.setText(data.getStringExtra("relationSal"));
                etNickName.setText(data.getStringExtra("relationSal"));
                BitmapUtil.displayImageWithGender(person.getProfileImgUrl(), ivHead, person.getGender().equals(SexType.MAN.getSex()) ? 0 : 1, false);
                searchSpecialRelative();
            } else if (resultCode == 2) {
                mobile = data.getStringExtra("mobile");
                etName.setText(mobile);
                tvRelation.setText("");
                etNickName.setText("");
            } else if (resultCode == RESULT_OK) {
                String result = data.getExtras().getString("result");
                MyUtils.getInstance().actionScan(this, result);
            }
        }
    }

    /**
     * Left choice in the sex dialog stores MAN on the cached user and sends it as the only changed
     * profile field, with request code 1. If that reply reaches onSuccess, no case matches 1, so
     * only the wait dialog closes.
     */
    @Override
    public void doLeft() {
        SYS_USER user = CWGlobal.instance().getUser();
        user.setSex(SexType.MAN.getSex());
        CWGlobal.instance().setUser(user);
        HttpRequest.modifyPersonInfo(null, null, null, null, null, null, null, null, null, SexType.MAN.getSex(), null, 1, this, this);
        openRelationGraph();
    }

    /**
     * Mirror of doLeft with WOMAN.
     */
    @Override
    public void doRight() {
        SYS_USER user = CWGlobal.instance().getUser();
        user.setSex(SexType.WOMAN.getSex());
        CWGlobal.instance().setUser(user);
        HttpRequest.modifyPersonInfo(null, null, null, null, null, null, null, null, null, SexType.WOMAN.getSex(), null, 1, this, this);
        openRelationGraph();
    }

    /**
     * Closes the wait dialog first, then dispatches on the request code; each branch parses its
     * own response type with fastjson.
     */
    @Override
    public void onSuccess(int code, String result) {
        cancelWaitDialog();
        switch (code) {
            // Stores the list by the first entry's toGender, with 1 going to manProperties, then
            // shows the list that matches the person's gender. Example: toGender 1 fills
            // manProperties, and a person whose gender is MAN is then shown that list with
            // SexType.MAN.
            case 5:
                RelativeTypeListResponse typeListResponse = JSON.parseObject(result, RelativeTypeListResponse.class);
                if (typeListResponse.getContent().size() > 0) {
                    if (typeListResponse.getContent().get(0).getToGender() == 1) {
                        manProperties = typeListResponse.getContent();
                    } else {
                        womanProperties = typeListResponse.getContent();
                    }
                    if (person.getGender().equals(SexType.MAN.getSex())) {
                        selectRelationWindow.show(manProperties, SexType.MAN);
                    } else {
                        selectRelationWindow.show(womanProperties, SexType.WOMAN);
                    }
                } else {
                    ToastUtils.getInstance().showToast(getString(R.string.tips_get_relation_list_failed));
                }
                break;
            case 6://手机号查询
                cancelWaitDialog();
                // The looked-up person replaces the shared one. An empty party ID gets the default
                // male head and no sex extra; otherwise the profile image is shown and the gender
                // is passed to the picker. Both paths send the previous relation ID and the
                // number.
                SimplePersonResponse simplePersonResponse = JSON.parseObject(result, SimplePersonResponse.class);
                person = simplePersonResponse.getContent();
                if (TextUtils.isEmpty(person.getPartyId())) {
                    Intent selectRelationIntent = new Intent(this, NewSelectRelationActivity.class);
                    selectRelationIntent.putExtra("relation_id", selectRelationId);
                    selectRelationIntent.putExtra("mobile", mobile);
                    startActivityForResult(selectRelationIntent, REQUEST_SELECT_RELATION);
                    ivHead.setImageResource(R.mipmap.default_man_b);
                } else {
                    BitmapUtil.displayImage(person.getProfileImgUrl(), ivHead, 1);
                    Intent selectRelationIntent = new Intent(this, NewSelectRelationActivity.class);
                    selectRelationIntent.putExtra("sex", person.getGender());
                    selectRelationIntent.putExtra("relation_id", selectRelationId);
                    selectRelationIntent.putExtra("mobile", mobile);
                    startActivityForResult(selectRelationIntent, REQUEST_SELECT_RELATION);
                }
                break;
            case R.id.req_code_add_friend:
                Log.d("add friends result", result);
                AddFriendsResultResponse resultResponse = JSON.parseObject(result, AddFriendsResultResponse.class);
                // A request that came from the TV is accepted for this number before the group
                // update is broadcast.
                if (isTvAddApp) {
                    PrivateMsgProvider.acceptTvApplyFriendApp(mobile);
                }
                // Broadcasts event code UpdateFamilyGroup on the default EventBus before this
                // screen finishes.
                EventMsg msg = new EventMsg();
                msg.setMsgCode(EventBusCode.UpdateFamilyGroup);
                EventBus.getDefault().post(msg);
                Intent sucIntent = new Intent(this, AddFriendsSuccessActivity.class);
                // The display name is the last name followed by the first name with no separator;
                // last "A" and first "B" give "AB".
                sucIntent.putExtra("name", etLastName.getText().toString().trim() + etFirstName.getText().toString().trim());
                sucIntent.putExtra("content", resultResponse);
                startActivity(sucIntent);
                // finish() removes this screen, so going back from the success screen does not
                // return to the filled form.
                finish();
                break;
            case R.id.req_code_find_relation_with_menber:
                // Each of the four groups is shown, with a title naming the nickname, only when
                // its list is non-empty. The adapter is refreshed either way with the list and its
                // multi-select flag.
                AddRelationResponse response = JSON.parseObject(result, AddRelationResponse.class);
                if (response.getContent().getFatherSon().getList().size() > 0) {
                    tvFatherAndSonRelationTitle.setText(String.format("请选择与%s是父子关系的人", person.getNickname()));
                    layoutFatherAndSonRelation.setVisibility(View.VISIBLE);
                } else {
                    layoutFatherAndSonRelation.setVisibility(View.GONE);
                }
                fatherAndSonRelationAdapter.refresh(response.getContent().getFatherSon().getList(), response.getContent().getFatherSon().isMultiSelect());
                if (response.getContent().getMotherSon().getList().size() > 0) {
                    tvMotherAndSonRelationTitle.setText(String.format("请选择与%s是母子关系的人", person.getNickname()));
                    layoutMotherAndSonRelation.setVisibility(View.VISIBLE);
                } else {
                    layoutMotherAndSonRelation.setVisibility(View.GONE);
                }
                motherAndSonRelationAdapter.refresh(response.getContent().getMotherSon().getList(), response.getContent().getMotherSon().isMultiSelect());
                if (response.getContent().getSpouse().getList().size() > 0) {
                    tvHusbandAndWifeRelationTitle.setText(String.format("请选择与%s是夫妻关系的人", person.getNickname()));
                    layoutHusbandAndWifeRelation.setVisibility(View.VISIBLE);
                } else {
                    layoutHusbandAndWifeRelation.setVisibility(View.GONE);
                }
                husbandAndWifeRelationAdapter.refresh(response.getContent().getSpouse().getList(), response.getContent().getSpouse().isMultiSelect());
                if (response.getContent().getSon().getList().size() > 0) {
                    tvChildRelationTitle.setText(String.format("请选择与%s是子女关系的人", person.getNickname()));
                    layoutChildRelation.setVisibility(View.VISIBLE);
                } else {
                    layoutChildRelation.setVisibility(View.GONE);
                }
                childRelationAdapter.refresh(response.getContent().getSon().getList(), response.getContent().getSon().isMultiSelect());
                break;
            case R.id.req_code_query_has_special_relative:
                SpecialRelativeResponse specialRelativeResponse = JSON.parseObject(result, SpecialRelativeResponse.class);
                // An existing special relative blocks this relation. The toast is built before the
                // relation text is cleared, so it still names the relation. The relation ID, text
                // and nickname are then cleared, and confirm fails until another relation is
                // picked. Otherwise the chain goes on to the marital-status query.
                if (specialRelativeResponse.getContent().isHasSpecialRelative()) {
                    cancelWaitDialog();
                    ToastUtils.getInstance().showToast(String.format("您已经添加过%s，无法继续添加", tvRelation.getText().toString()));
                    person.setRelativeId("");
                    tvRelation.setText("");
                    etNickName.setText("");
                } else {
                    searchMarryStatus(person.getRelativeId());
                }
                break;
            case R.id.req_code_query_relation_is_merried:
                IsMarriedResponse isMarriedResponse = JSON.parseObject(result, IsMarriedResponse.class);
                // Content 1 fixes the status to married, shows it as text in place of the radio
                // group and starts the member search; any other value returns to manual choice.
                if (isMarriedResponse.getContent() == 1) {
                    person.setMaritalStatus(MarryStatus.MRS_MARRIED.getStatus());
                    tvMarryStatus.setText(MarryStatus.getDesc(person.getMaritalStatus()));
                    tvMarryStatus.setVisibility(View.VISIBLE);
                    groupMarry.setVisibility(View.GONE);
                    searchMaybeRelation();
                } else {
                    clearRelationList();
                }
                break;

        }
    }

    /**
     * Cancels any pending OkHttpUtils requests tagged with this activity. It then restores the
     * marriage radio group and blanks the stored status, so confirm asks for a choice. Finally it
     * hides and empties all four member groups.
     */
    private void clearRelationList() {
        OkHttpUtils.getInstance().cancelTag(this);
        tvMarryStatus.setVisibility(View.GONE);
        groupMarry.setVisibility(View.VISIBLE);
        person.setMaritalStatus("");
        layoutFatherAndSonRelation.setVisibility(View.GONE);
        layoutMotherAndSonRelation.setVisibility(View.GONE);
        layoutHusbandAndWifeRelation.setVisibility(View.GONE);
        layoutChildRelation.setVisibility(View.GONE);
        fatherAndSonRelationAdapter.clearList();
        motherAndSonRelationAdapter.clearList();
        husbandAndWifeRelationAdapter.clearList();
        childRelationAdapter.clearList();
    }

    /**
     * Failures only close the wait dialog; no field is reset, so the form stays as it was.
     */
    @Override
    public void onFailure(int code, String msg) {
        cancelWaitDialog();
    }

    /**
     * Relation chosen from the selection window. It sets name, ID and nickname the same way the
     * picker result does, but leaves gender, head image and marriage group unchanged before the
     * special-relative check.
     */
    @Override
    public void onSelect(String relativeName, String relativeId) {
        tvRelation.setText(relativeName);
        person.setRelativeId(relativeId);
        etNickName.setText(relativeName);
        etNickName.setSelection(etNickName.getText().length());
        searchSpecialRelative();
    }
}
