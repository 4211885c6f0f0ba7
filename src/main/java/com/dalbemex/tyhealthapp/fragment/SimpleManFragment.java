/*
 * Shows a grid of male relatives for building the user's family circle. Pressing a relation button
 * stores a relation id and name, then asks the server through hasSpecialRelative whether the user
 * already has that relative. On a negative reply it opens AddRelationshipManActivity with the id,
 * the name, the male sex and the mobile given by the host. The "more" button opens
 * NewSelectRelationActivity without any server check. The middle button's text and meaning depend
 * on the logged-in user's sex, which is read from CWGlobal both when the view is set up and on
 * each click.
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
import com.dalbemex.tyhealthapp.activity.AddRelationshipManActivity;
import com.dalbemex.tyhealthapp.activity.NewSelectRelationActivity;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.ToastUtils;

/**
 * 男性的简单亲友圈的fragment
 */
public class SimpleManFragment extends BaseFragment implements View.OnClickListener,ResponseListener {
    private Button btnGrandFather;
    private Button btnFather;
    private Button btnElderBroter;
    private Button btnMyself;
    private Button btnYoungerBroter;
    private Button btnSon;
    private Button btnGrandSon;
    private Button btnMore;
    private Button btnVirLine;
    /**
     * mId and mName hold the relation picked by the last click. onSuccess reads them, so they must
     * not change between the request and its reply.
     */
    private String mId;
    private String mName;
    /**
     * Set by the host through setMobile and forwarded as "relation_mobile". It is null if
     * setMobile was never called.
     */
    private String mobile;

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_simple_man,container,false);
    }

    @Override
    public void findView() {
        btnGrandFather = (Button) rootView.findViewById(R.id.btnGrandFather);
        btnFather = (Button) rootView.findViewById(R.id.btnFather);
        btnElderBroter = (Button) rootView.findViewById(R.id.btnElderBroter);
        btnMyself = (Button) rootView.findViewById(R.id.btnMyself);
        btnYoungerBroter = (Button) rootView.findViewById(R.id.btnYoungerBroter);
        btnSon = (Button) rootView.findViewById(R.id.btnSon);
        btnGrandSon = (Button) rootView.findViewById(R.id.btnGrandSon);
        btnMore = (Button) rootView.findViewById(R.id.btnMore);
        btnVirLine = (Button) rootView.findViewById(R.id.btnVirLine);
    }

    @Override
    public void setListener() {
        btnGrandFather.setOnClickListener(this);
        btnFather.setOnClickListener(this);
        btnElderBroter.setOnClickListener(this);
        btnMyself.setOnClickListener(this);
        btnYoungerBroter.setOnClickListener(this);
        btnSon.setOnClickListener(this);
        btnGrandSon.setOnClickListener(this);
        // btnVirLine gets no listener; underCreate only shows or hides it.
        btnMore.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        // A male user sees the middle button as "自己" (self) with btnVirLine visible. Any other
        // user sees "丈夫" (husband), and btnVirLine is hidden but still keeps its space in the
        // layout.
        if (CWGlobal.instance().getUser().getSex().equals(SexType.MAN.getSex())) {
            btnMyself.setText("自己");
            btnVirLine.setVisibility(View.VISIBLE);
        }else {
            btnMyself.setText("丈夫");
            btnVirLine.setVisibility(View.INVISIBLE);
        }
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnGrandFather:
                mId = "1003";
                mName = "祖父";
                searchSpecialRelative();
                break;
            case R.id.btnFather:
                mId = "1005";
                mName = "父亲";
                searchSpecialRelative();
                break;
            case R.id.btnMyself:
                // Matches underCreate: for a male user the self button does nothing, and otherwise
                // it looks up a husband.
                if (!CWGlobal.instance().getUser().getSex().equals(SexType.MAN.getSex())) {
                    mId = "1007";
                    mName = "丈夫";
                    searchSpecialRelative();
                }
                break;
            case R.id.btnElderBroter:
                mId = "1009";
                mName = "哥哥";
                searchSpecialRelative();
                break;
            case R.id.btnYoungerBroter:
                mId = "1060";
                mName = "弟弟";
                searchSpecialRelative();
                break;
            case R.id.btnSon:
                mId = "1013";
                mName = "儿子";
                searchSpecialRelative();
                break;
            case R.id.btnGrandSon:
                mId = "1017";
                mName = "孙子";
                searchSpecialRelative();
                break;
            case R.id.btnMore:
                Intent intent = new Intent(getActivity(), NewSelectRelationActivity.class);
                // The picker is told the male sex, whatever the user's own sex is.
                intent.putExtra("sex", SexType.MAN.getSex());
                startActivity(intent);
                break;
        }
    }

    /**
     * The male sex is always sent, even when the user is a woman adding her husband.
     */
    private void goAddFriends(String id,String name) {
        Intent intent = new Intent(getActivity(), AddRelationshipManActivity.class);
        intent.putExtra("relation_id", id);
        intent.putExtra("relation_name", name);
        intent.putExtra("relation_sex", SexType.MAN.getSex());
        intent.putExtra("relation_mobile", mobile);
        startActivity(intent);
    }

    /**
     * Shows a wait dialog, which onSuccess or onFailure closes, then asks whether the user already
     * has relative mId.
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
                // An existing relative of that kind blocks a second one. For example, after the
                // grandfather button a toast reports "祖父" as already added, and no screen opens.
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
        // Only the dialog is closed. No message is shown, and the picked relation stays in mId and
        // mName until the next click.
        cancelWaitDialog();
    }
}
