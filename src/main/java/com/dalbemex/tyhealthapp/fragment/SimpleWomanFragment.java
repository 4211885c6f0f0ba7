/*
 * Shows a grid of female relatives for building the user's family circle. Each relation button
 * stores a relation id and name and checks with the server through hasSpecialRelative whether that
 * relative already exists. If it does not, AddRelationshipWomanActivity opens with the id, the
 * name, the female sex and the host-supplied mobile. The "more" button opens
 * NewSelectRelationActivity directly. The middle button reads as self or wife depending on the
 * logged-in user's sex, which is read from CWGlobal when the view is set up and again on each
 * click.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.response.SpecialRelativeResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.AddRelationshipWomanActivity;
import com.dalbemex.tyhealthapp.activity.NewSelectRelationActivity;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.ToastUtils;

/**
 * 女性的简单亲友圈的fragment
 */
public class SimpleWomanFragment extends BaseFragment implements View.OnClickListener, ResponseListener {

    private Button btnGrandMother;
    private Button btnMother;
    private Button btnElderSister;
    private Button btnYoungerSister;
    private Button btnDaughter;
    private Button btnGrandDaughter;
    private Button btnMore;
    private Button btnMyself;
    private Button btnVirLine;
    /**
     * Relation chosen by the latest click. The server reply is judged against these two fields, so
     * they must hold the same values until onSuccess runs.
     */
    private String mId;
    private String mName;
    /**
     * Passed on as "relation_mobile". It stays null unless the host calls setMobile.
     */
    private String mobile;

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_simple_woman,container,false);
    }

    @Override
    public void findView() {
        btnGrandMother = (Button) rootView.findViewById(R.id.btnGrandMother);
        btnMother = (Button) rootView.findViewById(R.id.btnMother);
        btnElderSister = (Button) rootView.findViewById(R.id.btnElderSister);
        btnMyself = (Button) rootView.findViewById(R.id.btnMyself);
        btnYoungerSister = (Button) rootView.findViewById(R.id.btnYoungerSister);
        btnDaughter = (Button) rootView.findViewById(R.id.btnDaughter);
        btnGrandDaughter = (Button) rootView.findViewById(R.id.btnGrandDaughter);
        btnMore = (Button) rootView.findViewById(R.id.btnMore);
        btnVirLine = (Button) rootView.findViewById(R.id.btnVirLine);
    }

    @Override
    public void setListener() {
        btnGrandMother.setOnClickListener(this);
        btnMother.setOnClickListener(this);
        btnElderSister.setOnClickListener(this);
        btnMyself.setOnClickListener(this);
        btnYoungerSister.setOnClickListener(this);
        btnDaughter.setOnClickListener(this);
        btnGrandDaughter.setOnClickListener(this);
        // Eight buttons get this listener; btnVirLine has none and is only toggled in underCreate.
        btnMore.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        // A female user sees "自己" (self) with btnVirLine shown. Anyone else sees "妻子" (wife) with
        // btnVirLine invisible, which still reserves its space.
        if(CWGlobal.instance().getUser().getSex().equals(SexType.WOMAN.getSex())){
            btnMyself.setText("自己");
            btnVirLine.setVisibility(View.VISIBLE);
        }else{
            btnMyself.setText("妻子");
            btnVirLine.setVisibility(View.INVISIBLE);
        }
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnMyself:
                // The same sex test as underCreate. A female user's self button is inert, and for
                // any other user it looks up a wife.
                if(!CWGlobal.instance().getUser().getSex().equals(SexType.WOMAN.getSex())){
                    mId = "1008";
                    mName = "妻子";
                    searchSpecialRelative();
                }
                break;
            case R.id.btnGrandMother:
                mId = "1004";
                mName = "祖母";
                searchSpecialRelative();
                break;
            case R.id.btnMother:
                mId = "1006";
                mName = "母亲";
                searchSpecialRelative();
                break;
            case R.id.btnMore:
                Intent intent = new Intent(getActivity(), NewSelectRelationActivity.class);
                // Only the female sex goes to the picker; no relation id is set and no request is
                // made.
                intent.putExtra("sex",SexType.WOMAN.getSex());
                startActivity(intent);
                break;
            case R.id.btnElderSister:
                mId = "1011";
                mName = "姐姐";
                searchSpecialRelative();
                break;
            case R.id.btnYoungerSister:
                mId = "1063";
                mName = "妹妹";
                searchSpecialRelative();
                break;
            case R.id.btnDaughter:
                mId = "1016";
                mName = "女儿";
                searchSpecialRelative();
                break;
            case R.id.btnGrandDaughter:
                mId = "1018";
                mName = "孙女";
                searchSpecialRelative();
                break;
        }
    }

    /**
     * The female sex is sent in every case, including when a man adds his wife.
     */
    private void goAddFriends(String id,String name) {
        Intent intent = new Intent(getActivity(), AddRelationshipWomanActivity.class);
        intent.putExtra("relation_id", id);
        intent.putExtra("relation_name", name);
        intent.putExtra("relation_sex", SexType.WOMAN.getSex());
        intent.putExtra("relation_mobile", mobile);
        startActivity(intent);
    }
    /**
     * The wait dialog stays up until onSuccess or onFailure cancels it. The request carries the
     * current mId.
     */
    private void searchSpecialRelative(){
        showWaitDialog();
        HttpRequest.hasSpecialRelative(mId,R.id.req_code_query_has_special_relative,this,this);
    }
    @Override
    public void onSuccess(int id, String result) {
        switch (id){
            case R.id.req_code_query_has_special_relative:
                cancelWaitDialog();
                SpecialRelativeResponse specialRelativeResponse =  JSON.parseObject(result,SpecialRelativeResponse.class);
                // If the relative already exists, a toast names it, for example "母亲" after the
                // mother button, and the add screen is not opened.
                if(specialRelativeResponse.getContent().isHasSpecialRelative()){
                    ToastUtils.getInstance().showToast(String.format("您已经添加过%s，无法继续添加",mName));
                }else{
                    goAddFriends(mId,mName);
                }

                break;
        }
    }

    @Override
    public void onFailure(int id, String exceptionMsg) {
        // Only the dialog is closed on failure. The user sees no message and can click again to
        // retry.
        cancelWaitDialog();
    }
}
