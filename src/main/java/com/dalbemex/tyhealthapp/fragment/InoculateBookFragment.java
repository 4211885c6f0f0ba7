/*
 * Shows one vaccination list for a child in a ListView. The constructor that takes data packs the
 * vaccine items, their statuses, a title, the child's party id and a position into the fragment
 * arguments; underCreate reads them back into fields and hands all five to InoculateBookAdapter,
 * which draws the rows. findView has to have set mLvInoculate before underCreate attaches the
 * adapter.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalbemex.base.model.baby.VaccineDescribe;
import com.dalbemex.base.model.baby.VaccineStatusEntity;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.InoculateBookAdapter;
import com.dalbemex.tyhealthapp.base.BaseFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 疫苗接种
 *
 */
public class InoculateBookFragment extends BaseFragment {


    private List<VaccineDescribe> vaccineItems;
    private List<VaccineStatusEntity> statusList;
    private String statusTitle;
    private String childPartyId;
    private int position;
    private ListView mLvInoculate;

    public InoculateBookFragment() {
        this.vaccineItems = new ArrayList<>();
    }

    /**
     * Values go into the arguments Bundle rather than into fields; the casts throw
     * ClassCastException unless both lists are Serializable at runtime.
     */
    public InoculateBookFragment(List<VaccineDescribe> vaccineItems, List<VaccineStatusEntity> statusList, String statusTitle, String childPartyId, int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("vaccineItems", (Serializable) vaccineItems);
        bundle.putSerializable("statusList", (Serializable) statusList);
        bundle.putString("statusTitle", statusTitle);
        bundle.putString("childPartyId", childPartyId);
        bundle.putInt("position", position);
        setArguments(bundle);
    }

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_inoculate_book, container, false);

    }

    @Override
    public void findView() {
        mLvInoculate = (ListView) rootView.findViewById(R.id.lvInoculate);

    }

    @Override
    public void setListener() {

    }

    @Override
    public void underCreate() {
        // Keys read here must match those written by the constructor.
        vaccineItems = (List<VaccineDescribe>) getArguments().getSerializable("vaccineItems");
        statusList = (List<VaccineStatusEntity>) getArguments().getSerializable("statusList");
        statusTitle = getArguments().getString("statusTitle");
        childPartyId = getArguments().getString("childPartyId");
        position = getArguments().getInt("position");
        // The adapter gets the same position value passed in through the constructor.
        mLvInoculate.setAdapter(new InoculateBookAdapter(getActivity(), vaccineItems, statusList, statusTitle, childPartyId, this.position));
    }
}
