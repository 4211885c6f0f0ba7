/*
 * Shows male relatives as tappable RelationButtons over a background image and handles a tap on
 * one. The ids, labels and positions come from parallel arrays, chosen by the logged-in user's
 * sex. underCreate builds the buttons and checks the one matching the selectRelationId given to
 * Instance. onClick then does one of three things: returns the pick to a calling activity, opens
 * AddTvBoxDialog, or asks the server whether that relation already exists. The server reply
 * reaches onSuccess, which either warns with a toast or opens AddRelationshipManActivity using the
 * id and mRelationName that onClick stored.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.response.SpecialRelativeResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.AddRelationshipManActivity;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.AddTvBoxDialog;
import com.dalbemex.tyhealthapp.view.RelationButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：选择亲友（男性）
 */
public class SelectRelationManFragment extends BaseFragment implements View.OnClickListener, ResponseListener{
    private RelativeLayout rlRelation;
    private ImageView ivBackground;
    private RelativeLayout rlContainer;
    private String selectRelationId;
    private String mRelationName;//选择的名字
    private String mobile;//注册的电话号码
    /**
     * X offsets for the 33 male-user buttons, read by the same index as maleAndMaleYArr,
     * maleAndMaleSalIdArr and maleAndMaleSalArr. All four must keep the same length and order, or
     * underCreate reads past an array or puts a label at the wrong spot.
     */
    private int[] maleAndMaleXArr = {368, 330, 227, 209, 340, 207, 103, 68, 294, 98, 156, 230, 322, 6, 214, 418, 337, 497, 317, 503,
            668, 785, 837, 875, 937, 970, 963, 692, 845, 850, 761, 993, 755,};

    private int[] maleAndMaleYArr = {313, 149, 223, 355, 4, 50, 161, 347, 460, 450, 530, 587, 616, 590, 754, 615, 777, 758, 933, 920,
            310, 187, 326, 86, 167, 274, 385, 614, 546, 676, 768, 606, 913,};

    /**
     * Offsets for the 34 female-user buttons, read by the same index as femaleAndMaleSalIdArr. The
     * first 21 pairs equal the male-user ones except x at index 6 (102 against 103). The rest
     * differ because this list has one more entry.
     */
    public int[] otherXArr = {368, 330, 227, 209, 340, 207, 102, 68, 294, 98, 156, 230, 322, 6, 214, 418, 337, 497, 317, 503, 668,
            781, 837, 875, 937, 970, 963, 690, 844, 851, 805, 694, 995, 750,};
    public int[] otherYArr = {313, 149, 223, 355, 4, 50, 161, 347, 460, 450, 530, 587, 616, 590, 754, 615, 777, 758, 933, 920, 310,
            187, 326, 86, 167, 274, 385, 608, 542, 664, 734, 781, 606, 911,};

