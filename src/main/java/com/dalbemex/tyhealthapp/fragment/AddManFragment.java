/*
 * Shows male relatives so the user can choose whom to add, and reports each pick to the host
 * PositionerAddUserActivity as an id string. The labels on two shared buttons and the visibility
 * of btnVirLine depend on whether the current user is a man. onClick repeats the same sex test, so
 * each label matches the id it sends. The @Bind fields are the ones AddManFragment$$ViewBinder
 * assigns and clears.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.positioner.PositionerAddUserActivity;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.util.CWGlobal;

public class AddManFragment extends BaseFragment {

    @Bind(R.id.btnFather_1)
    Button btnFather1;
    @Bind(R.id.btnMyself)
    Button btnMyself;
    @Bind(R.id.btnVirLine)
    Button btnVirLine;
    private String mId;
    private String mName;

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_positioner_add_user_man, container, false);
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {
    }

    @Override
    public void underCreate() {
        if (CWGlobal.instance().getUser().getSex().equals(SexType.MAN.getSex())) {
            btnMyself.setText("自己");
            btnFather1.setText("岳父");
            btnVirLine.setVisibility(View.VISIBLE);
        } else {
            btnMyself.setText("丈夫");
            btnFather1.setText("公公");
            btnVirLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each button sends a fixed id. For a male user, btnMyself sends "0" and btnFather_1 sends
     * "3005"; otherwise they send "1007" and "4005". The cast throws ClassCastException if the
     * host is not a PositionerAddUserActivity.
     */
    @OnClick({R.id.btnGrandFather, R.id.btnGrandFather_1, R.id.btnFather,R.id.btnFather_1,R.id.btnMyself})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGrandFather:
                mId = "1003";
                mName = "祖父";
                break;
            case R.id.btnGrandFather_1:
                mId = "2003";
                mName = "外祖父";
                break;
            case R.id.btnFather:
                mId = "1005";
                mName = "父亲";
                break;
            case R.id.btnFather_1:
                if (CWGlobal.instance().getUser().getSex().equals(SexType.MAN.getSex())) {
                    mId = "3005";
                    mName = "岳父";
                } else {
                    mId = "4005";
                    mName = "公公";
                }
                break;
            case R.id.btnMyself:
                if (CWGlobal.instance().getUser().getSex().equals(SexType.MAN.getSex())) {
                    mId = "0";
                } else {
                    mId = "1007";
                    mName = "丈夫";
                }
                break;
        }
        ((PositionerAddUserActivity) getActivity()).update(mId);
    }
}
