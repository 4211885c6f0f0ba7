/*
 * Counterpart of AddManFragment for female relatives: it shows buttons for choosing whom to add
 * and reports the pick to the host PositionerAddUserActivity as an id string. The sex test here is
 * against WOMAN. A female user sees btnMyself as herself with btnVirLine shown; anyone else sees
 * the wife and mother-in-law labels with btnVirLine hidden. The @Bind fields are the ones
 * AddWomanFragment$$ViewBinder assigns and clears.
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

public class AddWomanFragment extends BaseFragment {


    @Bind(R.id.btnGrandMother)
    Button btnGrandMother;
    @Bind(R.id.btnGrandMother_1)
    Button btnGrandMother1;
    @Bind(R.id.btnMother)
    Button btnMother;
    @Bind(R.id.btnMother_1)
    Button btnMother1;
    @Bind(R.id.btnMyself)
    Button btnMyself;
    @Bind(R.id.btnVirLine)
    Button btnVirLine;
    private String mId;
    private String mName;

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_positioner_add_user_woman, container, false);
    }

    @Override
    public void findView() {
    }

    @Override
    public void setListener() {
    }

    @Override
    public void underCreate() {

        // Any sex value other than WOMAN's takes the else branch, so the labels switch to 妻子 and
        // 岳母.
        if (CWGlobal.instance().getUser().getSex().equals(SexType.WOMAN.getSex())) {
            btnMyself.setText("自己");
            btnMother1.setText("婆婆");
            btnVirLine.setVisibility(View.VISIBLE);
        } else {
            btnMyself.setText("妻子");
            btnMother1.setText("岳母");
            btnVirLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * For a female user, btnMyself sends "0" and btnMother_1 sends "4006"; otherwise they send
     * "1008" and "3006". The other three buttons send fixed ids whatever the sex. The cast throws
     * ClassCastException if the host is another activity.
     */
    @OnClick({R.id.btnMyself, R.id.btnGrandMother, R.id.btnGrandMother_1, R.id.btnMother, R.id.btnMother_1})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnMyself:
                if (CWGlobal.instance().getUser().getSex().equals(SexType.WOMAN.getSex())) {
                    mId = "0";
                } else {
                    mId = "1008";
                    mName = "妻子";
                }
                break;
            case R.id.btnGrandMother:
                mId = "1004";
                mName = "祖母";
                break;
            case R.id.btnGrandMother_1:
                mId = "2004";
                mName = "外祖母";
                break;
            case R.id.btnMother:
                mId = "1006";
                mName = "妈妈";
                break;
            case R.id.btnMother_1:
                if (CWGlobal.instance().getUser().getSex().equals(SexType.WOMAN.getSex())) {
                    mId = "4006";
                    mName = "婆婆";
                } else {
                    mId = "3006";
                    mName = "岳母";
                }
                break;
        }
        ((PositionerAddUserActivity) getActivity()).update(mId);
    }
}
