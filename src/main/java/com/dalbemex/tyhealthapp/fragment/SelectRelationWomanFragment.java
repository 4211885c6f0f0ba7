/*
 * Shows female relatives as RelationButtons over a background image and reacts to a tap. Ids,
 * labels and positions come from parallel arrays picked by the logged-in user's sex. Instance
 * stores the preselected relation id and mobile, and underCreate builds the buttons and checks the
 * matching one. onClick sends the pick back to a calling activity, opens AddTvBoxDialog, or starts
 * a server query. onSuccess reads that query's reply and either shows a toast or opens
 * AddRelationshipWomanActivity with the id and name onClick saved.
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
import com.dalbemex.tyhealthapp.activity.AddRelationshipWomanActivity;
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
 * 描述：选择亲友（女性）
 */
public class SelectRelationWomanFragment extends BaseFragment implements View.OnClickListener,ResponseListener {
    /**
     * Male-user ids: 34 entries, matched by index to maleAndFemaleSalArr and otherXArr/otherYArr.
     * This list holds no "-1", so every button in it leads somewhere. Unlike the other arrays it
     * is static, so all instances share it.
     */
    public static String[] maleAndFemaleSalIdArr = new String[]{"1004", "1028", "1022", "1066", "1030", "1070", "1024", "1068", "1006", "1010",
            "1061", "1011", "1063", "1026", "1034", "1008",  "1014","1016","1018","1020","2004","2008",
            "2006","2061","2010","2063","2012","3006","3061","3008","3062","3009","3012","3014" };
    /**
     * Labels for the ids above. Index 15 is the wife label with id "1008", and the last label
     * contains a line break.
     */
    public String[] maleAndFemaleSalArr = new String[]{"祖母", "姑姑", "伯母", "婶婶", "姑表姐", "姑表妹", "堂姐", "堂妹", "母亲", "嫂子", "弟媳", "姐姐",
            "妹妹", "侄女", "外甥女", "妻子",  "儿媳", "女儿", "孙女", "外孙女", "外祖母",
            "姨姨", "舅母", "姨表妹", "姨表姐", "舅表妹", "舅表姐", "岳母", "内弟媳", "内嫂", "内妹", "内姐", "内侄女", "内外\n甥女"};

    /**
     * Both sex branches read these offsets, so the two layouts put buttons in the same spots. The
     * arrays must be at least as long as the id lists (34).
     */
    public int[] otherXArr = { 368, 330, 227, 209, 340, 207, 102, 68, 294, 98, 156, 230, 322, 6, 214, 418, 337, 497, 317, 503, 668,
            781, 837, 875, 937, 970, 963, 690, 844, 851, 805, 694, 995, 752, };
    public int[] otherYArr = {313, 149, 223, 355, 4, 50, 161, 347, 460, 450, 530, 587, 616, 590, 754, 615, 777, 758, 933, 920, 310,
            187, 326, 86, 167, 274, 385, 618, 554, 670, 736, 787, 610, 916, };

    /**
     * Female-user ids. Index 15 is "-1", the self entry that onClick ignores, where the male-user
     * list has "1008".
     */
    public String[] femaleAndfemaleSalIdArr = new String[]{"1004", "1028", "1022", "1066", "1030", "1070", "1024", "1068", "1006", "1010",
            "1061", "1011", "1063", "1026", "1034", "-1",  "1014","1016","1018","1020","2004","2008",
            "2006","2061","2010","2063","2012","4006","4062","4008","4063","4009","4012","4014" };
    /**
     * One label per id at the same index. Index 15 is the self label that pairs with "-1".
     */
    public String[] femaleAndfemaleSalArr = new String[]{"祖母", "姑姑", "伯母", "婶婶", "姑表姐", "姑表妹", "堂姐", "堂妹", "母亲", "嫂子", "弟媳", "姐姐",
            "妹妹", "侄女", "外甥女", "自己",  "儿媳", "女儿", "孙女", "外孙女", "外祖母",
            "姨母", "舅母", "姨表妹", "姨表姐", "舅表妹", "舅表姐","婆婆", "弟媳", "嫂子", "妹妹", "姐姐", "侄女", "外甥女" };

    private RelativeLayout rlRelation;
    private RelativeLayout rlContainer;
    private ImageView ivBackground;

