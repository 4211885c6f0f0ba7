/*
 * Shows one body-composition reading from a scale (name, description, image and value) plus a
 * ruler graphic (GradualChangeView) filled from a server reply. newInstance packs the entity and
 * the reading list into arguments, and underCreate unpacks them, fills the views and requests the
 * ruler data. onSuccess then gives the ruler list and the shown value to the graphic. The number
 * in tvValue is the state shared by the two phases, because onSuccess reads it back to place the
 * marker.
 */
package com.dalbemex.tyhealthapp.activity.healthScale.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.scale.BodyBasicsEntity;
import com.dalbemex.base.model.scale.BodyScaleEntity;
import com.dalbemex.base.response.FindBodyBasicsByTypeResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.view.GradualChangeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProteinFragment extends BaseFragment implements ResponseListener{

    private ImageView ivPic;
    private TextView tvName;
    private TextView tvDesc;
    private TextView tvValue;
    private GradualChangeView gcv;

    /**
     * Set in underCreate before the request goes out, so it is ready when onSuccess passes it to
     * the ruler; it becomes true for one entity code only.
     */
    private boolean haveDecimals = false;

    /**
     * The list must be an ArrayList at runtime, or the cast throws ClassCastException;
     * putParcelableArrayList also needs its elements to be Parcelable.
     */
    public static final ProteinFragment newInstance(BodyBasicsEntity entity,
                                                      List<BodyScaleEntity> healthBodyScaleList) {
        ProteinFragment f = new ProteinFragment();
        Bundle bdl = new Bundle();
        bdl.putSerializable("entity", entity);
        bdl.putParcelableArrayList("healthBodyScaleList", (ArrayList<BodyScaleEntity>) healthBodyScaleList);
        f.setArguments(bdl);
        return f;
    }

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_scale_protein, container, false);
    }

    @Override
    public void findView() {
        ivPic = (ImageView) rootView.findViewById(R.id.ivPic);
        tvName = (TextView) rootView.findViewById(R.id.tvName);
        tvDesc = (TextView) rootView.findViewById(R.id.tvDesc);
        tvValue = (TextView) rootView.findViewById(R.id.tvValue);
        gcv = (GradualChangeView) rootView.findViewById(R.id.gcv);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void underCreate() {
        BodyBasicsEntity entity = (BodyBasicsEntity) getArguments().get("entity");
        List<BodyScaleEntity> healthBodyScaleList = (List<BodyScaleEntity>) getArguments().get("healthBodyScaleList");
        // Fallback text that initValues overwrites when a matching reading exists; the views bound
        // in findView must already be set here.
        tvValue.setText("" + entity.getData1());
        initValues(healthBodyScaleList, entity);
        BitmapUtil.displayImage(entity.getImage(), ivPic, 0);
        tvName.setText(entity.getName());
        tvDesc.setText(entity.getOtherData());  //other里其实才是文案

        if (entity.getCode().equals("0000009")) {
            haveDecimals = true;
        }
        HttpRequest.findBodyBasicsByType(entity.getBodyBasicsTypeId(), CWGlobal.instance().getUser().USER_ID,
                this, R.id.req_code_first, this);
    }

    private void initValues(List<BodyScaleEntity> healthBodyScaleList, BodyBasicsEntity entity) {
        // Each reading whose data type equals the entity code overwrites the text, so with several
        // matches the last one wins and with none the data1 text stays. Locale.US keeps a dot as
        // the separator, e.g. 23.46 becomes "23.5".
        for(BodyScaleEntity i : healthBodyScaleList) {
            if (i.getDataType().equals(entity.getCode())) {
                tvValue.setText(String.format(Locale.US, "%.1f", Float.valueOf(i.getData())));
            }
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_first:
                FindBodyBasicsByTypeResponse response = JSON.parseObject(result, FindBodyBasicsByTypeResponse.class);
                gcv.setRulerDataList(response.getContent().getRulerDataList(), haveDecimals);
                // Parses the text set in underCreate, so the marker matches the value on screen,
                // e.g. "23.5" gives 23.5f.
                gcv.setValue(Float.parseFloat(tvValue.getText().toString().trim()));
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {

    }
}
