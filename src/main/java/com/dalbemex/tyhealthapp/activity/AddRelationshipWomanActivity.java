/*
 * Lets the user add one family relation, described by the relation_id, relation_name, relation_sex
 * and relation_mobile extras, and optionally that relation's spouse. underCreate fills the first
 * phone field and asks the server whether the relation is married and who the relation's spouse
 * relative is. A phone field holding 11 characters starts a lookup of that person. onSuccess,
 * switched on the request code, fills and masks names, locks fields, checks gender and marital
 * status and shows or hides the spouse row. The add button validates the form and sends apply3;
 * its answer starts a suggested-relations request, and that answer opens a success or suggestion
 * screen. The flags mCanAddBySex, mCanChangeMarry, mNoSpouse and mIsFromBooks1/2 carry state
 * between these callbacks.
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
 * 添加关系
 */
public class AddRelationshipWomanActivity extends BaseActivity implements ResponseListener,
		View.OnClickListener {

	private String mFirstName = "";// 服务端返回的真实名字，输入框中可能显示为带*的掩码
	private String mFirstName2 = "";// 服务端返回的真实名字，输入框中可能显示为带*的掩码
	/**
	 * Read from the relation_id extra. It is sent with the is-married and spouse-info lookups,
	 * with apply3 and with the suggested-relations request, and it is passed on to the suggestion
	 * screen.
	 */
	private String mRelationId;
	private String mRelationName;
	/**
	 * The sex the chosen relation needs. A looked-up first person whose gender differs from it is
	 * refused, and it is also sent with the suggested-relations request.
	 */
	private String mRelationSex;
	private String mRelationMobile;
	private boolean mIsFromBooks1 = false;// 是否是来自通讯簿1的返回值
	private boolean mIsFromBooks2 = false;// 是否是来自通讯簿2的返回值
	private boolean mCanAddBySex = true;// 关系不相符的性别是否可以添加true可以,false不可以
	/**
	 * Turns false once the is-married lookup answers 1. After that, the phone lookup's marital
	 * step is skipped.
	 */
	private boolean mCanChangeMarry = true;
	/**
	 * Set by the lookups when the spouse row has no one to hold. While it is true, checking the
	 * married radio still keeps the spouse row hidden.
	 */
	private boolean mNoSpouse = false;

	private RadioButton radioUnmarried;
	private RadioButton radioMarried;
	private RelativeLayout layoutFirst;
	private RelativeLayout layoutSecond;

	private TextView tvFirstCallName;
	private TextView tvSecondCallName;
	/**
	 * Relative id of the relation's spouse, from the spouse-info lookup. It is sent with apply3,
	 * but it is reset to empty when both spouse name fields are blank.
	 */
	private String mRelationId2 = "";
	private ImageView ivHead;
	private ImageView ivHead2;
	private EditText etPhone1;
	private EditText etLastName1;
	private EditText etFirstName1;
	private EditText etPhone2;
	private EditText etLastName2;
	private EditText etFirstName2;
	private Button btnAdd;
	private ImageView ivPhone1;
	private ImageView ivPhone2;
	/**
	 * Answer to apply3, kept until the suggested-relations answer arrives. It is then passed on as
	 * the content extra to whichever screen opens next.
	 */
	AddFriendsResultResponse addFriendsResultResponse;
	private LinearLayout lyTitleBar;
	String fastnameExtra;
	String lastnameExtra;
	String fastnameExtra2;
	String lastnameExtra2;
	private int screenHeight=0;
	private LinearLayout rootviewwoman;
	/**
	 * Kept so onResume can remove the listener it added last time before it adds a new one.
	 */
	private View.OnLayoutChangeListener mLayoutChangeListener;
	@Override
	public int setLayout() {
		setTheme(R.style.AppThemeBaby);
		return R.layout.activity_add_relationship_woman;
	}

	@Override
	public void findView() {
		rootviewwoman=(LinearLayout)findViewById(R.id.rootviewwoman_LinearLayout);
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
		lyTitleBar = (LinearLayout)findViewById(R.id.lyTitleBar);
		lyTitleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.c00c7e5));
		// While either spouse name field has focus, the root layout is adjusted with 1, and it is
		// reset with 0 when focus leaves. The layout listener from onResume also resets it with 0
		// once the keyboard is judged closed.
		etLastName2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
				{
					MyUtils.Settingheght(rootviewwoman, 1);
				}
				else
				{
					MyUtils.Settingheght(rootviewwoman, 0);
				}

			}
		});
		etFirstName2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
				{
					MyUtils.Settingheght(rootviewwoman, 1);
				}
				else
				{
					MyUtils.Settingheght(rootviewwoman, 0);
				}

			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		screenHeight = getWindow().getDecorView().getHeight(); //获取屏幕的高度
		// Without this removal, each resume would add one more listener to the decor view.
		if (mLayoutChangeListener != null) {
			getWindow().getDecorView().removeOnLayoutChangeListener(mLayoutChangeListener);
		}
		mLayoutChangeListener = new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
									   int oldLeft, int oldTop, int oldRight, int oldBottom) {
				//old是改变前的左上右下坐标点值，没有old的是改变后的左上右下坐标点值

				Rect rect = new Rect();
				// Fills rect with the part of the window still visible. The zero checks skip
				// layout passes that have no old or new bottom. Example: bottom 1920 with visible
				// bottom 1920 gives 0, so the layout is reset; a keyboard leaving visible bottom
				// 1100 gives 820, and nothing happens.
				getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

				// 可见区域底部不小于布局底部时认为软键盘已收起
				if(oldBottom != 0 && bottom != 0 && (bottom-rect.bottom <= 0)){
					MyUtils.Settingheght(rootviewwoman, 0);
				}

			}
		};
		getWindow().getDecorView().addOnLayoutChangeListener(mLayoutChangeListener);

	}
	@Override
	public void setListener() {

		// Choosing unmarried always hides the spouse row. Unchecking it does nothing here, because
		// the married radio's listener handles that side.
		radioUnmarried.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					layoutSecond.setVisibility(View.GONE);
					tvSecondCallName.setVisibility(View.GONE);
				}
			}
		});

		// Married shows the spouse row unless the first relation is called 妻子 (wife), and
		// unmarried hides it. The mNoSpouse check runs last, so it wins over both.
		radioMarried.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					if (tvFirstCallName.getText().toString().equals("妻子")) {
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

		// setText calls from code also run this watcher. Filling or clearing etPhone1 in code
		// therefore starts a lookup or the reset below, just as typing does.
		etPhone1.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Only a length of exactly 11 starts a lookup, and its answer is handled in
				// onSuccess under req_code_first. With 10 characters, for example, the reset runs
				// instead.
				if(etPhone1.getText().toString().length() == 11){
					HttpRequest.personSimpleInfo(etPhone1.getText().toString().trim(), R.id.req_code_first,AddRelationshipWomanActivity.this, this);
				}else
				{
					// Any other length clears the shown names, hides the spouse row and unchecks
					// both marital radios. It also clears the contact-book flag, so a later lookup
					// masks the first name again.
					etLastName1.setText("");
		            etFirstName1.setText("");
		            layoutSecond.setVisibility(View.GONE);
		            tvSecondCallName.setVisibility(View.GONE);
		            radioMarried.setChecked(false);
		            radioUnmarried.setChecked(false);
		            mIsFromBooks1 = false;
				}
			}
		});


		etPhone2.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				if(etPhone2.getText().toString().length() == 11){
					HttpRequest.personSimpleInfo(etPhone2.getText().toString().trim(), R.id.req_code_third,AddRelationshipWomanActivity.this, this);
				}else
				{
					mIsFromBooks2 = false;
					// No whole number, no spouse to refuse: clearing a spouse refused for her sex lifts the refusal.
					mCanAddBySex = true;
				}
			}
		});
		btnAdd.setOnClickListener(this);
		ivPhone1.setOnClickListener(this);
		ivPhone2.setOnClickListener(this);
	}

	@Override
	public void underCreate() {
		setAppTitle("添加关系");

		Intent intent = getIntent();
		mRelationId = intent.getStringExtra("relation_id");
		mRelationName = intent.getStringExtra("relation_name");
		mRelationSex = intent.getStringExtra("relation_sex");
		mRelationMobile = intent.getStringExtra("relation_mobile");

		tvFirstCallName.setText(mRelationName);
		// Through the etPhone1 watcher, this starts the first person lookup when the passed mobile
		// has 11 characters.
		etPhone1.setText(mRelationMobile);
		showWaitDialog();
		// Both lookups are keyed on the relation id. In onSuccess their answers set
		// mCanChangeMarry, mRelationId2, mNoSpouse and the spouse row's label.
		HttpRequest.queryIsMarriedByRelatvieId(mRelationId,
				R.id.req_code_query_relation_is_merried, this, this);

		HttpRequest.findSpouseRelativeInfoByRelativeId(mRelationId,R.id.req_code_second, this, this);

	}

	@Override
	public void onSuccess(int requestCode, String result) {
		cancelWaitDialog();
		switch (requestCode) {
		case R.id.req_code_add_friend:
			btnAdd.setClickable(true);
			cancelWaitDialog();
			addFriendsResultResponse=JSON.parseObject(result,AddFriendsResultResponse.class);
			// The marital status sent follows the radio: married when it is checked, otherwise
			// unmarried.
			HttpRequest.getAddFamilyMemberOtherList2(etPhone1.getText().toString().trim(), mRelationId,
					radioMarried.isChecked() ? MarryStatus.MRS_MARRIED.getStatus() : MarryStatus.MRS_UNMARRIED.getStatus(),
					mRelationSex, R.id.req_code_find_relation_with_menber, this, this);
			break;
		case R.id.req_code_first://根据手机号码查询关系人
			Log.e("status", result);
			cancelWaitDialog();
			SimplePersonResponse response1 = JSON.parseObject(result,SimplePersonResponse.class);
			SimplePerson person = response1.getContent();
			// Cleared first so that a real name from an earlier lookup is not sent with apply3 for
			// this number.
			mFirstName = "";
			// An empty party id means no account matches the number, so the names stay editable
			// for the user to type.
			if (TextUtils.isEmpty(person.getPartyId())) {
				etLastName1.setFocusable(true);
				etLastName1.setFocusableInTouchMode(true);

				etFirstName1.setFocusable(true);
				etFirstName1.setFocusableInTouchMode(true);
				mCanAddBySex = true;
			} else if (person.getPartyId().equals(CWGlobal.instance().getUser().getUSER_ID())) {
				// The number belongs to the signed-in user. Clearing it runs the etPhone1
				// watcher's reset.
				dialogTips(tvFirstCallName.getText().toString().trim());
				etPhone1.setText("");
			} else {
				// When both names are known they are shown and locked, and mFirstName keeps the
				// real first name for apply3. For a number typed by hand, 明华 shows as 明* and 伟
				// shows as *.
				if (!TextUtils.isEmpty(person.getFirstName()) && !TextUtils.isEmpty(person.getLastName())) {
					etLastName1.setText(person.getLastName());
					mFirstName = person.getFirstName();
					// A number picked from the contact book shows the full first name. A number
					// typed by hand masks it: "*" for one character, else the first character
					// followed by "*".
					if (mIsFromBooks1) {
						etFirstName1.setText(mFirstName);
					} else if (person.getFirstName().length() == 1) {
						etFirstName1.setText("*");
					} else {
						etFirstName1.setText(person.getFirstName().charAt(0) + "*");
					}

					etLastName1.setFocusable(false);
					etLastName1.setFocusableInTouchMode(false);
					etFirstName1.setFocusable(false);
					etFirstName1.setFocusableInTouchMode(false);
				} else {
					// Without both names, the rows are filled from the saved name extras when both
					// are set, otherwise cleared. The first row is left editable.
					if(fastnameExtra != null &&  lastnameExtra != null){
						etLastName1.setText(fastnameExtra);
						etFirstName1.setText(lastnameExtra);
					}else
					{
						etLastName1.setText("");
						etFirstName1.setText("");
					}
					if(fastnameExtra2 != null &&  lastnameExtra2 != null){
						etLastName2.setText(fastnameExtra2);
						etFirstName2.setText(lastnameExtra2);
					}else
					{
						etLastName2.setText("");
						etFirstName2.setText("");
					}
					etLastName1.setFocusable(true);
					etLastName1.setFocusableInTouchMode(true);
					etFirstName1.setFocusable(true);
					etFirstName1.setFocusableInTouchMode(true);
				}
				// A registered person whose gender differs from relation_sex is refused:
				// mCanAddBySex turns false, the row is wiped and unmarried is checked. Clearing
				// etPhone1 here also runs its watcher's reset.
				if (!person.getGender().equals(mRelationSex)) {
					mCanAddBySex = false;
					etFirstName1.setText("");
					etLastName1.setText("");
					etPhone1.setText("");
					ivHead.setImageResource(R.mipmap.default_woman);
					radioMarried.setChecked(false);
					radioUnmarried.setChecked(true);
					layoutSecond.setVisibility(View.GONE);
					tvSecondCallName.setVisibility(View.GONE);
					ToastUtils.getInstance().showToast("该用户与您所选择的关系性别不同，请重新输入");
				} else {
					mCanAddBySex = true;
					BitmapUtil.displayImageWithGender(person.getProfileImgUrl(), ivHead, 1, false);
				}
				// Skipped once the relation is known to be married. A married status checks
				// married and locks both radios. Unmarried checks unmarried and disables only the
				// married radio, and any other status leaves both free.
				if (mCanChangeMarry) {
					if (person.getMaritalStatus().equals(MarryStatus.MRS_MARRIED.getStatus())) {
						radioMarried.setChecked(true);
						radioUnmarried.setClickable(false);
						radioMarried.setClickable(false);
					} else if (person.getMaritalStatus().equals(MarryStatus.MRS_UNMARRIED.getStatus())){
						radioUnmarried.setChecked(true);
						radioUnmarried.setClickable(true);
						radioMarried.setClickable(false);
					}else{
						radioUnmarried.setClickable(true);
						radioMarried.setClickable(true);
					}

				}

				// A spouse already on record fills and locks the spouse row and disables its
				// contact picker. Setting etPhone2 runs its watcher, so an 11-character login id
				// starts the spouse lookup.
				if (person.getSpousePerson() != null) {
					layoutSecond.setVisibility(View.VISIBLE);
					tvSecondCallName.setVisibility(View.VISIBLE);
					mNoSpouse = false;
					ivPhone2.setClickable(false);
					etPhone2.setText(person.getSpousePerson().getUserLoginId());
					etLastName2.setText(person.getSpousePerson().getLastName());
					etFirstName2.setText(person.getSpousePerson().getFirstName());
					etPhone2.setFocusable(false);
					etPhone2.setFocusableInTouchMode(false);
					etLastName2.setFocusable(false);
					etLastName2.setFocusableInTouchMode(false);
					etFirstName2.setFocusable(false);
					etFirstName2.setFocusableInTouchMode(false);
				} else {
					// With no spouse on record, a first relation called 妻子 (wife) gets no spouse
					// row. Any other relation gets an empty, editable spouse row with married
					// checked.
					if (tvFirstCallName.getText().toString().equals("妻子")) {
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
					// Clearing etPhone2 runs its watcher, which resets mIsFromBooks2 and
					// mCanAddBySex to true.
					etPhone2.setText("");
					etFirstName2.setText("");
					etLastName2.setText("");
					etPhone2.setFocusable(true);
					etPhone2.setFocusableInTouchMode(true);
					etLastName2.setFocusable(true);
					etLastName2.setFocusableInTouchMode(true);
					etFirstName2.setFocusable(true);
					etFirstName2.setFocusableInTouchMode(true);

				}
			}
			break;
		case R.id.req_code_second:
			FindSpouseRelativeInfoByRelativeIdResponse response = JSON.parseObject(result, FindSpouseRelativeInfoByRelativeIdResponse.class);
			mRelationId2 = response.getContent().getRelativeId();
			// A spouse called 丈夫 (husband) hides the spouse row. The mother check below runs
			// afterwards and can show the row again.
			if (response.getContent().getFamilyCallName().equals("丈夫")) {
				layoutSecond.setVisibility(View.GONE);
				tvSecondCallName.setVisibility(View.GONE);
			}
			// For a first relation called 母亲 (mother), the row is always shown and labelled 父亲
			// (father), even when there is no spouse id.
			if(tvFirstCallName.getText().toString().equals("母亲")){
				layoutSecond.setVisibility(View.VISIBLE);
				tvSecondCallName.setText("父亲");
				tvSecondCallName.setVisibility(View.VISIBLE);
			}else{
				tvSecondCallName.setText(response.getContent().getFamilyCallName());
				// For any other relation, the returned call name labels the row. With no spouse
				// id, the row is hidden and mNoSpouse is set, so the married radio cannot reopen
				// it.
				if (TextUtils.isEmpty(mRelationId2)) {
					layoutSecond.setVisibility(View.GONE);
					tvSecondCallName.setVisibility(View.GONE);
					mNoSpouse = true;
				}
			}

			break;
		case R.id.req_code_third://根据手机号查询配偶信息
			SimplePersonResponse response2 = JSON.parseObject(result, SimplePersonResponse.class);
			SimplePerson person2 = response2.getContent();
			// No account matches the spouse number, so the spouse names stay editable and adding
			// is allowed.
			if (TextUtils.isEmpty(person2.getPartyId())) {
				etLastName2.setFocusable(true);
				etLastName2.setFocusableInTouchMode(true);

				etFirstName2.setFocusable(true);
				etFirstName2.setFocusableInTouchMode(true);
				mCanAddBySex = true;

			} else if (person2.getPartyId().equals(CWGlobal.instance().getUser().getUSER_ID())) {
				// The signed-in user cannot be the spouse either. Clearing etPhone2 runs its
				// watcher.
				dialogTips(tvSecondCallName.getText().toString().trim());
				etPhone2.setText("");
			} else {
				// Known names are shown and locked, and mFirstName2 keeps the real first name for
				// apply3. Masking covers first names of one or two characters: 伟 shows as * and 明华
				// shows as 明*.
				if (!TextUtils.isEmpty(person2.getFirstName()) && !TextUtils.isEmpty(person2.getLastName())) {
					etLastName2.setText(person2.getLastName());
					mFirstName2 = person2.getFirstName();
					if (mIsFromBooks2) {
						etFirstName2.setText(mFirstName2);
					} else if (person2.getFirstName().length() == 1) {
						etFirstName2.setText("*");
					} else if (person2.getFirstName().length() == 2) {
						etFirstName2.setText(person2.getFirstName().charAt(0) + "*");
					}
					etLastName2.setFocusable(false);
					etLastName2.setFocusableInTouchMode(false);
					etFirstName2.setFocusable(false);
					etFirstName2.setFocusableInTouchMode(false);
				} else {
					etLastName2.setFocusable(true);
					etLastName2.setFocusableInTouchMode(true);
					etFirstName2.setFocusable(true);
					etFirstName2.setFocusableInTouchMode(true);
				}
				// The spouse row must not be a woman. mCanAddBySex is shared with the first
				// person's check, so whichever lookup answers last decides whether adding is
				// allowed; a refused spouse's number is cleared, which lifts the refusal again.
				if (person2.getGender().equals(SexType.WOMAN.getSex())) {
					mCanAddBySex = false;
					etFirstName2.setText("");
					etLastName2.setText("");
					etPhone2.setText("");
					ivHead2.setImageResource(R.mipmap.default_man);
					ToastUtils.getInstance().showToast("该用户与您所选择的关系性别不同，请重新输入");
				} else {
					mCanAddBySex = true;
					BitmapUtil.displayImageWithGender(person2.getProfileImgUrl(), ivHead2,
							0, false);
				}
			}
			break;
		case R.id.req_code_find_relation_with_menber:
			GetAddFamilyMemberOtherList2Response relationListResponse = JSON.parseObject(result, GetAddFamilyMemberOtherList2Response.class);
			// With no suggested child or parent relations, the success screen opens. Otherwise the
			// suggestion screen receives the raw answer to show.
			if(relationListResponse.getContent().getChildList().size()<=0&&relationListResponse.getContent().getParentList().size()<=0)
			{
				Intent sucIntent = new Intent(AddRelationshipWomanActivity.this, AddFriendsSuccessActivity.class);
				// The shown name joins the last name with the real first name when it is known,
				// else with the field text. For example, 李 and 明华 give 李明华.
				sucIntent.putExtra("name",etLastName1.getText().toString().trim()+(TextUtils.isEmpty(mFirstName) ? etFirstName1.getText().toString().trim() : mFirstName));
				sucIntent.putExtra("content",addFriendsResultResponse);
				startActivity(sucIntent);

			}
			else {
				Intent intent = new Intent(AddRelationshipWomanActivity.this, SuggestRelationshipActivity.class);
				intent.putExtra("result", result);
				intent.putExtra("lastName", etLastName1.getText().toString().trim());
				intent.putExtra("firstName", TextUtils.isEmpty(mFirstName) ? etFirstName1.getText().toString().trim() : mFirstName);
				intent.putExtra("mobile", etPhone1.getText().toString().trim());
				intent.putExtra("relatvieId", mRelationId);
				intent.putExtra("content",addFriendsResultResponse);
				startActivity(intent);
			}EventMsg msg = new EventMsg();
			msg.setMsgCode(EventBusCode.UpdateFamilyGroup);
			EventBus.getDefault().post(msg);

			break;
		case R.id.req_code_query_relation_is_merried:
			IsMarriedResponse isMarriedResponse = JSON.parseObject(result, IsMarriedResponse.class);
			// An answer of 1 means the relation is already married. Married is checked, both
			// radios are locked and mCanChangeMarry turns false.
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
		}
	}

	@Override
	public void onFailure(int requestCode, String msg) {
		cancelWaitDialog();
		// Only the add request re-enables the button. Any other failure just dismisses the wait
		// dialog.
		if (requestCode == R.id.req_code_add_friend) {
			btnAdd.setClickable(true);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ivPhone1:
			// Picking a contact first drops the names saved for that row. Request code 0 marks the
			// first row and 1 the spouse row in onActivityResult.
			fastnameExtra = null;
			lastnameExtra = null;
			readContacts(0);
			break;
		case R.id.ivPhone2:
			fastnameExtra2 = null;
			lastnameExtra2 = null;
			readContacts(1);
			break;
		case R.id.btnAdd:
			// Checks run in this order, and each failure shows a toast and stops. They cover the
			// first phone being empty or not 11 characters, the last name being empty or rejected
			// by rexCheckFamilyName, the first name being empty, no marital radio being checked,
			// and a refused gender.
			String mobile1 = etPhone1.getText().toString().trim();
			if (TextUtils.isEmpty(mobile1)) {
				ToastUtils.getInstance().showToast(tvFirstCallName.getText().toString()+"的信息不能为空");
				return;
			}else if (mobile1.length() != 11){
				ToastUtils.getInstance().showToast(tvFirstCallName.getText().toString()+"的手机号错误");
				return;
			}
			String mobile2 = etPhone2.getText().toString().trim();

			if(TextUtils.isEmpty(etLastName1.getText())){
				etLastName1.requestFocus();
				ToastUtils.getInstance().showToast(getString(R.string.please_input_lastname));
				return;
			}else
			{
				if(!RexCheckUtil.rexCheckFamilyName(etLastName1.getText().toString().trim())){
					ToastUtils.getInstance().showToast(getString(R.string.please_input_correct_lastname));
					return;
				}
			}

			if(TextUtils.isEmpty(etFirstName1.getText())){
				etFirstName1.requestFocus();
				ToastUtils.getInstance().showToast(getString(R.string.please_input_firstname));
				return;
			}
			if (radioMarried.isChecked() || radioUnmarried.isChecked()) {
				if (mCanAddBySex) {
					// Blocks repeat taps. The button is made clickable again when the add-friend
					// request succeeds or fails.
					btnAdd.setClickable(false);
					showWaitDialog();

					// When both spouse names are blank no spouse is added, so no spouse relative
					// id is sent.
					if(TextUtils.isEmpty(etFirstName2.getText().toString().trim())&&TextUtils.isEmpty(etLastName2.getText().toString().trim()))
					{
						mRelationId2="";
					}
					// Real first names are sent when a lookup found them, otherwise the field
					// text. For example, a field showing 明* with mFirstName 明华 sends 明华.
					HttpRequest.apply3(mobile1, TextUtils.isEmpty(mFirstName) ? etFirstName1.getText().toString().trim() : mFirstName,
							etLastName1.getText().toString().trim(), mRelationId, "", mobile2,
							TextUtils.isEmpty(mFirstName2) ? etFirstName2.getText().toString().trim() : mFirstName2,
							etLastName2.getText().toString().trim(), mRelationId2,
							R.id.req_code_add_friend, AddRelationshipWomanActivity.this, this);
				} else {
					ToastUtils.getInstance().showToast("该用户性别与您所选关系不同，请重新选择关系");
				}
			} else {
				ToastUtils.getInstance().showToast(getString(R.string.tips_select_merried_status));
			}
			break;
		}
	}

	/**
	 * Opens the contact picker with a fixed rootIn extra. The request code comes back in
	 * onActivityResult and tells which row the chosen number fills.
	 */
	private void readContacts(int requestCode) {
		Intent intent = new Intent(AddRelationshipWomanActivity.this, ContactsActivity.class);
		intent.putExtra("rootIn", "NewAddRelationActivity");
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2 from the contact picker is handled; any other result leaves the form
		// as it is.
		if (requestCode == 0 && resultCode == 2) {
			String mobile = data.getStringExtra("mobile");
			// Spaces are removed before the number check, so 138 1234 5678 is checked and stored
			// as 13812345678. An invalid number shows a toast and changes nothing.
			if (mobile.contains(" ")) {
				if (!MyUtils.isChinaPhoneLegal(mobile.replace(" ", ""))) {
					ToastUtils.getInstance().showToast(getString(R.string.please_select_mobile_phone));
					return;
				}
			} else {
				if (!MyUtils.isChinaPhoneLegal(mobile)) {
					ToastUtils.getInstance().showToast(getString(R.string.please_select_mobile_phone));
					return;
				}
			}
			// Setting the field runs its watcher, which starts the lookup for an 11-character
			// number.
			etPhone1.setText(mobile.replace(" ", ""));
			// The fastname extra goes into the last-name field and lastname into the first-name
			// field. Setting mIsFromBooks1 makes the lookup answer show the full first name
			// instead of a masked one.
			if (data.getStringExtra("fastname") != null&&data.getStringExtra("lastname")!= null) {
				String fastname = data.getStringExtra("fastname");
				String lastname = data.getStringExtra("lastname");
				etLastName1.setText(fastname);
				etFirstName1.setText(lastname);
				mIsFromBooks1 = true;
			} else {
				etLastName1.setText("");
				etFirstName1.setText("");
			}
		}
		// The spouse row also refuses a number equal to the first row's phone, compared after
		// spaces are removed, so one person cannot fill both rows.
		if (requestCode == 1 && resultCode == 2) {
			String mobile = data.getStringExtra("mobile");
			if (!MyUtils.isChinaPhoneLegal(mobile.replace(" ", ""))) {
				ToastUtils.getInstance().showToast(getString(R.string.please_select_mobile_phone));
				return;
			} else {
				if (mobile.contains(" ")) {
					if (etPhone1.getText().toString().equals(mobile.replace(" ", ""))) {
						ToastUtils.getInstance().showToast(getString(R.string.please_select_guanxi));
						return;
					} else {
						if (!MyUtils.isChinaPhoneLegal(mobile.replace(" ", ""))) {
							ToastUtils.getInstance().showToast(getString(R.string.please_select_mobile_phone));
							return;
						}
					}
				} else {
					if (etPhone1.getText().toString().equals(mobile)) {
						ToastUtils.getInstance().showToast(getString(R.string.please_select_guanxi));
						return;
					} else {
						if (!MyUtils.isChinaPhoneLegal(mobile)) {
							ToastUtils.getInstance().showToast(getString(R.string.please_select_mobile_phone));
							return;
						}
					}
				}

				// As for the first row, the field's watcher starts the spouse lookup. Names from
				// the contact set mIsFromBooks2, so that lookup shows the real first name.
				etPhone2.setText(mobile.replace(" ", ""));
				if (data.getStringExtra("fastname") != null&&data.getStringExtra("lastname")!= null) {
					String fastname = data.getStringExtra("fastname");
					String lastname = data.getStringExtra("lastname");
					etLastName2.setText(fastname);
					etFirstName2.setText(lastname);
					mIsFromBooks2 = true;
				} else {
					etLastName2.setText("");
					etFirstName2.setText("");
				}
			}
		}
	}

	/**
	 * Shows a one-button dialog saying the user cannot add themself under the given call name.
	 * Both phone lookups call it when the answer carries the signed-in user's own id.
	 */
	protected void dialogTips(String familyCallName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setPositiveButton("确定", null);
		builder.setMessage(String.format("不能添加自己为%s,请核对后重新输入", familyCallName));
		builder.show();
	}

}
