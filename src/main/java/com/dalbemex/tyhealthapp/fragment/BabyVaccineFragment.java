/*
 * Shows one baby's vaccination summary as a single page among a set of pages, identified by a
 * total count and this page's position. The baby, total and position arrive through fragment
 * arguments; findView reads them back, binds the views and builds the page indicator dots, and
 * initViews fills in the name, age, days to the next vaccine and up to two vaccine cards. Clicks
 * either open other activities or post EventBus messages that ask a receiver to switch pages. When
 * the baby has no birth date, a date picker stores the chosen day in mTimm, and saving sends it to
 * the server; a successful response shows one of two dialogs and posts a status-update event.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.baby.BabyEntity;
import com.dalbemex.base.model.baby.VaccineEntity;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.AddBabyActivity;
import com.dalbemex.tyhealthapp.activity.BabyInformationActivity;
import com.dalbemex.tyhealthapp.activity.InoculateBookActivity;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.MaintainBabySuccessBeyondDialog;
import com.dalbemex.tyhealthapp.view.MaintainBabySuccessDialog;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * One instance serves as both the click listener for every clickable view and the response
 * listener for its own network request, so clicks and server replies are both routed through the
 * switch statements below.
 */
public class BabyVaccineFragment extends BaseFragment implements View.OnClickListener, ResponseListener {
    private Button mBtnExamine;
    private ImageView mIvUserhead;
    private TextView mTvBabyname;
    private TextView mTvBabyAge;
    private TextView mTvDays;
    private RelativeLayout mLayoutVaccine1;
    private RelativeLayout mLayoutVaccine2;
    private TextView mTvVaccineName1;
    private TextView mTvVaccineName2;
    private TextView tvVaccineNum1;
    private TextView tvVaccineNum2;
    private TextView tvDescriptions1;
    private TextView tvDescriptions2;
    private TextView tvVaccineState1;
    private TextView tvVaccineState2;
    private TextView tvPriceType1;
    private TextView tvPriceType2;
    private ImageView ivAddBaby;
    private ImageView imgBack;
    private RelativeLayout layoutHead;
    private LinearLayout layoutPoint;
    private ImageView ivLeft;
    private ImageView ivRight;
    private TextView tvVaccineTime1;
    private TextView tvVaccineTime2;
    private TextView tvNextVaccine;
    private LinearLayout layoutNormal;
    private LinearLayout layoutSetting;
    private RelativeLayout layoutBirthday;
    private LinearLayout layoutDays;
    private TextView mTvBirthday;
    private Button btnSave;
    /**
     * Chosen birthday in epoch milliseconds. Zero means no date has been picked yet, and the save
     * handler uses that to refuse an empty save.
     */
    private long mTimm = 0;

    private BabyEntity babyEntity;
    /**
     * mTotal is the number of pages in the set and mPosition is this page's zero-based index among
     * them. Both are read from the arguments in findView.
     */
    private int mTotal, mPosition;

    /**
     * A fragment needs a public no-argument constructor so the framework can re-create it; the
     * state it needs then comes back through the saved arguments rather than through constructor
     * parameters.
     */
    public BabyVaccineFragment() {
    }

