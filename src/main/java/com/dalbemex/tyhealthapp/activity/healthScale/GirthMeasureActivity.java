/*
 * Lets the user record seven body girth values with a scrolling ruler and submit them together. On
 * start it fetches the user's stored body data and writes each entry, formatted to one decimal,
 * into the text view matching its data type code. Pressing one of the seven part buttons stores
 * that part's code in type, highlights the button, swaps the body image and moves the ruler to the
 * part's current value or a fixed fallback. Ruler movements then write back into the text view
 * chosen by type. Submit parses all seven text views into one entity, sends it as JSON and shows a
 * wait dialog that onSuccess or onFailure closes.
 */
package com.dalbemex.tyhealthapp.activity.healthScale;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.HealthBodyDataEntity;
import com.dalbemex.base.model.scale.BodyScaleEntity;
import com.dalbemex.base.model.scale.HealthMeasure;
import com.dalbemex.base.model.scale.MeasureData;
import com.dalbemex.base.response.GetHealthBodyDataVOResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.ObservableScrollView;
import com.dalbemex.tyhealthapp.view.RulerView;

import java.util.List;
import java.util.Locale;

/**
 * The activity is its own click listener for the eight buttons and its own ResponseListener for
 * both network requests, so every result arrives in onSuccess or onFailure and is told apart only
 * by its request code.
 */
