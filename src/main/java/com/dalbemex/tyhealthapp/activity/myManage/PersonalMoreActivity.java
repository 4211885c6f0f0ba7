/*
 * Shows and edits a user's extra profile details (zodiac, constellation, height, weight,
 * occupation, nation and hobbies), plus a switch for whether an admin may change them. On create
 * it fills zodiac and constellation from the cached user's birthday, then requests the user detail
 * from the server. The reply reaches onSuccess under req_code_get_user_detail, and updateViews
 * rewrites the screen. Tapping a row opens an editor screen. An UpdateUserInfo event on the bus
 * repeats the detail request, so edits made elsewhere show up here.
 */
package com.dalbemex.tyhealthapp.activity.myManage;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.ChangedByAdmin;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.response.PersonDetailContent;
import com.dalbemex.base.response.UserDetailResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.HeightAndWeightActivity;
import com.dalbemex.tyhealthapp.activity.ModifyOccupationActivity;
import com.dalbemex.tyhealthapp.activity.PersonalPropertyActivity;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import org.greenrobot.eventbus.Subscribe;

public class PersonalMoreActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    //生肖、星座、身高、体重、职业、民族、爱好、管理员修改
    private RelativeLayout rlZodiac, rlConstellation, rlHeight, rlweight, rlprofession, rlnation, rlHobby,rladmitor;
    /**
     * Value labels for the rows; tvHeight and tvweight hold a number followed by a two-letter
     * unit, which onClick strips again.
     */
    private TextView tvZodiac, tvConstellation, tvHeight, tvweight, tvprofession, tvnation, tvHobby;
    /**
     * Toggles the can-be-changed-by-admin flag; each flip sends one ChangedByAdmin update.
     */
    private Switch switchAdmitor;

    /**
     * Message code UpdateUserInfo re-fetches the user detail. The response goes through onSuccess
     * into updateViews, which refreshes every field on this screen.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            case EventBusCode.UpdateUserInfo:
                // The dialog is closed again in onSuccess or onFailure once the reply arrives.
                showWaitDialog();
                // Uses the id of the cached user, so CWGlobal must hold a user when this event
                // arrives.
                HttpRequest.getUserDetail(CWGlobal.instance().getUser().USER_ID, R.id.req_code_get_user_detail, PersonalMoreActivity.this, this);
                break;

            default:
                break;
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_personal_more;
    }

    @Override
    public void findView() {
        rlZodiac = (RelativeLayout) findViewById(R.id.rlZodiac);
        rlConstellation = (RelativeLayout) findViewById(R.id.rlConstellation);
        rlHeight = (RelativeLayout) findViewById(R.id.rlHeight);
        rlweight = (RelativeLayout) findViewById(R.id.rlweight);
        rlprofession = (RelativeLayout) findViewById(R.id.rlprofession);
        rlnation = (RelativeLayout) findViewById(R.id.rlnation);
        rlHobby = (RelativeLayout) findViewById(R.id.rlHobby);
        rladmitor = (RelativeLayout) findViewById(R.id.rladmitor);



        tvZodiac = (TextView) findViewById(R.id.tvZodiac);
        tvConstellation = (TextView) findViewById(R.id.tvConstellation);
        tvHeight = (TextView) findViewById(R.id.tvHeight);
        tvweight = (TextView) findViewById(R.id.tvweight);
        tvprofession = (TextView) findViewById(R.id.tvprofession);
        tvnation = (TextView) findViewById(R.id.tvnation);
        tvHobby = (TextView) findViewById(R.id.tvHobby);
        switchAdmitor= (Switch) findViewById(R.id.switchAdmitor);
    }

    @Override
    public void setListener() {
        rlZodiac.setOnClickListener(this);
        rlConstellation.setOnClickListener(this);
        rlHeight.setOnClickListener(this);
        rlweight.setOnClickListener(this);
        rlprofession.setOnClickListener(this);
        rlnation.setOnClickListener(this);
        rlHobby.setOnClickListener(this);
        switchAdmitor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Both branches send the same request and differ only in the flag value: true when
                // checked, false when unchecked.
                if(b){
                    ChangedByAdmin entity = new ChangedByAdmin();
                    entity.setCanBeChangedByAdmin(true);
                    // Request code req_code_update_zodiac is the one onSuccess answers with the
                    // generic modify-success toast.
                    HttpRequest.newUpdate(JSON.toJSONString(entity), R.id.req_code_update_zodiac, PersonalMoreActivity.this, this);
                    showWaitDialog();
                }else{
                    ChangedByAdmin entity = new ChangedByAdmin();
                    entity.setCanBeChangedByAdmin(false);
                    HttpRequest.newUpdate(JSON.toJSONString(entity), R.id.req_code_update_zodiac, PersonalMoreActivity.this, this);
                    showWaitDialog();
                }
            }
        });
    }

    @Override
    public void underCreate() {
        setOpenEventBus(true);
        setAppTitle(getString(R.string.more_information));
        // The reply comes back after initZodiacAndConstellation has already filled the labels, so
        // updateViews later replaces those values only where the server sends non-empty text.
        HttpRequest.getUserDetail(CWGlobal.instance().getUser().USER_ID, R.id.req_code_get_user_detail, this, this);

        initZodiacAndConstellation();
    }

    /**
     * 初始化生肖与星座显示
     */
    private void initZodiacAndConstellation() {
        //添加生肖
        String[] date = getBirthDay();

        // Only a three-part date is used. For example, a birthday giving 1990-05-20 splits to
        // 1990, 05 and 20, so the zodiac comes from year 1990 and the constellation from month 5,
        // day 20. Any other part count leaves both labels untouched.
        if (date.length == 3) {
            String zodiacStr = MyUtils.getInstance().getZodiac(Integer.parseInt(date[0]));
            tvZodiac.setText(zodiacStr);

            String constellationStr = MyUtils.getInstance().getConstellation(Integer.parseInt(date[1]), Integer.parseInt(date[2]));
            tvConstellation.setText(constellationStr);
        }
    }

    /**
     * 用户生日，格式为 yyyy-MM-dd
     */
    private String[] getBirthDay() {
        // Splits the formatted birthday on hyphens; the caller checks for exactly three parts
        // before parsing them as integers.
        return DateUtil.ToYMD_bySymbolDivide(CWGlobal.instance().getUser().getBirthday()).split("-");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlHeight:       //身高
                Intent heightIntent = new Intent(this, HeightAndWeightActivity.class);
                heightIntent.putExtra("type", "height");
                String heightStr = tvHeight.getText().toString().trim();
                // Drops the last two characters, the unit updateViews appends, so 170cm passes
                // 170; the label must hold at least two characters or substring throws.
                heightIntent.putExtra("height", heightStr.substring(0, (heightStr.length() - 2)));
                startActivity(heightIntent);
                break;

            case R.id.rlweight:        //体重
                Intent weightIntent = new Intent(this, HeightAndWeightActivity.class);
                weightIntent.putExtra("type", "weight");
                String weightStr = tvweight.getText().toString().trim();
                // Same stripping for weight: 65kg passes 65.
                weightIntent.putExtra("weight", weightStr.substring(0, (weightStr.length() - 2)));
                startActivity(weightIntent);
                break;

            case R.id.rlprofession:    //职业
                Intent occupationIntent = new Intent(this, ModifyOccupationActivity.class);
                startActivity(occupationIntent);
                break;

            case R.id.rlnation:     //民族
                Intent nation = new Intent(this, PersonalPropertyActivity.class);
                // The nation and hobby rows open the same property screen; the queryType extra is
                // the only difference between them.
                nation.putExtra("queryType", "MINORITY");
                startActivity(nation);
                break;

            case R.id.rlHobby:       //爱好
                Intent hobby = new Intent(this, PersonalPropertyActivity.class);
                hobby.putExtra("queryType", "PERSON_HOBBY");
                startActivity(hobby);
                break;
        }

    }

    private void updateViews(PersonDetailContent content) {
        // Zodiac and constellation change only for non-empty server values, so the
        // birthday-derived text stays as the fallback.
        if (!TextUtils.isEmpty(content.getZodiacDesc())) {
            tvZodiac.setText(content.getZodiacDesc());   //生肖
        }

        if (!TextUtils.isEmpty(content.getConstellationDesc())) {
            tvConstellation.setText(content.getConstellationDesc());   //星座
        }

        tvnation.setText(content.getMinorityDesc());   //民族

        // Joins hobby descriptions with a trailing 、 after each. For reading and running this
        // builds reading、running、, and the last character is cut to give reading、running. An empty
        // list leaves hobbys empty and the label unchanged.
        String hobbys = "";
        for (int i = 0; i < content.getHobbyList().size(); i++) {
            hobbys = hobbys + content.getHobbyList().get(i).getDescription() + "、";
        }
        if (!TextUtils.isEmpty(hobbys)) {
            tvHobby.setText(hobbys.substring(0, (hobbys.length() - 1)));         //爱好
        }

        // The unit suffixes added here are exactly what onClick strips before passing the number
        // on.
        tvHeight.setText(content.getHeight() + "cm");           //身高
        tvweight.setText(content.getWeight() + "kg");            //体重
        tvprofession.setText(content.getOccupationDesc());   //职业
    }


    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_get_user_detail:
                cancelWaitDialog();
                // Parses the whole reply into UserDetailResponse and hands its content straight to
                // updateViews.
                UserDetailResponse userDetailResponse = JSON.parseObject(result, UserDetailResponse.class);
                PersonDetailContent content = userDetailResponse.getContent();
                updateViews(content);
                break;

            case R.id.req_code_update_zodiac:
                cancelWaitDialog();
                ToastUtils.getInstance().showToast(getString(R.string.modify_success));
                break;
        }
    }


    @Override
    public void onFailure(int code, String msg) {
        // A failure of either request only closes the dialog; the labels keep what they already
        // showed.
        cancelWaitDialog();
    }

}