    /**
     * Puts the values into the arguments Bundle instead of into fields, so they survive
     * re-creation through the empty constructor. findView reads them back under the same three
     * keys.
     */
    public BabyVaccineFragment(BabyEntity babyEntity, int total, int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("babyEntity", babyEntity);
        bundle.putInt("total", total);
        bundle.putInt("position", position);
        setArguments(bundle);
    }

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_baby_vaccine, container, false);
    }

    @Override
    public void findView() {
        // Must run before setListener and initViews, because both of them use babyEntity and the
        // view fields assigned here.
        babyEntity = (BabyEntity) getArguments().getSerializable("babyEntity");
        mTotal = getArguments().getInt("total");
        mPosition = getArguments().getInt("position");
        mBtnExamine = (Button) rootView.findViewById(R.id.btnExamine);
        mIvUserhead = (ImageView) rootView.findViewById(R.id.ivUserhead);
        mTvBabyname = (TextView) rootView.findViewById(R.id.tvBabyname);
        mTvBabyAge = (TextView) rootView.findViewById(R.id.tvBabyAge);
        mTvDays = (TextView) rootView.findViewById(R.id.tvDays);
        mLayoutVaccine1 = (RelativeLayout) rootView.findViewById(R.id.layoutVaccine1);
        mLayoutVaccine2 = (RelativeLayout) rootView.findViewById(R.id.layoutVaccine2);
        mTvVaccineName1 = (TextView) rootView.findViewById(R.id.tvVaccineName1);
        mTvVaccineName2 = (TextView) rootView.findViewById(R.id.tvVaccineName2);
        tvVaccineNum1 = (TextView) rootView.findViewById(R.id.tvVaccineNum1);
        tvVaccineNum2 = (TextView) rootView.findViewById(R.id.tvVaccineNum2);
        tvDescriptions1 = (TextView) rootView.findViewById(R.id.tvDescriptions1);
        tvDescriptions2 = (TextView) rootView.findViewById(R.id.tvDescriptions2);
        tvVaccineTime1 = (TextView) rootView.findViewById(R.id.tvVaccineTime1);
        tvVaccineTime2 = (TextView) rootView.findViewById(R.id.tvVaccineTime2);
        tvVaccineState1 = (TextView) rootView.findViewById(R.id.tvVaccineState1);
        tvVaccineState2 = (TextView) rootView.findViewById(R.id.tvVaccineState2);
        tvPriceType1 = (TextView) rootView.findViewById(R.id.tvPriceType1);
        tvPriceType2 = (TextView) rootView.findViewById(R.id.tvPriceType2);
        tvNextVaccine = (TextView) rootView.findViewById(R.id.tvNextVaccine);
        layoutDays = (LinearLayout) rootView.findViewById(R.id.layoutDays);
        ivAddBaby = (ImageView) rootView.findViewById(R.id.ivAddBaby);
        imgBack = (ImageView) rootView.findViewById(R.id.imgBack);
        layoutHead = (RelativeLayout) rootView.findViewById(R.id.layoutHead);
        layoutPoint = (LinearLayout) rootView.findViewById(R.id.layoutPoint);
        ivLeft = (ImageView) rootView.findViewById(R.id.ivLeft);
        ivRight = (ImageView) rootView.findViewById(R.id.ivRight);
        layoutNormal = (LinearLayout) rootView.findViewById(R.id.layoutNormal);
        layoutSetting = (LinearLayout) rootView.findViewById(R.id.layoutSetting);
        layoutBirthday = (RelativeLayout) rootView.findViewById(R.id.layoutBirthday);
        mTvBirthday = (TextView) rootView.findViewById(R.id.tvBirthday);
        btnSave = (Button) rootView.findViewById(R.id.btnSave);

        // Adds dots only from the layout's existing child count up to mTotal - 1, so an index
        // below that count gets no new dot. For example, with 0 existing children, total 3 and
        // position 1, the dots are normal, selected, normal.
        int num = layoutPoint.getChildCount();
        for (int i = num; i < mTotal; ++i) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (i == mPosition) {
                imageView.setImageResource(R.drawable.indicator_point_select);
            } else {
                imageView.setImageResource(R.drawable.indicator_point_nomal);
            }
            // 5dp is converted to pixels and applied on all four sides, which spaces the
            // wrap_content dots apart from each other.
            int x = Resolution.getInstance().dp2px(5f);
            imageView.setPadding(x, x, x, x);
            layoutPoint.addView(imageView);
        }
    }

    @Override
    public void setListener() {
        // Every view registered here must have a matching case in onClick. A view that is
        // registered without a case is silently ignored.
        mBtnExamine.setOnClickListener(this);
        ivAddBaby.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        layoutHead.setOnClickListener(this);
        mLayoutVaccine1.setOnClickListener(this);
        mLayoutVaccine2.setOnClickListener(this);
        ivLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        layoutBirthday.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        // Runs initViews, which depends on babyEntity and the views already being set by findView.
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                getActivity().finish();
                break;
            case R.id.layoutHead:
                // Passes the baby's fields as separate extras rather than as the entity itself,
                // together with this page's position.
                Intent intent = new Intent(getActivity(), BabyInformationActivity.class);
                intent.putExtra("firstName", babyEntity.getFirstName());
                intent.putExtra("lastName", babyEntity.getLastName());
                intent.putExtra("gender", babyEntity.getGender());
                intent.putExtra("birthDate", babyEntity.getBirthDate());
                intent.putExtra("headImgKey", babyEntity.getHeadImgKey());
                intent.putExtra("profileImgUrl", babyEntity.getProfileImgUrl());
                intent.putExtra("partyId", babyEntity.getPartyId());
                intent.putExtra("position", mPosition);
                startActivity(intent);
                break;
            case R.id.layoutBirthday:
                // Hides the soft keyboard before the picker opens, so the keyboard does not cover
                // it.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // The picker is built on the first tap and reused afterwards, so it keeps the last
                // date that was selected.
                if (pvTime == null) {
                    initSelectTime();
                }
                pvTime.show();
                break;
            case R.id.btnSave:
                // A zero value means the user never picked a date, so the method shows a toast and
                // returns before any wait dialog or request is started.
                if (mTimm == 0) {
                    ToastUtils.getInstance().showToast("请填写生日信息");
                    return;
                }
                showWaitDialog();
                // Sends the existing head image key, names and party id together with the new
                // birthday. The request code req_code_first is what onSuccess switches on, and
                // this fragment is passed for both of the listener-type parameters.
                HttpRequest.updateBabyInfo(babyEntity.getHeadImgKey(), babyEntity.getFirstName(), babyEntity.getLastName(), babyEntity.getPartyId(), mTimm, R.id
                        .req_code_first, this, this);
                break;
            case R.id.ivRight: {
                EventMsg eventMsg = new EventMsg();
                // Code changeBaby asks the receiver to switch to the neighbouring page. The index
                // is sent as computed from mPosition.
                eventMsg.setMsgCode(EventBusCode.changeBaby);
                Bundle bundle = new Bundle();
                // Moving right asks for the next index. No new bounds are checked here, and the
                // page change itself is left to whatever subscribes to changeBaby.
                bundle.putInt("position", mPosition + 1);
                eventMsg.setBundle(bundle);
                EventBus.getDefault().post(eventMsg);
                break;
            }
            case R.id.ivLeft: {
                EventMsg eventMsg = new EventMsg();
                eventMsg.setMsgCode(EventBusCode.changeBaby);
                Bundle bundle = new Bundle();
                // The mirror of the right arrow: it posts the same event code with the previous
                // index.
                bundle.putInt("position", mPosition - 1);
                eventMsg.setBundle(bundle);
                EventBus.getDefault().post(eventMsg);
                break;
            }
            case R.id.ivAddBaby:
                startActivity(new Intent(getActivity(), AddBabyActivity.class));
                break;
            // Both vaccine cards and the examine button open the same inoculation book screen with
            // the same party id and tab item name. Whichever of them is tapped, the screen opens
            // identically.
            case R.id.layoutVaccine1:
                Intent intent1 = new Intent(getActivity(), InoculateBookActivity.class);
                intent1.putExtra("childPartyId", babyEntity.getPartyId());
                intent1.putExtra("tabItemName", babyEntity.getTabItemName());
                startActivity(intent1);
                break;
            case R.id.layoutVaccine2:
                Intent intent2 = new Intent(getActivity(), InoculateBookActivity.class);
                intent2.putExtra("childPartyId", babyEntity.getPartyId());
                intent2.putExtra("tabItemName", babyEntity.getTabItemName());
                startActivity(intent2);
                break;
            case R.id.btnExamine:
                Intent intent3 = new Intent(getActivity(), InoculateBookActivity.class);
                intent3.putExtra("childPartyId", babyEntity.getPartyId());
                intent3.putExtra("tabItemName", babyEntity.getTabItemName());
                startActivity(intent3);
                break;
        }
    }

    private void initViews() {
        // The gender flag is 0 when the baby's gender string equals the MAN value and 1 for any
        // other value. The comparison calls equals on getGender(), so a null gender would throw
        // here.
        BitmapUtil.displayImageWithGender(babyEntity.getProfileImgUrl(), mIvUserhead, babyEntity.getGender().equals(SexType.MAN.getSex()) ? 0 : 1, false);
        // The last name is placed before the first name with no separator, for example "Li" +
        // "Ming" gives "LiMing".
        mTvBabyname.setText(babyEntity.getLastName() + babyEntity.getFirstName());
        mTvBabyAge.setText(babyEntity.getAgeName());
        // The day count is always set, even when it is -1. The check below then hides the block
        // containing it and shows the nothing-to-inoculate text instead.
        mTvDays.setText("" + babyEntity.getNextVaccineDays());
        if (babyEntity.getNextVaccineDays() == -1) {
            layoutDays.setVisibility(View.INVISIBLE);
            tvNextVaccine.setText(getString(R.string.nothing_inoculate));
        }
        // Only list sizes 0, 1 and 2 are handled. For any larger list, both cards keep the
        // visibility and content they had when the layout was inflated.
        if (babyEntity.getVaccineList().size() == 1) {
            mLayoutVaccine1.setVisibility(View.VISIBLE);
            mLayoutVaccine2.setVisibility(View.GONE);
            VaccineEntity vaccineEntity = babyEntity.getVaccineList().get(0);
            mTvVaccineName1.setText(vaccineEntity.getName());
            tvVaccineNum1.setText(vaccineEntity.getVaccineRound());
            tvDescriptions1.setText(vaccineEntity.getDescriptions());
            tvVaccineState1.setText(vaccineEntity.getStatusName());
            // A price type that equals the localised "free" string is shown as empty text; any
            // other price type is shown as it is.
            tvPriceType1.setText(vaccineEntity.getPriceTypeName().equals(getString(R.string.free)) ? "" : vaccineEntity.getPriceTypeName());
            // The status is matched against localised string resources. Overdue and uninoculated
            // show the plan time, inoculated shows the vaccine time, and a status matching none of
            // the three leaves the text colour and time view unchanged.
            if (vaccineEntity.getStatusName().equals(getString(R.string.overdue))) {
                tvVaccineState1.setTextColor(ContextCompat.getColor(getActivity(), R.color.cf39800));
                tvVaccineTime1.setText(getString(R.string.plan_vaccine_time) + ":" + DateUtil.ToYMD_bySymbolDivide(vaccineEntity.getPlanTime()));
            } else if (vaccineEntity.getStatusName().equals(getString(R.string.inoculated))) {
                tvVaccineState1.setTextColor(ContextCompat.getColor(getActivity(), R.color.uninoculated));
                tvVaccineTime1.setText(getString(R.string.inoculate_time) + ":" + DateUtil.ToYMD_bySymbolDivide(vaccineEntity.getVaccineTime()));
            } else if (vaccineEntity.getStatusName().equals(getString(R.string.uninoculated))) {
                tvVaccineState1.setTextColor(ContextCompat.getColor(getActivity(), R.color.cff4e00));
                tvVaccineTime1.setText(getString(R.string.predict_vaccine_time) + ":" + DateUtil.ToYMD_bySymbolDivide(vaccineEntity.getPlanTime()));
            }
        } else if (babyEntity.getVaccineList().size() == 2) {
            mLayoutVaccine1.setVisibility(View.VISIBLE);
            mLayoutVaccine2.setVisibility(View.VISIBLE);
            VaccineEntity vaccineEntity = babyEntity.getVaccineList().get(0);
            mTvVaccineName1.setText(vaccineEntity.getName());
            tvVaccineNum1.setText(vaccineEntity.getVaccineRound());
            tvDescriptions1.setText(vaccineEntity.getDescriptions());
            tvVaccineState1.setText(vaccineEntity.getStatusName());
            tvPriceType1.setText(vaccineEntity.getPriceTypeName().equals(getString(R.string.free)) ? "" : vaccineEntity.getPriceTypeName());
            if (vaccineEntity.getStatusName().equals(getString(R.string.overdue))) {
                tvVaccineState1.setTextColor(ContextCompat.getColor(getActivity(), R.color.cf39800));
                tvVaccineTime1.setText(getString(R.string.plan_vaccine_time) + ":" + DateUtil.ToYMD_bySymbolDivide(vaccineEntity.getPlanTime()));
            } else if (vaccineEntity.getStatusName().equals(getString(R.string.inoculated))) {
                tvVaccineState1.setTextColor(ContextCompat.getColor(getActivity(), R.color.uninoculated));
                tvVaccineTime1.setText(getString(R.string.inoculate_time) + ":" + DateUtil.ToYMD_bySymbolDivide(vaccineEntity.getVaccineTime()));
            } else if (vaccineEntity.getStatusName().equals(getString(R.string.uninoculated))) {
                tvVaccineState1.setTextColor(ContextCompat.getColor(getActivity(), R.color.cff4e00));
                tvVaccineTime1.setText(getString(R.string.predict_vaccine_time) + ":" + DateUtil.ToYMD_bySymbolDivide(vaccineEntity.getPlanTime()));
            }

            VaccineEntity vaccineEntity2 = babyEntity.getVaccineList().get(1);
            mTvVaccineName2.setText(vaccineEntity2.getName());
            tvVaccineNum2.setText(vaccineEntity2.getVaccineRound());
            tvDescriptions2.setText(vaccineEntity2.getDescriptions());
            tvVaccineState2.setText(vaccineEntity2.getStatusName());
            tvPriceType2.setText(vaccineEntity2.getPriceTypeName().equals(getString(R.string.free)) ? "" : vaccineEntity2.getPriceTypeName());
            if (vaccineEntity2.getStatusName().equals(getString(R.string.overdue))) {
                tvVaccineState2.setTextColor(ContextCompat.getColor(getActivity(), R.color.cf39800));
                tvVaccineTime2.setText(getString(R.string.plan_vaccine_time) + ":" + DateUtil.ToYMD_bySymbolDivide(vaccineEntity2.getPlanTime()));
            } else if (vaccineEntity2.getStatusName().equals(getString(R.string.inoculated))) {
                tvVaccineState2.setTextColor(ContextCompat.getColor(getActivity(), R.color.uninoculated));
                tvVaccineTime2.setText(getString(R.string.inoculate_time) + ":" + DateUtil.ToYMD_bySymbolDivide(vaccineEntity2.getVaccineTime()));
            } else if (vaccineEntity2.getStatusName().equals(getString(R.string.uninoculated))) {
                tvVaccineState2.setTextColor(ContextCompat.getColor(getActivity(), R.color.cff4e00));
                tvVaccineTime2.setText(getString(R.string.predict_vaccine_time) + ":" + DateUtil.ToYMD_bySymbolDivide(vaccineEntity2.getPlanTime()));
            }
        } else if (babyEntity.getVaccineList().size() < 1) {
            mLayoutVaccine1.setVisibility(View.GONE);
            mLayoutVaccine2.setVisibility(View.GONE);
        }
        // A birth date of 0 swaps the normal summary for the birthday-setting form, which is the
        // only path that leads to the save request.
        if (babyEntity.getBirthDate() == 0) {
            layoutNormal.setVisibility(View.GONE);
            layoutSetting.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Created lazily by initSelectTime on the first birthday tap. It stays null until then.
     */
    private TimePickerView pvTime;

    /**
     * The selectable years run from 150 years before the current year up to the current year, and
     * the picker opens on today's date in year-month-day mode.
     */
    private void initSelectTime() {
        //时间选择器
        Calendar calendar = Calendar.getInstance();
        pvTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // A selected date that lies in the future is clamped to the current time. For
                // example, choosing tomorrow stores now, and the label then shows today's date.
                mTimm = date.getTime();
                if (mTimm > System.currentTimeMillis()) {
                    mTimm = System.currentTimeMillis();
                }
                // The picker is reset to the stored value, so after a clamp it reopens on the
                // clamped date rather than the one that was picked.
                pvTime.setDate(DateUtil.longToCalender(mTimm));
                mTvBirthday.setText(DateUtil.ToYMD_bySymbolDivide(mTimm));
            }
        })
                .setRange(calendar.get(Calendar.YEAR) - 150, calendar.get(Calendar.YEAR))
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setDate(calendar)
                .build();
    }

    @Override
    public void onSuccess(int requestID, String response) {
        // Only the birthday update request is handled; any other request ID leaves the wait dialog
        // open.
        switch (requestID) {
            case R.id.req_code_first:
                cancelWaitDialog();
                // The age is worked out from the saved mTimm. For example, an age of 13 shows the
                // beyond dialog, while 12 or below shows the success dialog with the baby's full
                // name and party id.
                int age = MyUtils.getAgeByBirth(new Date(mTimm));
                if (age > 12) {
                    MaintainBabySuccessBeyondDialog beyondDialog = new MaintainBabySuccessBeyondDialog(getActivity());
                    beyondDialog.show();
                } else {
                    MaintainBabySuccessDialog successDialog = new MaintainBabySuccessDialog(getActivity(), babyEntity.getLastName() + babyEntity.getFirstName(), babyEntity.getPartyId());
                    successDialog.show();
                }
                EventMsg eventMsg = new EventMsg();
                // Code updateVaccineStatus with position 0 is posted after every successful save,
                // whichever dialog was shown.
                eventMsg.setMsgCode(EventBusCode.updateVaccineStatus);
                Bundle bundle = new Bundle();
                bundle.putInt("position", 0);
                eventMsg.setBundle(bundle);
                EventBus.getDefault().post(eventMsg);
                break;
        }
    }

    @Override
    public void onFailure(int requestID, String errorMsg) {
        // Only dismisses the wait dialog. mTimm keeps the chosen date, so pressing save again
        // resends the same birthday.
        cancelWaitDialog();
    }
}
