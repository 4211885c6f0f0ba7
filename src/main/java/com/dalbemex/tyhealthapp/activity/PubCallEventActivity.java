/*
 * Lets the user compose a family activity with a title, content, an end date and an optional vote,
 * and posts it to the server as JSON through HttpRequest.creatFamilyActivity. underCreate works on
 * the views looked up in findView, so findView has to run before it. underCreate prefills the text
 * from intent extras and loads friends. With friends, it builds the date picker and a default end
 * time; without friends, it hides the form and shows NoDataView instead. onClick toggles the vote
 * section, checks the input and submits, using the end time in timm that both underCreate and the
 * picker callback write. onSuccess closes the screen with RESULT_OK.
 */
package com.dalbemex.tyhealthapp.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.dalbemex.base.model.CallEvent;
import com.dalbemex.base.model.Friend;
import com.dalbemex.base.model.debug.FriendExpandBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.LunarCalendar;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.NoDataView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PubCallEventActivity extends BaseActivity implements View.OnClickListener,ResponseListener{
    /**
     * Prefill values taken from the "title" and "content" intent extras; they are only copied into
     * the edit fields.
     */
    private String content;
    private String title;
    /**比较好用的一个view*/
    private TimePickerView pvTime;
    /**返回*/
	TextView tvCancle;
	/**时间*/
	LinearLayout lyDate;
	/**时间textView*/
	TextView tvDate,tvLunar;
	/**标题*/
	EditText etTitle;
	/**内容*/
	EditText etContent;
	/**保证有投票按钮*/
	ImageView ivCheckGroup;
	/**
	 * Shown when the vote checkbox is switched on and hidden when it is switched off.
	 */
	RadioGroup radioGroup;
	RadioButton radioBtn1,radioBtn2,radioBtnCustom;
	EditText etCustomVote;
	/**确定*/
	Button btnConfirm;
	NoDataView noDataView;
	ScrollView scrollView;
	/**默认当前时间3天*/
	private long timm;
	/**
	 * Family tree id of the logged-in user, attached to every event that is submitted.
	 */
	private String familyId;

    private List<Friend> friends;
    /**
     * Holds a single "全选" entry wrapping the whole friend list, and only when at least one friend
     * exists.
     */
    private List<FriendExpandBean> friendExpandBeans;
	/**
	 * The three options are clicked one by one, so each handler clears all of them through this
	 * list and then checks the one it wants.
	 */
	private List<RadioButton> radioButtons;
	/**投票选项*/
    private int votePosition;
	@Override
	public int setLayout() {
		return R.layout.activity_pub_call_event;
	}

	@Override
	public void findView() {
		tvCancle = (TextView) findViewById(R.id.tvCancle);
		lyDate = (LinearLayout) findViewById(R.id.lyDate);
		tvDate = (TextView) findViewById(R.id.tvDate);
		
		etTitle = (EditText) findViewById(R.id.etTitle);
		etContent = (EditText) findViewById(R.id.etContent);
		
		ivCheckGroup = (ImageView) findViewById(R.id.ivCheckGroup);
		
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioBtn1 = (RadioButton) findViewById(R.id.radioBtn1);
		radioBtn2 = (RadioButton) findViewById(R.id.radioBtn2);
		radioBtnCustom = (RadioButton) findViewById(R.id.radioBtnCustom);
		etCustomVote = (EditText) findViewById(R.id.etCustomVote);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		tvLunar = (TextView) findViewById(R.id.tvLunar_pub);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		noDataView = (NoDataView) findViewById(R.id.noDataView);
	}

	@Override
	public void setListener() {
		ivCheckGroup.setOnClickListener(this);

		radioButtons = new ArrayList<>();
		radioButtons.add(radioBtn1);
        radioButtons.add(radioBtn2);
        radioButtons.add(radioBtnCustom);
		for(int i = 0;i < radioButtons.size();i ++){
			radioButtons.get(i).setOnClickListener(this);
		}

		btnConfirm.setOnClickListener(this);
		lyDate.setOnClickListener(this);
		tvCancle.setOnClickListener(this);

		etTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Consumes the action only when it comes from an Enter key event. IME actions
				// arrive with a null event, so they fall through to the default handling.
				return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
			}
		});

		etTitle.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The toast fires only when the length is exactly 50, so an edit that jumps
				// straight past 50 shows nothing.
				if(s.length() == 50){
					ToastUtils.getInstance().showToast("标题已达最大输入字数50");
				}
			}
		});
		etContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same exact-length check as the title, here at 300 characters.
				if(s.length() == 300){
					ToastUtils.getInstance().showToast("内容已达最大输入字数300");
				}
			}
		});

	}

	@Override
	public void underCreate() {
		setTheme(R.style.AppThemeBaby);

		familyId = CWGlobal.instance().getUser().getFamilyTreeId();
		
		title = getIntent().getStringExtra("title");
		content = getIntent().getStringExtra("content");
		
		// An empty or missing extra leaves the field as it is.
		if(!TextUtils.isEmpty(title)){
			etTitle.setText(title);
		}
		if(!TextUtils.isEmpty(content)){
			etContent.setText(content);
		}

        friendExpandBeans = new ArrayList<>();
        friends = MyUtils.getInstance().getFriendsFromDb(true,true,false);
        if(friends.size() > 0) {

            FriendExpandBean friendExpandBean = new FriendExpandBean();
            friendExpandBean.setName("全选");
            friendExpandBean.setFriends(friends);
            friendExpandBeans.add(friendExpandBean);

			noDataView.setVisibility(View.GONE);
            // pvTime is created only in this branch.
            initSelectTime();

			// Default end time is DateUtil.getTimesnight() plus the same fixed offset that the
			// picker uses for its starting date.
			timm = DateUtil.getTimesnight() + 259020000L;
			tvDate.setText(DateUtil.ToYMD(timm));
			int[] ints = DateUtil.ToYMDint(timm);
			// ToYMDint gives year, month and day, and solarToLunar returns the lunar year, month
			// and day in the same order for the label.
			int[] lunarDate = LunarCalendar.solarToLunar(ints[0],ints[1],ints[2]);
			tvLunar.setText("农历"+lunarDate[0]+"年"+lunarDate[1]+"月"+lunarDate[2]+"日");
        }
		else{
			btnConfirm.setVisibility(View.GONE);
			scrollView.setVisibility(View.GONE);
			noDataView.setShowText("您还没有好友，还不能发起活动哦");
			noDataView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Hides the soft keyboard before any click is handled.
		MyUtils.getInstance().hintKbTwo(this);
		switch (v.getId()) {
		case R.id.btnConfirm:
			// Title is checked before content, so only the first missing field gets focus and a
			// toast.
			if(TextUtils.isEmpty(etTitle.getText())){
				etTitle.requestFocus();
				ToastUtils.getInstance().showToast("请输入活动标题");
			}else if(TextUtils.isEmpty(etContent.getText())){
			    etContent.requestFocus();
				ToastUtils.getInstance().showToast("请输入活动内容");
			}else{
				CallEvent callEvent = new CallEvent();
				callEvent.setFamilyTreeId(familyId);
				callEvent.setActivityName(etTitle.getText().toString().trim());
				callEvent.setActivityContent(etContent.getText().toString().trim());
				callEvent.setEndDate(timm);
				// Tag "1" means the vote is on and "0" means it is off; the radio and checkbox
				// handlers keep the tag in step with votePosition.
				if(ivCheckGroup.getTag().equals("1")){
					callEvent.setIsNeedVote("Y");
					if(votePosition == 1){
						callEvent.setVoteItem("参加,不参加");
					} else if(votePosition == 2){
						callEvent.setVoteItem("赞成,不赞成");
					}else{
						if(TextUtils.isEmpty(etCustomVote.getText().toString().trim())){
							callEvent.setIsNeedVote("N");
						}else{
							// Splits on an ASCII comma, a full-width comma or a run of whitespace,
							// then rejoins with ASCII commas. "A，B  C" becomes "A,B,C", and "A, B"
							// becomes "A,B" because a comma with the spaces around it counts as one
							// separator.
							String regex = "\\s*[,，]\\s*|\\s+";
							String [] strAry = etCustomVote.getText().toString().trim().split(regex);
							StringBuilder stringBuilder = new StringBuilder();
							// Input made only of separators, such as "，", splits into a
							// zero-length array. The guard then skips the join and the vote item
							// becomes "".
							if(strAry.length > 0){
								for(int i = 0;i < strAry.length - 1;i ++){
									stringBuilder.append(strAry[i] + ",");
								}
								// The last item goes in without a trailing comma: ["A","B","C"]
								// becomes "A,B" plus "," and then "C".
								stringBuilder.append(strAry[strAry.length - 1]);
							}
							callEvent.setVoteItem(stringBuilder.toString());
						}
					}
				} else {
					callEvent.setIsNeedVote("N");
				}

				// The wait dialog is closed in onSuccess or onFailure, and the request code routes
				// the reply back to onSuccess.
				showWaitDialog();
				HttpRequest.creatFamilyActivity(JSON.toJSONString(callEvent),R.id.req_code_call_event,this,this);
				
			}
			
			break;
		// Picking an option also switches the vote on: the tag becomes "1" and the checkbox icon
		// shows as checked.
		case R.id.radioBtn1:
			ivCheckGroup.setImageResource(R.mipmap.check_icon);
			ivCheckGroup.setTag("1");
			for(int i = 0;i < radioButtons.size();i ++){
				radioButtons.get(i).setChecked(false);
			}
			radioBtn1.setChecked(true);
			votePosition = 1;
			break;
			case R.id.radioBtn2:
				ivCheckGroup.setImageResource(R.mipmap.check_icon);
				ivCheckGroup.setTag("1");
				for(int i = 0;i < radioButtons.size();i ++){
					radioButtons.get(i).setChecked(false);
				}
				radioBtn2.setChecked(true);
				votePosition = 2;
				break;
		case R.id.lyDate:
			// 时间选择器
			pvTime.show();
			break;
		case R.id.radioBtnCustom:
			ivCheckGroup.setImageResource(R.mipmap.check_icon);
			ivCheckGroup.setTag("1");
			for(int i = 0;i < radioButtons.size();i ++){
				radioButtons.get(i).setChecked(false);
			}
			radioBtnCustom.setChecked(true);
			votePosition = 3;
			break;
		case R.id.tvCancle:
			MyUtils.getInstance().hintKbTwo(this);
			finish();
			break;
		case R.id.ivCheckGroup:
			// A positive selection means the vote is on, so this click turns it off. Otherwise (0
			// or -1) it turns the vote on and preselects option 1.
			if (votePosition == 1 || votePosition == 2 || votePosition == 3) {
				//没选中
				ivCheckGroup.setImageResource(R.mipmap.checkbox_icon);
				ivCheckGroup.setTag("0");
				for(int i = 0;i < radioButtons.size();i ++){
					radioButtons.get(i).setChecked(false);
				}
				votePosition = -1;
				radioGroup.setVisibility(View.GONE);
			} else {
				//选中了
				radioGroup.setVisibility(View.VISIBLE);
				ivCheckGroup.setImageResource(R.mipmap.check_icon);
				ivCheckGroup.setTag("1");
				radioBtn1.setChecked(true);
				votePosition = 1;
			}

			break;
			default:break;
		}
	}

	/**  
	* 初始化时间选择器
	*/
	private void initSelectTime() {
        // The picker's year range runs from the current year to ten years ahead.
        Calendar calendar = Calendar.getInstance();

		pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				// A fixed offset is added to the picked date. If the result is already in the
				// past, it falls back to DateUtil.getTimesnight().
				timm = date.getTime()+ 86340000L;
				if (timm < System.currentTimeMillis()){
					timm = DateUtil.getTimesnight();
				}
				// Moves the picker to the stored value, so reopening it shows the date that timm
				// now holds.
				pvTime.setDate(DateUtil.longToCalender(timm));
				tvDate.setText(DateUtil.ToYMD(timm));
				int[] ints = DateUtil.ToYMDint(timm);
				int[] lunarDate = LunarCalendar.solarToLunar(ints[0],ints[1],ints[2]);
				tvLunar.setText("农历"+lunarDate[0]+"年"+lunarDate[1]+"月"+lunarDate[2]+"日");

			}

		})
				.setType(TimePickerView.Type.YEAR_MONTH_DAY)
				.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR)+10)
				.setDate(DateUtil.longToCalender(System.currentTimeMillis()
								+ 259020000L
						)
				)
				.build();
	}
	
    @Override
    public void onSuccess(int code, String result) {
        // The dialog is dismissed for every request code, before the switch.
        cancelWaitDialog();
        switch (code){
            case R.id.req_code_call_event:
                ToastUtils.getInstance().showToast("发布成功");
                // Returns RESULT_OK to the activity that started this one.
                setResult(RESULT_OK);
                finish();
                break;
            default:break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // On failure only the dialog is closed; the form keeps its input.
        cancelWaitDialog();
    }
}