    private String selectRelationId;
    private List<RelationButton> buttons;
    private String mRelationName;//选择的名字
    private String mobile;//注册的电话号码

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_select_woman_relation, container,false);
    }

    @Override
    public void findView() {
        rlContainer = (RelativeLayout) rootView.findViewById(R.id.rlContainer);
        rlRelation = (RelativeLayout) rootView.findViewById(R.id.rlRelation);
        ivBackground = (ImageView) rootView.findViewById(R.id.ivBackground);
        // The largest offsets here, x 995 and y 933, plus the button size of 80 stay inside these
        // 1077 by 1022 values: 1075 and 1013.
        Resolution.getInstance().setViewParms(rlContainer, 1077, 1022);
        Resolution.getInstance().setViewParms(ivBackground, 1077, 1022);
    }

    @Override
    public void setListener() {

    }
    /**
     * A null selectRelationId turns into "", which no button id equals, so nothing is preselected.
     * mobile is stored unchanged and later decides onClick's route.
     */
    public static SelectRelationWomanFragment Instance(String selectRelationId,String mobile){
        selectRelationId = selectRelationId == null ? "" : selectRelationId;
        SelectRelationWomanFragment selectRelationWomanFragment = new SelectRelationWomanFragment();
        selectRelationWomanFragment.selectRelationId = selectRelationId;
        selectRelationWomanFragment.mobile = mobile;
        return selectRelationWomanFragment;
    }

    @Override
    public void underCreate() {
        // Both the list and rlRelation are reset, so another call rebuilds the buttons instead of
        // stacking them.
        buttons = new ArrayList<RelationButton>();
        rlRelation.removeAllViews();
        // Any sex other than MAN's takes the female-user lists. Both branches share
        // otherXArr/otherYArr, so only the ids, labels and background change.
        if (CWGlobal.instance().getUser().getSex().equals(SexType.MAN.getSex())) {
            ivBackground.setImageResource(R.mipmap.new_male_female);
            for (int i = 0; i < maleAndFemaleSalIdArr.length; i++) {
                RelationButton relationButton = new RelationButton(getContext());
                relationButton.setRelativeManId(maleAndFemaleSalIdArr[i]);
                relationButton.setText(maleAndFemaleSalArr[i]);
                // addView gives the button default RelativeLayout params before Resolution sizes
                // it and sets its margins.
                rlRelation.addView(relationButton);

                Resolution.getInstance().setViewParms(relationButton, 80, 80);
                Resolution.setViewMargin(relationButton, otherXArr[i], otherYArr[i], 0, 0);
                relationButton.setOnClickListener(this);
                buttons.add(relationButton);
            }
        } else {
            //若登录用户为女性
            ivBackground.setImageResource(R.mipmap.new_female_female);
            for (int i = 0; i < femaleAndfemaleSalIdArr.length; i++) {
                RelationButton relationButton = new RelationButton(getContext());
                relationButton.setRelativeManId(femaleAndfemaleSalIdArr[i]);
                relationButton.setText(femaleAndfemaleSalArr[i]);
                rlRelation.addView(relationButton);

                Resolution.getInstance().setViewParms(relationButton, 80, 80);
                Resolution.setViewMargin(relationButton, otherXArr[i], otherYArr[i], 0, 0);
                relationButton.setOnClickListener(this);
                buttons.add(relationButton);
            }
        }
        // This is the only place the checked state is set; later taps leave it as it is.
        setSelectButton();
    }

    @Override
    public void onClick(View view) {
        // Only RelationButtons register this listener in underCreate, so the cast holds.
        RelationButton rbCurrButton = (RelationButton) view;

        // This is replaced before the "-1" test, so tapping the self entry changes the id but does
        // nothing else.
        selectRelationId = rbCurrButton.getRelativeManId();

        if (!selectRelationId.equals("-1")) {
            // A non-empty mobile up to 10 characters goes to AddTvBoxDialog. Null, empty or longer
            // values, such as an 11-digit number, go through the special-relative query.
            // mRelationName is filled only on that path.
            // A screen that asked for a relation (no number to add) gets the one picked back.
            if (TextUtils.isEmpty(mobile) && getActivity().getCallingActivity() != null) {
                // These are the same extras as the man fragment's result, except that relation_sex
                // is fixed to WOMAN.
                getActivity().setResult(android.app.Activity.RESULT_OK, new Intent().putExtra("relation_id", selectRelationId)
                        .putExtra("relation_name", rbCurrButton.getRelationName()).putExtra("relation_sex", SexType.WOMAN.getSex()));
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

    private void setSelectButton() {

        for (RelationButton btn : buttons) {
            if (btn.getRelativeManId().equals(selectRelationId)) {
                btn.setChecked(true);
            } else {
                btn.setChecked(false);
            }
        }
    }

    /**
     * 查询特殊关系
     */
    private void searchSpecialRelative() {
        // The dialog stays until onSuccess or onFailure cancels it.
        showWaitDialog();
        // This fragment fills both of the last two arguments. The reply comes back under the
        // request id that onSuccess checks.
        HttpRequest.hasSpecialRelative(selectRelationId, R.id.req_code_query_has_special_relative, this, this);
    }

    /**
     * 查询特殊关系后，跳转到添加亲人界面
     */
    private void goAddFriends() {
        // mobile here is null, empty or over 10 characters, the only values that reach the query
        // path.
        Intent it = new Intent(getActivity(), AddRelationshipWomanActivity.class);
        it.putExtra("relation_id", selectRelationId);
        it.putExtra("relation_name", mRelationName);
        it.putExtra("relation_sex", SexType.WOMAN.getSex());
        it.putExtra("relation_mobile", mobile);
        startActivity(it);
    }

    @Override
    public void onSuccess(int id, String response) {
        // Only the special-relative request id is handled; other ids are ignored.
        switch (id) {
            case R.id.req_code_query_has_special_relative:
                cancelWaitDialog();
                SpecialRelativeResponse specialRelativeResponse = JSON.parseObject(response, SpecialRelativeResponse.class);
                // Example: after tapping 岳母, a reply saying she exists shows "您已经添加过岳母，无法继续添加";
                // otherwise the add screen opens.
                if (specialRelativeResponse.getContent().isHasSpecialRelative()) {
                    ToastUtils.getInstance().showToast(String.format("您已经添加过%s，无法继续添加", mRelationName));
                } else {
                    goAddFriends();
                }
                break;
        }
    }

    @Override
    public void onFailure(int id, String error) {
        // Only the wait dialog closes. No message appears, and mRelationName stays set until the
        // next tap.
        cancelWaitDialog();
    }
}