    /**
     * Male-user ids. Index 15 is "-1", the entry labelled as the user, which onClick ignores. The
     * female-user list has the real id "1007" at that index.
     */
    public String[] maleAndMaleSalIdArr = {"1003", "1027", "1065", "1021", "1029", "1069", "1023", "1067", "1005",
            "1009", "1060", "1012", "1064", "1025", "1033", "-1", "1013","1015","1017","1019","2003","2007","2005","2060","2009","2062","2011",
            "3005","3060","3007","3010","3011","3013" };
    public String[] femaleAndMaleSalIdArr = {"1003", "1027", "1065", "1021", "1029", "1069", "1023", "1067", "1005",
            "1009", "1060", "1012", "1064", "1025", "1033", "1007", "1013","1015","1017","1019","2003","2007","2005","2060","2009","2062","2011",
            "4005","4061","4007","4064","4010","4011","4013" };
    /**
     * One label per id at the same index. At index 15 the female-user list has the husband label
     * where this list has the self label.
     */
    public String[] maleAndMaleSalArr = {"祖父", "姑父", "伯伯", "叔叔", "姑表哥", "姑表弟", "堂兄", "堂弟", "父亲", "哥哥", "弟弟", "姐夫", "妹夫", "侄子", "外甥", "自己", "儿子", "女婿", "孙子", "外孙", "外祖父",
            "姨丈", "舅舅", "姨表弟", "姨表兄", "舅表弟", "舅表兄", "岳父", "内弟", "内兄", "连襟", "内侄", "内外甥"};
    public String[] femaleAndMaleSalArr = {"祖父", "姑父", "伯伯", "叔叔", "姑表哥", "姑表弟", "堂兄", "堂弟", "父亲", "哥哥", "弟弟", "姐夫", "妹夫", "侄子", "外甥", "丈夫", "儿子", "女婿", "孙子", "外孙",
            "外祖父", "姨丈", "舅舅", "姨表弟", "姨表兄", "舅表弟", "舅表兄", "公公", "弟弟", "哥哥", "妹夫", "姐夫", "侄子", "外甥"};
    private List<RelationButton> buttons;

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_select_man_relation, container,false);

    }

    @Override
    public void findView() {
        rlContainer = (RelativeLayout) rootView.findViewById(R.id.rlContainer);
        rlRelation = (RelativeLayout) rootView.findViewById(R.id.rlRelation);
        ivBackground = (ImageView) rootView.findViewById(R.id.ivBackground);
        // The largest button offsets, x 995 and y 933, plus the button size of 80 give 1075 and
        // 1013. Both fall inside these 1077 by 1022 values.
        Resolution.getInstance().setViewParms(rlContainer, 1077, 1022);
        Resolution.getInstance().setViewParms(ivBackground, 1077, 1022);

    }

    @Override
    public void setListener() {

    }

    /**
     * A null selectRelationId becomes "", which equals no button id, so nothing is checked. mobile
     * is stored as given, null included, because onClick routes on it.
     */
    public static SelectRelationManFragment Instance(String selectRelationId,String mobile){
        selectRelationId = selectRelationId == null ? "" : selectRelationId;
        SelectRelationManFragment selectRelationManFragment = new SelectRelationManFragment();
        selectRelationManFragment.selectRelationId = selectRelationId;
        selectRelationManFragment.mobile = mobile;

        return selectRelationManFragment;
    }

    @Override
    public void underCreate() {
        // Recreating the list and clearing rlRelation first keeps a second call from stacking a
        // second set of buttons.
        buttons = new ArrayList<RelationButton>();
        rlRelation.removeAllViews();
        // Any sex value other than MAN's takes the else branch with the 34-entry lists, not only a
        // woman's.
        if (CWGlobal.instance().getUser().getSex().equals(SexType.MAN.getSex())) {
            //男性且性别为男性
            ivBackground.setImageResource(R.mipmap.new_male_male);
            for (int i = 0; i < maleAndMaleSalIdArr.length; i++) {
                RelationButton relationButton = new RelationButton(getContext());
                relationButton.setRelativeManId(maleAndMaleSalIdArr[i]);
                relationButton.setText(maleAndMaleSalArr[i]);
                // addView gives the button default RelativeLayout params before Resolution sizes
                // it and sets its margins.
                rlRelation.addView(relationButton);

                Resolution.getInstance().setViewParms(relationButton, 80, 80);
                // Example: at i = 0 the button with id "1003" gets the offsets 368 and 313.
                Resolution.setViewMargin(relationButton, maleAndMaleXArr[i], maleAndMaleYArr[i], 0, 0);
                relationButton.setOnClickListener(this);
                buttons.add(relationButton);
            }
        } else {
            //男性且性别为女性
            ivBackground.setImageResource(R.mipmap.new_female_male);
            for (int i = 0; i < femaleAndMaleSalIdArr.length; i++) {
                RelationButton relationButton = new RelationButton(getContext());
                relationButton.setRelativeManId(femaleAndMaleSalIdArr[i]);
                relationButton.setText(femaleAndMaleSalArr[i]);
                rlRelation.addView(relationButton);

                Resolution.getInstance().setViewParms(relationButton, 80, 80);
                Resolution.setViewMargin(relationButton, otherXArr[i], otherYArr[i], 0, 0);
                relationButton.setOnClickListener(this);
                buttons.add(relationButton);
            }
        }

        // Runs only here, after all buttons exist. onClick never calls it, so a tap changes
        // selectRelationId but not the checked states.
        setSelectButton();

    }

    @Override
    public void onClick(View view) {

        // Only RelationButtons register this listener in underCreate, so the cast holds.
        RelationButton rbCurrButton = (RelationButton) view;
        // This is stored before the "-1" test, so tapping the self entry still replaces the id but
        // triggers nothing else.
        selectRelationId = rbCurrButton.getRelativeManId();

        if (!selectRelationId.equals("-1")) {
            // A non-empty mobile of at most 10 characters opens AddTvBoxDialog. Null, empty or
            // longer values, such as an 11-digit number, take the query path. mRelationName is set
            // only on the query path.
            // A screen that asked for a relation (no number to add) gets the one picked back.
            if (TextUtils.isEmpty(mobile) && getActivity().getCallingActivity() != null) {
                // The caller receives relation_id, relation_name and a fixed MAN sex, and then the
                // host activity closes.
                getActivity().setResult(android.app.Activity.RESULT_OK, new Intent().putExtra("relation_id", selectRelationId)
                        .putExtra("relation_name", rbCurrButton.getRelationName()).putExtra("relation_sex", SexType.MAN.getSex()));
                getActivity().finish();
            } else if(mobile != null && mobile.length() <= 10 && !TextUtils.isEmpty(mobile)){
                AddTvBoxDialog addTvBoxDialog = new AddTvBoxDialog(getActivity(),selectRelationId,rbCurrButton.getRelationName(),mobile);
                addTvBoxDialog.setCanceledOnTouchOutside(false);
                addTvBoxDialog.show();
            }else{
                mRelationName = rbCurrButton.getRelationName();
                searchSpecialRelative();
            }
        }
    }

    /**
     * 查询特殊关系
     */
    private void searchSpecialRelative() {
        // The wait dialog stays up until onSuccess or onFailure cancels it.
        showWaitDialog();
        // This fragment fills both of the last two arguments. The reply returns under the request
        // id that onSuccess switches on.
        HttpRequest.hasSpecialRelative(selectRelationId, R.id.req_code_query_has_special_relative, this, this);
    }

    private void setSelectButton() {

        for (RelationButton btn : buttons) {
            if (btn.getRelativeManId().equals(selectRelationId)) {
                btn.setChecked(true);
            } else {
                btn.setChecked(false);
            }
        }
    }

    @Override
    public void onSuccess(int id, String response) {
        // Only the special-relative request id is handled; any other id is ignored.
        switch (id) {
            case R.id.req_code_query_has_special_relative:
                cancelWaitDialog();
                SpecialRelativeResponse specialRelativeResponse = JSON.parseObject(response, SpecialRelativeResponse.class);
                // Example: after tapping 岳父, a reply saying he exists shows "您已经添加过岳父，无法继续添加"; a
                // negative reply opens the add screen.
                if (specialRelativeResponse.getContent().isHasSpecialRelative()) {
                    ToastUtils.getInstance().showToast(String.format("您已经添加过%s，无法继续添加", mRelationName));
                } else {
                    goAddFriends();
                }
                break;
        }
    }

    /**
     * 查询特殊关系后，跳转到添加亲人界面
     */
    private void goAddFriends() {
        // mobile here is null, empty or longer than 10 characters, since only those values reach
        // the query path.
        Intent it = new Intent(getActivity(), AddRelationshipManActivity.class);
        it.putExtra("relation_id", selectRelationId);
        it.putExtra("relation_name", mRelationName);
        it.putExtra("relation_sex", SexType.MAN.getSex());
        it.putExtra("relation_mobile", mobile);
        startActivity(it);
    }

    @Override
    public void onFailure(int id, String error) {
        // Only the wait dialog closes. No message is shown, and the user can tap a button again to
        // retry.
        cancelWaitDialog();

    }
}
