/*
 * Collects a user's details for a psychological consultation booking, checks them, then creates
 * the order and starts payment. The form labels are filled from the current user in underCreate.
 * Tapping a field opens one shared bottom input popup, and currentId records which label that
 * popup writes back to; a second popup picks the sex. On submit, once every field and the
 * agreement checkbox pass, a pay-way popup sets PAY_WAY and calls createOrder, which posts the
 * form together with booking values from the launching intent. onSuccess then chains two requests:
 * the create_order response yields orderId, orderId is sent to payMoney, and that response goes to
 * the PayTools handler that matches PAY_WAY.
 */
package com.dalbemex.tyhealthapp.activity.psychological;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.base.model.shop.PayMoney;
import com.dalbemex.base.response.PayMoneyResponse;
import com.dalbemex.tyhealthapp.CWApplication;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.service.ServiceWeb_Activity;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpInterfaceRequest;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.PayTools;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.StringUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.util.window.PopWindowHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as click listener for its own views and as ResponseListener for both HTTP requests, so
 * onSuccess and onFailure tell the order and payment replies apart only by the request code passed
 * when each request was sent.
 */
@SuppressLint("Registered")
public class PsyApplyActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    /**
     * The fields named Edt are plain TextViews: they are never edited in place, and their text
     * changes only through the input popup or underCreate.
     */
    TextView psyEdtAge, psyEdtName, psyEdtNumber, psyTvSex, psyTVDesc, psyTvPsyBook, psyTvAgreeBook, psyTvDescCount;
    TextView psyApplySubmit, psyTvEC;
    ImageView psyImgSelect;
    ScrollView psyContentScroll;
    LinearLayout psySexLayout;
    /**
     * Pending sex choice in the sex popup, seeded from psyTvSex in setListener; it reaches
     * psyTvSex only when the popup's OK is pressed.
     */
    String currentSex;
    /**
     * View id of the most recent click in onClick; the input popup's OK handler switches on it to
     * choose the target label, so it must be set before showWInputindow runs.
     */
    int currentId;

    /**
     * 性别显示pw
     */
    PopupWindow sexPopWindow;
    View sexWindowView;

    TextView popSexOk, popSexMan, popSexWoman, popSexCancel;

    /**
     * 文本输入pw
     */
    PopupWindow inputPopWindow;
    View inputWindowView;

    TextView popInputOk, popECTip, popInputTip;
    EditText popInputEdt;

    /**
     * Empty until the create_order response is parsed; it is then sent to payMoney and handed to
     * PayTools when the payment reply arrives.
     */
    String orderId = "";
    PayMoney payMoney;
    /**
     * Starts as ALIPAY and is overwritten by the pay-way popup before createOrder; the same value
     * is sent as payMethod, passed to payMoney, and used by onSuccess to pick the pay handler.
     */
    String PAY_WAY = "ALIPAY";
    private final String PAY_WAY_ALI = "ALIPAY";
    private final String PAY_WAY_WX = "WECHAT";
    private final String PAY_WAY_LOVE = "LOVING_CASH";
    private final String TAG = PsyApplyActivity.class.getName();

    PopupWindow payWindow;
    //支持功能 InputMethodManager
    InputMethodManager imm;

    /**
     * Service price from the "Serviceprice" intent extra, 0 when the extra is absent; it is shown
     * in the pay popup and passed to the LOVING_CASH builder.
     */
    double price;

    @Override
    public int setLayout() {
        return R.layout.activity_psy_apply;
    }

    @Override
    public void findView() {
        psyEdtAge = (TextView) findViewById(R.id.psyEdtAge);
        psyEdtName = (TextView) findViewById(R.id.psyEdtName);
        psyEdtNumber = (TextView) findViewById(R.id.psyEdtNumber);
        psyImgSelect = (ImageView) findViewById(R.id.psyImgSelect);
        psyTvEC = (TextView) findViewById(R.id.psyTvEC);
        psyTvSex = (TextView) findViewById(R.id.psyTvSex);
        psyTVDesc = (TextView) findViewById(R.id.psyTVDesc);
        psyTvPsyBook = (TextView) findViewById(R.id.psyTvPsyBook);
        psyTvAgreeBook = (TextView) findViewById(R.id.psyTvAgreeBook);
        psyTvDescCount = (TextView) findViewById(R.id.psyTvDescCount);
        psyApplySubmit = (TextView) findViewById(R.id.psyApplySubmit);
        psySexLayout = (LinearLayout) findViewById(R.id.psySexLayout);
        psyContentScroll = (ScrollView) findViewById(R.id.psyContentScroll);
    }

    @Override
    public void setListener() {
        // currentSex is copied from psyTvSex's text at this moment, so the sex popup first
        // highlights whatever the label holds when listeners are set.
        setAppTitle(getResources().getString(R.string.psy_apply_title));
        currentSex = psyTvSex.getText().toString();
        psyEdtAge.setOnClickListener(this);
        psyEdtName.setOnClickListener(this);
        psyEdtNumber.setOnClickListener(this);
        psyImgSelect.setOnClickListener(this);
        psyTvEC.setOnClickListener(this);
        psyTvPsyBook.setOnClickListener(this);
        psyTvAgreeBook.setOnClickListener(this);
        psyTVDesc.setOnClickListener(this);
        psySexLayout.setOnClickListener(this);
        psyApplySubmit.setOnClickListener(this);
        // Sets up the shared PayTools singleton for service orders; onDestroy clears it again.
        PayTools.getInstance().init(this, PayTools.TYPE_SERVICE);
    }


    /**
     * 初始化微信支付注册并填充用户信息
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void underCreate() {
        Intent intent = getIntent();

        price = intent.getDoubleExtra("Serviceprice", 0);
        // Registers the WX pay API with this activity; the returned value is only logged and does
        // not change the flow.
        Log.e("lw", "wx_register：" + PayTools.getInstance().getWxPay().crateWXAPI(this));

        SYS_USER user = CWGlobal.instance().getUser();
        // Last name followed directly by first name with no separator, e.g. last "Li" and first
        // "Ming" give "LiMing".
        String userName = user.getLastName() + user.getFirstName();
        String number = user.getMOBILE();
        String age = String.valueOf((user.getUserAge()));
        String s = "";
        // Only an exact "M" shows "男"; any other value, null included, shows "女". Objects.equals
        // needs API 19, matching the KITKAT target.
        if (Objects.equals(user.getSex(), "M")){
            s = "男";
        }else {
            s = "女";
        }

        psyEdtName.setText(userName);
        psyEdtNumber.setText(number);
        psyEdtAge.setText(age);
        psyTvSex.setText(s);
    }

    /**
     * 初始化性别选择弹窗
     */
    private void initSexWindow() {
        // Guard so the popup and its four listeners are built only once and reused on every later
        // show.
        if (sexPopWindow == null) {
            sexPopWindow = PopWindowHelper.instance().initPopWindow(this, R.layout.popwindow_sex);

            sexPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            sexPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Undoes the 0.7 background dimming applied when the popup is shown, however
                    // the popup closes.
                    MyUtils.getInstance().backgroundAlpha(PsyApplyActivity.this, 1f);
                }
            });
            sexWindowView = sexPopWindow.getContentView();

            popSexOk = (TextView) sexWindowView.findViewById(R.id.popSexOk);
            popSexMan = (TextView) sexWindowView.findViewById(R.id.popSexMan);
            popSexWoman = (TextView) sexWindowView.findViewById(R.id.popSexWoman);
            popSexCancel = (TextView) sexWindowView.findViewById(R.id.popSexCancel);

            popSexOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK is the only path that writes the pending choice to psyTvSex; the man and
                    // woman options change currentSex and the highlight only.
                    psyTvSex.setText(currentSex);
                    dismissSexWindow();
                }
            });

            popSexMan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Takes the option's own label text as the choice, highlights it in blue and
                    // greys the other option.
                    currentSex = popSexMan.getText().toString();
                    popSexMan.setTextColor(0xFF009DD9);
                    popSexWoman.setTextColor(0xFF666666);
                }
            });

            popSexWoman.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentSex = popSexWoman.getText().toString();
                    popSexWoman.setTextColor(0xFF009DD9);
                    popSexMan.setTextColor(0xFF666666);
                }
            });

            // Cancel closes without writing the label, but currentSex keeps the pending choice, so
            // reopening highlights that choice rather than the label's text.
            popSexCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissSexWindow();
                }
            });
        }
    }

    /**
     * 展示性别选择弹窗
     */
    private void showWSexWindow() {
        // Builds the popup on first use; popSexMan and popSexWoman are assigned there and are used
        // just below.
        if (sexPopWindow == null) {
            initSexWindow();
        }
        // Any value other than "男" highlights the woman option.
        if ("男".equals(currentSex)) {
            popSexMan.setTextColor(0xFF009DD9);
            popSexWoman.setTextColor(0xFF666666);
        } else {
            popSexWoman.setTextColor(0xFF009DD9);
            popSexMan.setTextColor(0xFF666666);
        }
        // Anchors the popup to the bottom of the R.id.main view and dims the page until the
        // dismiss listener restores it.
        sexPopWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
        MyUtils.getInstance().backgroundAlpha(this, 0.7f);
    }

    /**
     * 关闭性别选择弹窗
     */
    private void dismissSexWindow() {
        // Checks for null and visibility so callers may close the popup when it was never built or
        // is already closed.
        if (sexPopWindow != null && sexPopWindow.isShowing()) {
            sexPopWindow.dismiss();
        }
    }

    /**
     * 初始化输入文本框弹窗
     */
    private void initInputWindow() {
        if (inputPopWindow == null) {
            inputPopWindow = PopWindowHelper.instance().initPopWindow(this, R.layout.popwindow_input_mode);

            inputPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            inputPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    MyUtils.getInstance().backgroundAlpha(PsyApplyActivity.this, 1f);
                }
            });
            inputWindowView = inputPopWindow.getContentView();

            popECTip = (TextView) inputWindowView.findViewById(R.id.popECTip);
            popInputOk = (TextView) inputWindowView.findViewById(R.id.popInputOk);
            popInputTip = (TextView) inputWindowView.findViewById(R.id.popInputTip);
            popInputEdt = (EditText) inputWindowView.findViewById(R.id.popInputEdt);
            // Focus is requested once, when the popup is built; the keyboard is opened later by
            // showInputMethod.
            popInputEdt.setFocusable(true);
            popInputEdt.requestFocus();
            // Multi-line entry with wrapping instead of horizontal scrolling, used mainly for the
            // description.
            popInputEdt.setSingleLine(false);
            popInputEdt.setHorizontallyScrolling(false);
            popInputOk.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // An empty entry never clears the target label; it shows a toast and closes
                    // the popup with the old text kept.
                    if (TextUtils.isEmpty(popInputEdt.getText().toString())) {
                        ToastUtils.getInstance().showToast("未输入内容");
                        dismissInputWindow();
                        return;
                    }
                    // Routes the text to the label that opened the popup, taken from currentId.
                    switch (currentId) {
                        case R.id.psyEdtName:
                            psyEdtName.setText(popInputEdt.getText().toString());
                            break;
                        case R.id.psyEdtNumber:
                            String number = popInputEdt.getText().toString();
                            // A number failing checkCellphone leaves the old phone number in place
                            // and shows a toast; the popup still closes below.
                            if (StringUtil.checkCellphone(number)) {
                                psyEdtNumber.setText(number);
                            } else {
                                String tip = getResources().getString(R.string.phone_is_not_legitimate);
                                ToastUtils.getInstance().showToast(tip);
                            }
                            break;
                        case R.id.psyEdtAge:
                            int age;
                            // Non-numeric or out-of-int input becomes -1 and is rejected like any
                            // age outside 0 to 150; e.g. "200" shows a toast, "025" is stored as
                            // "25".
                            try {
                                age = Integer.parseInt(popInputEdt.getText().toString());
                            } catch (NumberFormatException e) {
                                age = -1;
                            }
                            if(age>=0 && age<=150) {
                                psyEdtAge.setText(String.valueOf(age));
                            }else {
                                String tip = getResources().getString(R.string.age_scope);
                                ToastUtils.getInstance().showToast(tip);
                            }
                            break;
                        case R.id.psyTVDesc:
                            String desc = popInputEdt.getText().toString();
                            // The description is capped at 300 characters; e.g. 350 characters
                            // keep the first 300, the counter reads "300/300" and a toast warns.
                            if (desc.length() <= 300) {
                                psyTvDescCount.setText(String.valueOf(desc.length()) + "/300");
                            } else {
                                desc = desc.substring(0, 300);
                                psyTvDescCount.setText(String.valueOf(desc.length()) + "/300");
                                String tip = getResources().getString(R.string.psy_input_filter);
                                ToastUtils.getInstance().showToast(tip);
                            }
                            psyTVDesc.setText(desc);
                            break;
                        case R.id.psyTvEC:
                            // The emergency contact is stored as typed, without any format check.
                            psyTvEC.setText(popInputEdt.getText().toString());
                            break;
                    }
                    // Closes the popup after every handled case, rejected entries included.
                    dismissInputWindow();
                }
            });
        }
    }

    /**
     * 展示输入文本框弹窗
     */
    private void showWInputindow(int id) {
        // Builds the popup on first use; this must come first because popECTip and popInputEdt are
        // assigned there.
        if (inputPopWindow == null) initInputWindow();
        // The emergency-contact tip is hidden by default and made visible only for psyTvEC.
        popECTip.setVisibility(View.GONE);
        switch (id) {
            case R.id.psyEdtName:
                setPopEditText(psyEdtName, getResources().getString(R.string.user_name), getResources().getString(R.string.username), false);
                break;
            case R.id.psyEdtNumber:
                setPopEditText(psyEdtNumber, getResources().getString(R.string.please_input_phone), getResources().getString(R.string.connect_type), true);
                break;
            case R.id.psyEdtAge:
                setPopEditText(psyEdtAge, getResources().getString(R.string.hint_age), getResources().getString(R.string.age), true);
                break;
            case R.id.psyTVDesc:
                setPopEditText(psyTVDesc, getResources().getString(R.string.psy_tip5), getResources().getString(R.string.psy_tip4), false);
                break;
            case R.id.psyTvEC:
                setPopEditText(psyTvEC, getResources().getString(R.string.psy_tip9), getResources().getString(R.string.psy_emergency_contact), false);
                popECTip.setVisibility(View.VISIBLE);
                break;
        }
        inputPopWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
        MyUtils.getInstance().backgroundAlpha(this, 0.7f);
        // Opens the keyboard after the popup is shown so the input box can receive typing.
        showInputMethod();
    }

    private void setPopEditText(TextView psyEdt, String hint, String tip, boolean isNumber) {
        // Cleared first so text from the previous field is not carried over; the label's current
        // text is then loaded, or the hint shown when the label is empty.
        popInputEdt.setText("");
        if (!TextUtils.isEmpty(psyEdt.getText().toString())) {
            popInputEdt.setText(psyEdt.getText().toString());
            // Puts the cursor at the end of the preloaded text.
            popInputEdt.setSelection(psyEdt.getText().toString().length());
        } else {
            popInputEdt.setHint(hint);
        }
        popInputTip.setText(tip);

        // Phone and age get a numeric keyboard; name, description and emergency contact get
        // multi-line text input.
        if (isNumber) {
            popInputEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            popInputEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }
    }

    /**
     * 关闭输入文本框弹窗
     */
    private void dismissInputWindow() {
        if (inputPopWindow != null && inputPopWindow.isShowing()) {
            inputPopWindow.dismiss();
        }
    }

    private void showInputMethod() {
        // Toggles the keyboard only once the input popup exists; the isInputInited call also
        // fetches imm on first use.
        if (!isInputInited()) imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void dismissInputMethod() {
        // Hides the keyboard from the currently focused window, only when the input popup has been
        // built and some view has focus.
        if (!isInputInited())
            if (getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private boolean isInputInited() {
        // Returns true while the input popup is not built, which makes both keyboard helpers do
        // nothing; otherwise imm is fetched once from the EditText's context and false is
        // returned.
        if (inputPopWindow == null || inputWindowView == null) return true;
        if (imm == null) imm = (InputMethodManager) popInputEdt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return false;
    }

    @Override
    public void onClick(View v) {
        // Recorded for every click, including views that do not open the input popup.
        currentId = v.getId();
        switch (v.getId()) {
            case R.id.psyEdtName:
            case R.id.psyEdtNumber:
            case R.id.psyEdtAge:
            case R.id.psyTVDesc:
            case R.id.psyTvEC:
                showWInputindow(currentId);
                break;
            case R.id.psySexLayout:
                showWSexWindow();
                break;
            case R.id.psyImgSelect:
                // The image's selected state acts as the agreement checkbox that submit requires.
                psyImgSelect.setSelected(!psyImgSelect.isSelected());
                break;
            case R.id.psyTvPsyBook:
                Intent psyIntent = new Intent(this, ServiceWeb_Activity.class);
                psyIntent.putExtra("title", getString(R.string.psy_tip6));
                // Opens the page at the API domain plus "/app/psycpage", passing the current
                // user's TOKEN as the sessionID query value.
                psyIntent.putExtra("weburl", HttpInterfaceRequest.getApiDomain() + "/app/psycpage?sessionID=" + CWGlobal.instance().getUser().TOKEN);
                startActivity(psyIntent);
                break;
            case R.id.psyTvAgreeBook:
                Intent agreeIntent = new Intent(this, ServiceWeb_Activity.class);
                agreeIntent.putExtra("title", getString(R.string.psy_tip7));
                // Same as above with the "/app/psycaboutpage" path and a different title.
                agreeIntent.putExtra("weburl", HttpInterfaceRequest.getApiDomain() + "/app/psycaboutpage?sessionID=" + CWGlobal.instance().getUser().TOKEN);
                startActivity(agreeIntent);
                break;
            case R.id.psyApplySubmit:
                // Checks run in order name, phone, age, description, emergency contact, agreement;
                // the first failure shows a toast and stops.
                if (TextUtils.isEmpty(psyEdtName.getText().toString())) {
                    ToastUtils.getInstance().showToast(getString(R.string.user_name));
                    return;
                }
                if (TextUtils.isEmpty(psyEdtNumber.getText().toString())) {
                    ToastUtils.getInstance().showToast(getString(R.string.user_number));
                    return;
                }
                if (TextUtils.isEmpty(psyEdtAge.getText().toString())) {
                    ToastUtils.getInstance().showToast(getString(R.string.hint_age));
                    return;
                }
                if (TextUtils.isEmpty(psyTVDesc.getText().toString())) {
                    ToastUtils.getInstance().showToast(getString(R.string.psy_tip11));
                    return;
                }
                if (TextUtils.isEmpty(psyTvEC.getText().toString())) {
                    ToastUtils.getInstance().showToast(getString(R.string.psy_tip9));
                    // The last two checks also scroll to the bottom, where those controls sit, so
                    // the user can see what is missing.
                    psyContentScroll.fullScroll(ScrollView.FOCUS_DOWN);
                    return;
                }
                if (!psyImgSelect.isSelected()) {
                    ToastUtils.getInstance().showToast(getString(R.string.psy_tip12));
                    psyContentScroll.fullScroll(ScrollView.FOCUS_DOWN);
                    return;
                }
                // Every check passed; no order exists yet, since createOrder runs only after a pay
                // way is picked.
                showPayWindow();
                break;
        }
    }

    //======================选择支付方式弹出框=========================
    @SuppressLint("SetTextI18n")
    public void initPayPopupWindow() {
        payWindow = PopWindowHelper.instance().initPopWindow(this, R.layout.window_pay_way, R.style.popwin_anim_style, -1, -2, 0);
        View view = payWindow.getContentView();
        RelativeLayout payPriceLayout = (RelativeLayout) view.findViewById(R.id.payPriceLayout);
        LinearLayout lyAlipay = (LinearLayout) view.findViewById(R.id.lyAlipay);
        LinearLayout lyWxpay = (LinearLayout) view.findViewById(R.id.lyWxpay);



        LinearLayout lyLovePay = (LinearLayout) view.findViewById(R.id.lyLovePay);
        TextView payPrice = (TextView) view.findViewById(R.id.payPrice);
        // The raw double is shown, e.g. a price of 88 displays as "88.0元".
        payPrice.setText(String.valueOf(price) + "元");

        payPriceLayout.setVisibility(View.VISIBLE);
        lyAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option closes the popup, sets PAY_WAY, then starts the order, so the
                // request always carries the chosen pay way.
                payWindow.dismiss();
                PAY_WAY = PAY_WAY_ALI;
                createOrder();
            }
        });
        lyWxpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payWindow.dismiss();
                PAY_WAY = PAY_WAY_WX;
                // Saves "1" under the "updatamodle" key through SharedPreUtil before the WECHAT
                // order is created.
                SharedPreUtil.saveObject(CWApplication.getContext(),"1","updatamodle");

                createOrder();
            }
        });
        lyLovePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payWindow.dismiss();
                PAY_WAY = PAY_WAY_LOVE;
                // For LOVING_CASH the builder receives the price, and createOrder runs only when
                // its onCreateOrder callback fires, not directly here.
                PayTools.getInstance().getLovePay().add(price).addPayListener(new PayTools.OnLovePayListener() {
                    @Override
                    public void onCreateOrder() {
                        createOrder();
                    }
                }).build();
            }
        });
        payWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MyUtils.getInstance().backgroundAlpha(PsyApplyActivity.this, 1f);
            }
        });
        payWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }


    //支付渠道选择弹出框展示
    private void showPayWindow() {
        // Built on first submit and reused afterwards, so the price text is set only once.
        if (payWindow == null) {
            initPayPopupWindow();
        }
        payWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
        MyUtils.getInstance().backgroundAlpha(this, 0.7f);
    }


    private void createOrder() {


        // Gender code sent to the server: "M" only when the label reads "男", otherwise "F".
        String s = "F";

        if ("男".equals(psyTvSex.getText().toString())){
            s = "M";
        }

        // Booking values come from the launching intent; each is added only when non-null, so
        // absent ones are left out of the request rather than sent empty.
        String serviceProductId = getIntent().getStringExtra("serviceProductId");
        String consultMethodId = getIntent().getStringExtra("consultMethodId");
        String timeRangeBegin = getIntent().getStringExtra("timeRangeBegin");
        String timeRangeEnd = getIntent().getStringExtra("timeRangeEnd");
        String serviceDate = getIntent().getStringExtra("serviceDate");

        Map<String , String> map = new HashMap<>();
        if (serviceProductId != null) {
            map.put("serviceProductId", serviceProductId);
        }
        if (consultMethodId != null) {
            map.put("consultMethodId", consultMethodId);
        }
        if (timeRangeBegin != null) {
            map.put("timeRangeBegin", timeRangeBegin);
        }
        if (timeRangeEnd != null) {
            map.put("timeRangeEnd", timeRangeEnd);
        }
        if (serviceDate != null) {
            map.put("serviceDate", serviceDate);
        }
        // Form values are read from the labels at call time, after the popups have written them.
        map.put("customerGender", s);
        map.put("description", psyTVDesc.getText().toString());
        map.put("customerAge", psyEdtAge.getText().toString());
        map.put("customerName", psyEdtName.getText().toString());
        map.put("customerPhone", psyEdtNumber.getText().toString());
        map.put("payMethod", PAY_WAY);
        map.put("emergencyContactDescription", psyTvEC.getText().toString());
        // The wait dialog stays up until onSuccess or onFailure cancels it.
        showWaitDialog();
        // R.id.create_order is the code under which onSuccess receives this response.
        HttpRequest.createPsyServiceOrder(map, R.id.create_order, this, this);

    }

    @Override
    public void onSuccess(int code, String result) {
        // Cancelled first, for both request codes, before the result is handled.
        cancelWaitDialog();
        switch (code) {
            case R.id.create_order:
                Log.e(TAG, "订单: " + result );
                JSONObject json = null;
                try {
                    json = new JSONObject(result);
                     // Reads content.orderDetail.orderHeader.orderId; optString gives "" when the
                     // final key is absent.
                     orderId = json.optJSONObject("content").optJSONObject("orderDetail").optJSONObject("orderHeader").optString("orderId");

                    Log.e(TAG, "订单id: " + orderId );
                    // Second request, carrying the same PAY_WAY; its reply comes back with
                    // req_code_pay_money.
                    HttpRequest.payMoney(orderId, PAY_WAY, R.id.req_code_pay_money, this, this);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.getInstance().showToast("订单生成失败");
                }
                break;
            case R.id.req_code_pay_money:
                Log.e(TAG, "支付: " + result);

                ToastUtils.getInstance().showToast("创建订单成功");
                // PayTools receives the order id before any pay handler runs.
                PayTools.getInstance().setOrderId(orderId);
                // Three separate checks, only one of which can match PAY_WAY; for ALIPAY the
                // signed order string in content.orderInfoSign goes to the ali pay builder.
                if (TextUtils.equals(PAY_WAY, PAY_WAY_ALI)) {
                    try {
                        JSONObject payJson = new JSONObject(result);
                        String sign = payJson.optJSONObject("content").optString("orderInfoSign");
                        PayTools.getInstance().getAliPay().add(sign).add(true).build();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (TextUtils.equals(PAY_WAY, PAY_WAY_WX)) {
                    // For WECHAT the whole reply is parsed with fastjson into PayMoneyResponse,
                    // and its content is kept in payMoney and sent as the pay request.
                    PayMoneyResponse payMoneyResponse = JSON.parseObject(result, PayMoneyResponse.class);
                    payMoney = payMoneyResponse.getContent();
                    //微信支付请求
                    PayTools.getInstance().getWxPay().payRequest(payMoney);
                }
                if (TextUtils.equals(PAY_WAY, PAY_WAY_LOVE)) {
                    // For LOVING_CASH the builder set up with price in the pay popup completes the
                    // payment.
                    PayTools.getInstance().getLovePay().payByMoney();
                }
                break;
        }

    }


    @Override
    public void onFailure(int code, String msg) {

        // Only cancels the wait dialog; code and msg are not shown to the user.
        cancelWaitDialog();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared PayTools state set up in setListener, so it does not outlive this
        // screen.
        PayTools.getInstance().clear();
    }
}