public class GirthMeasureActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    private ObservableScrollView scrollView;
    private RulerView rulerView;
    private TextView tvJianwei, tvBiwei, tvXiongwei, tvYaowei, tvTunwei, tvDatui, tvXiaotui;
    private TextView btnJianwei, btnBiwei, btnXiongwei, btnYaowei, btnTunwei, btnDatui, btnXiaotui;
    /**
     * Code of the selected part. It decides which text view the ruler writes into and which one a
     * req_code_first result updates. It starts as the tvJianwei code, so ruler movement goes to
     * tvJianwei until another part button is pressed.
     */
    private String type = "0000003";
    private ImageView ivTag, ivBodyBg;
    private EditText editVale;
    private Button btnSubmit;
    /**
     * Only read in the req_code_first branch of onSuccess, where it is parsed as a float.
     */
    private String currentValue;

    @Override
    public int setLayout() {
        return R.layout.activity_girth_measure;
    }

    @Override
    public void findView() {
        // Every view field is assigned here. setListener and all later handlers dereference these
        // fields without checks, so this must run before them.
        ivBodyBg = (ImageView) findViewById(R.id.ivBodyBg);
        tvJianwei = (TextView) findViewById(R.id.tvJianwei);
        tvBiwei = (TextView) findViewById(R.id.tvBiwei);
        tvXiongwei = (TextView) findViewById(R.id.tvXiongwei);
        tvYaowei = (TextView) findViewById(R.id.tvYaowei);
        tvTunwei = (TextView) findViewById(R.id.tvTunwei);
        tvDatui = (TextView) findViewById(R.id.tvDatui);
        tvXiaotui = (TextView) findViewById(R.id.tvXiaotui);

        btnJianwei = (TextView) findViewById(R.id.btnJianwei);
        btnBiwei = (TextView) findViewById(R.id.btnBiwei);
        btnXiongwei = (TextView) findViewById(R.id.btnXiongwei);
        btnYaowei = (TextView) findViewById(R.id.btnYaowei);
        btnTunwei = (TextView) findViewById(R.id.btnTunwei);
        btnDatui = (TextView) findViewById(R.id.btnDatui);
        btnXiaotui = (TextView) findViewById(R.id.btnXiaotui);

        editVale = (EditText) findViewById(R.id.editVale);
        editVale.clearFocus();
        SpannableString hint = new SpannableString("点击输入");//定义hint的值
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(15, true);//设置字体大小 true表示单位是sp
        // The span covers the whole hint, from index 0 to its length, so the hint text is sized on
        // its own, apart from the text the user types.
        hint.setSpan(sizeSpan, 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editVale.setHint(new SpannedString(hint));
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        ivTag = (ImageView) findViewById(R.id.ivTag);
        scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
        rulerView = (RulerView) findViewById(R.id.rulerView);

        Resolution.getInstance().setViewParms(ivTag,120,120);
    }

    @Override
    public void setListener() {
        // All seven part buttons and the submit button share onClick, which tells them apart by
        // view id.
        btnJianwei.setOnClickListener(this);
        btnBiwei.setOnClickListener(this);
        btnXiongwei.setOnClickListener(this);
        btnYaowei.setOnClickListener(this);
        btnTunwei.setOnClickListener(this);
        btnDatui.setOnClickListener(this);
        btnXiaotui.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        rulerView.setHorizontalScrollView(scrollView);
        // Each ruler change is routed by the current type to one text view. For example, with type
        // "0000005" and a ruler value of 72, tvBiwei shows "72.0". A type with no branch changes
        // nothing.
        rulerView.setListener(new RulerView.RulerChangeListener() {
            @Override
            public void onRulerChange(float selectValue, boolean accurateToDecimal) {
                if (type.equals("0000001")) {//腰围
                    // Locale.US keeps a dot as the decimal separator. This text is later read back
                    // with Float.parseFloat in submitHealthData and in the setX helpers.
                    tvYaowei.setText(String.format(Locale.US, "%.1f", selectValue));
                } else if (type.equals("0000003")) {//肩长
                    tvJianwei.setText(String.format(Locale.US, "%.1f", selectValue));
                } else if (type.equals("0000004")) {//臀围
                    tvTunwei.setText(String.format(Locale.US, "%.1f", selectValue));
                } else if (type.equals("0000005")) {//臂围
                    tvBiwei.setText(String.format(Locale.US, "%.1f", selectValue));
                } else if (type.equals("0000006")) {//大腿
                    tvDatui.setText(String.format(Locale.US, "%.1f", selectValue));
                } else if (type.equals("0000007")) {//胸围
                    tvXiongwei.setText(String.format(Locale.US, "%.1f", selectValue));
                } else if (type.equals("0000008")) {//小腿
                    tvXiaotui.setText(String.format(Locale.US, "%.1f", selectValue));
                }
            }
        });
    }

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.girth_measure));
        // Loads the stored body data for the logged-in user. The reply comes back to onSuccess
        // under req_code_second and fills the seven text views.
        HttpRequest.getHealthBodyDataVO(CWGlobal.instance().getUser().USER_ID,
                this, R.id.req_code_second, this);
    }

    @Override
    public void onSuccess(int request_code, String content) {
        switch (request_code) {
            case R.id.req_code_second://获取身体数据
                GetHealthBodyDataVOResponse healthBodyDataVOResponse = JSON.parseObject(content, GetHealthBodyDataVOResponse.class);
                // The list is read straight from the parsed response. With an empty list the loop
                // does nothing and the views keep their layout text.
                List<BodyScaleEntity> bodyScaleEntities = healthBodyDataVOResponse.getContent().getHealthBodyDataList();
                int count = bodyScaleEntities.size();
                // Each entry is matched on its data type code. An entry whose code has no branch
                // is ignored. If two entries share a code, the later one overwrites the earlier in
                // the view.
                for (int i=0;i<count;i++){
                    if (bodyScaleEntities.get(i).getDataType().equals("0000003")){//肩长
                        tvJianwei.setText(String.format(Locale.US, "%.1f", bodyScaleEntities.get(i).getData()));
                        // Only the shoulder entry also places the ruler, and only while shoulder
                        // is still the selected part. Other parts place the ruler when
                        // their button is pressed.
                        if (type.equals("0000003")) {
                            rulerView.setSelectValue(0, 150, bodyScaleEntities.get(i).getData(), true);
                        }
                    }else if (bodyScaleEntities.get(i).getDataType().equals("0000005")){//臂围
                        tvBiwei.setText(String.format(Locale.US, "%.1f",bodyScaleEntities.get(i).getData()));
                    }else if (bodyScaleEntities.get(i).getDataType().equals("0000007")){//胸围
                        tvXiongwei.setText(String.format(Locale.US, "%.1f",bodyScaleEntities.get(i).getData()));
                    }else if (bodyScaleEntities.get(i).getDataType().equals("0000001")){//腰围
                        tvYaowei.setText(String.format(Locale.US, "%.1f",bodyScaleEntities.get(i).getData()));
                    }else if (bodyScaleEntities.get(i).getDataType().equals("0000004")){//臀围
                        tvTunwei.setText(String.format(Locale.US, "%.1f",bodyScaleEntities.get(i).getData()));
                    }else if (bodyScaleEntities.get(i).getDataType().equals("0000006")){//大腿
                        tvDatui.setText(String.format(Locale.US, "%.1f",bodyScaleEntities.get(i).getData()));
                    }else if (bodyScaleEntities.get(i).getDataType().equals("0000008")){//小腿
                        tvXiaotui.setText(String.format(Locale.US, "%.1f",bodyScaleEntities.get(i).getData()));
                    }
                }
                break;
            // Clears the input box and writes currentValue, rounded to one decimal, into the view
            // chosen by the current type. For example, a currentValue of "70.25" with type
            // "0000001" makes tvYaowei show "70.3".
            case R.id.req_code_first://录入身体信息
                editVale.setText("");
                editVale.clearFocus();

                if (type.equals("0000001")) {//腰围
                    tvYaowei.setText(String.format("%.1f", Float.parseFloat(currentValue)));
                } else if (type.equals("0000003")) {//肩长
                    tvJianwei.setText(String.format("%.1f", Float.parseFloat(currentValue)));
                } else if (type.equals("0000004")) {//臀围
                    tvTunwei.setText(String.format("%.1f", Float.parseFloat(currentValue)));
                } else if (type.equals("0000005")) {//臂围
                    tvBiwei.setText(String.format("%.1f", Float.parseFloat(currentValue)));
                } else if (type.equals("0000006")) {//大腿
                    tvDatui.setText(String.format("%.1f", Float.parseFloat(currentValue)));
                } else if (type.equals("0000007")) {//胸围
                    tvXiongwei.setText(String.format("%.1f", Float.parseFloat(currentValue)));
                } else if (type.equals("0000008")) {//小腿
                    tvXiaotui.setText(String.format("%.1f", Float.parseFloat(currentValue)));
                }
                break;
            // The literal 2 matches the request code that submitHealthData passes to
            // SaveMeasureData. This is the only success branch that closes the wait dialog.
            case 2://提交身体数据

                cancelWaitDialog();
                ToastUtils.getInstance().newNormalToast(this, "提交成功");
                break;
        }
    }

    @Override
    public void onFailure(int request_code, String msg) {
        // Closes the wait dialog for any failed request, whatever its code, and shows no message.
        cancelWaitDialog();
    }

    /**
     * Builds the save payload from the seven displayed values, not from the ruler. A part the user
     * never touched is sent with whatever its text view currently shows.
     */
    private void submitHealthData() {

        MeasureData measData = new MeasureData();
        HealthMeasure healthMeasure = new HealthMeasure();
        healthMeasure.setMeasureTypeId("HealthMeasure");
        HealthBodyDataEntity healthBodyDataEntity = new HealthBodyDataEntity();

        // Each view's trimmed text is parsed as a float. For example, tvJianwei showing "42.5"
        // sets a shoulder length of 42.5f. The views map to shoulder, arm, bust, waist, hip, thigh
        // and lower leg in that order.
        healthBodyDataEntity.setShoulderLen(Float.parseFloat(tvJianwei.getText().toString().trim()));
        healthBodyDataEntity.setArmCircumference(Float.parseFloat(tvBiwei.getText().toString().trim()));
        healthBodyDataEntity.setBust(Float.parseFloat(tvXiongwei.getText().toString().trim()));
        healthBodyDataEntity.setWaist(Float.parseFloat(tvYaowei.getText().toString().trim()));
        healthBodyDataEntity.setHipline(Float.parseFloat(tvTunwei.getText().toString().trim()));
        healthBodyDataEntity.setThigh(Float.parseFloat(tvDatui.getText().toString().trim()));
        healthBodyDataEntity.setLowerLeg(Float.parseFloat(tvXiaotui.getText().toString().trim()));
        measData.setHealthBodyData(healthBodyDataEntity);
        measData.setHealthMeasure(healthMeasure);

        // The dialog is shown before the request starts. It is dismissed in onSuccess case 2 or in
        // onFailure.
        showWaitDialog();

        // The payload goes as a JSON string with the user id. Request code 2 routes the reply to
        // case 2 in onSuccess.
        HttpRequest.SaveMeasureData(JSON.toJSONString(measData), CWGlobal.instance().getUser().USER_ID, 2, this, this, 1);
    }

    @Override
    public void onClick(View v) {
        // The submit button sends the data. Each part button selects its part and updates the
        // highlight, image and ruler.
        switch (v.getId()) {
            case R.id.btnSubmit://提交身体数据
                submitHealthData();
                break;
            case R.id.btnJianwei:
                // type is set before the helpers run. Any ruler change made after this point is
                // then written into this part's text view rather than the previous one.
                type = "0000003";
                // Exactly one helper gets true, so only one button is highlighted. Only that
                // helper changes the body image and the ruler.
                setJianwei(true);
                setBiwei(false);
                setXiongwei(false);
                setYaowei(false);
                setTunwei(false);
                setDatui(false);
                setXiaotui(false);
                break;
            case R.id.btnBiwei:
                type = "0000005";
                setJianwei(false);
                setBiwei(true);
                setXiongwei(false);
                setYaowei(false);
                setTunwei(false);
                setDatui(false);
                setXiaotui(false);
                break;
            case R.id.btnXiongwei:
                type = "0000007";
                setJianwei(false);
                setBiwei(false);
                setXiongwei(true);
                setYaowei(false);
                setTunwei(false);
                setDatui(false);
                setXiaotui(false);
                break;
            case R.id.btnYaowei:
                type = "0000001";
                setJianwei(false);
                setBiwei(false);
                setXiongwei(false);
                setYaowei(true);
                setTunwei(false);
                setDatui(false);
                setXiaotui(false);
                break;
            case R.id.btnTunwei:
                type = "0000004";
                setJianwei(false);
                setBiwei(false);
                setXiongwei(false);
                setYaowei(false);
                setTunwei(true);
                setDatui(false);
                setXiaotui(false);
                break;
            case R.id.btnDatui:
                type = "0000006";
                setJianwei(false);
                setBiwei(false);
                setXiongwei(false);
                setYaowei(false);
                setTunwei(false);
                setDatui(true);
                setXiaotui(false);
                break;
            case R.id.btnXiaotui:
                type = "0000008";
                setJianwei(false);
                setBiwei(false);
                setXiongwei(false);
                setYaowei(false);
                setTunwei(false);
                setDatui(false);
                setXiaotui(true);
                break;
        }
    }

    /**
     * All seven setX helpers follow the same pattern. true gives the filled button style, white
     * text, the part's body image, and a ruler range of 0 to 150 set to the part's current value.
     * false restores a transparent background and dark text, leaving the image and ruler to the
     * selected part's helper.
     */
    private void setJianwei(boolean flag) {
        if (flag) {
            btnJianwei.setBackground(getResources().getDrawable(R.drawable.btn_baby_add));
            btnJianwei.setTextColor(getResources().getColor(R.color.white));
            ivBodyBg.setImageResource(R.mipmap.jianwei);
            // A displayed value of zero makes the ruler use a fallback. For example, "0.0" parses
            // to 0 and the ruler is set to 80, while "42.5" places it at 42.5.
            if (Float.parseFloat(tvJianwei.getText().toString().trim()) == 0) {
                rulerView.setSelectValue(0, 150, 80, true);
            } else {
                rulerView.setSelectValue(0, 150, Float.parseFloat(tvJianwei.getText().toString().trim()), true);
            }
        } else {
            btnJianwei.setBackground(getResources().getDrawable(R.color.transparent));
            btnJianwei.setTextColor(getResources().getColor(R.color.c333333));
        }
    }

    /**
     * Same pattern as setJianwei, for tvBiwei. The ruler fallback is 25 when the shown value is
     * zero.
     */
    private void setBiwei(boolean flag) {
        if (flag) {
            btnBiwei.setBackground(getResources().getDrawable(R.drawable.btn_baby_add));
            btnBiwei.setTextColor(getResources().getColor(R.color.white));
            ivBodyBg.setImageResource(R.mipmap.biwei);
            if (Float.parseFloat(tvBiwei.getText().toString().trim()) == 0) {
                rulerView.setSelectValue(0, 150, 25, true);
            } else {
                rulerView.setSelectValue(0, 150, Float.parseFloat(tvBiwei.getText().toString().trim()), true);
            }
        } else {
            btnBiwei.setBackground(getResources().getDrawable(R.color.transparent));
            btnBiwei.setTextColor(getResources().getColor(R.color.c333333));
        }
    }

    /**
     * Same pattern as setJianwei, for tvXiongwei. The ruler fallback is 87 when the shown value is
     * zero.
     */
    private void setXiongwei(boolean flag) {
        if (flag) {
            btnXiongwei.setBackground(getResources().getDrawable(R.drawable.btn_baby_add));
            btnXiongwei.setTextColor(getResources().getColor(R.color.white));
            ivBodyBg.setImageResource(R.mipmap.xiongwei);
            if (Float.parseFloat(tvXiongwei.getText().toString().trim()) == 0) {
                rulerView.setSelectValue(0, 150, 87, true);
            } else {
                rulerView.setSelectValue(0, 150, Float.parseFloat(tvXiongwei.getText().toString().trim()), true);
            }
        } else {
            btnXiongwei.setBackground(getResources().getDrawable(R.color.transparent));
            btnXiongwei.setTextColor(getResources().getColor(R.color.c333333));
        }
    }

    /**
     * Same pattern as setJianwei, for tvYaowei. The ruler fallback is 60 when the shown value is
     * zero.
     */
    private void setYaowei(boolean flag) {
        if (flag) {
            btnYaowei.setBackground(getResources().getDrawable(R.drawable.btn_baby_add));
            btnYaowei.setTextColor(getResources().getColor(R.color.white));
            ivBodyBg.setImageResource(R.mipmap.yaowei);
            if (Float.parseFloat(tvYaowei.getText().toString().trim()) == 0) {
                rulerView.setSelectValue(0, 150, 60, true);
            } else {
                rulerView.setSelectValue(0, 150, Float.parseFloat(tvYaowei.getText().toString().trim()), true);
            }
        } else {
            btnYaowei.setBackground(getResources().getDrawable(R.color.transparent));
            btnYaowei.setTextColor(getResources().getColor(R.color.c333333));
        }
    }

    /**
     * Same pattern as setJianwei, for tvTunwei. The ruler fallback is 89 when the shown value is
     * zero.
     */
    private void setTunwei(boolean flag) {
        if (flag) {
            btnTunwei.setBackground(getResources().getDrawable(R.drawable.btn_baby_add));
            btnTunwei.setTextColor(getResources().getColor(R.color.white));
            ivBodyBg.setImageResource(R.mipmap.tunwei);
            if (Float.parseFloat(tvTunwei.getText().toString().trim()) == 0) {
                rulerView.setSelectValue(0, 150, 89, true);
            } else {
                rulerView.setSelectValue(0, 150, Float.parseFloat(tvTunwei.getText().toString().trim()), true);
            }
        } else {
            btnTunwei.setBackground(getResources().getDrawable(R.color.transparent));
            btnTunwei.setTextColor(getResources().getColor(R.color.c333333));
        }
    }

    /**
     * Same pattern as setJianwei, for tvDatui. The ruler fallback is 50 when the shown value is
     * zero.
     */
    private void setDatui(boolean flag) {
        if (flag) {
            btnDatui.setBackground(getResources().getDrawable(R.drawable.btn_baby_add));
            btnDatui.setTextColor(getResources().getColor(R.color.white));
            ivBodyBg.setImageResource(R.mipmap.datui);
            if (Float.parseFloat(tvDatui.getText().toString().trim()) == 0) {
                rulerView.setSelectValue(0, 150, 50, true);
            } else {
                rulerView.setSelectValue(0, 150, Float.parseFloat(tvDatui.getText().toString().trim()), true);
            }
        } else {
            btnDatui.setBackground(getResources().getDrawable(R.color.transparent));
            btnDatui.setTextColor(getResources().getColor(R.color.c333333));
        }
    }

    /**
     * Same pattern as setJianwei, for tvXiaotui. The ruler fallback is 30 when the shown value is
     * zero.
     */
    private void setXiaotui(boolean flag) {
        if (flag) {
            btnXiaotui.setBackground(getResources().getDrawable(R.drawable.btn_baby_add));
            btnXiaotui.setTextColor(getResources().getColor(R.color.white));
            ivBodyBg.setImageResource(R.mipmap.xiaotui);
            if (Float.parseFloat(tvXiaotui.getText().toString().trim()) == 0) {
                rulerView.setSelectValue(0, 150, 30, true);
            } else {
                rulerView.setSelectValue(0, 150, Float.parseFloat(tvXiaotui.getText().toString().trim()), true);
            }
        } else {
            // Deselecting only restyles the button. The body image and the ruler position stay as
            // the newly selected part's helper sets them.
            btnXiaotui.setBackground(getResources().getDrawable(R.color.transparent));
            btnXiaotui.setTextColor(getResources().getColor(R.color.c333333));
        }
    }
}
