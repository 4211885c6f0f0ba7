/*
 * Lets the family-tree owner choose one member as the new tree admin and then send the transfer.
 * underCreate reads the family tree id from the logged-in user and asks for the candidate admins.
 * onSuccess names those candidates from the local friend list before handing them to the grid.
 * Tapping a cell toggles single selection and keeps the chosen party id in mAdminPartyId. The
 * confirm button sends the transfer only when an id is set, and a successful transfer posts update
 * events.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.AlternativeAdmins;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.Friend;
import com.dalbemex.base.response.QueryAlternativeAdminsResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.AddAdministorAdapter;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TransferAdminitorFragment extends BaseFragment implements View.OnClickListener,ResponseListener{
    private GridView gvMember;
    private Button btnConfirm;
    private AddAdministorAdapter mAdapter;
    private String familyTreeId;
    /**
     * mAdminPartyId is empty or null when nothing is selected. The confirm button checks this
     * before sending.
     */
    private String mAdminPartyId;
    /**
     * mOldPosition is the adapter position of the current selection, or -1 when no cell has been
     * selected.
     */
    private int mOldPosition = -1;


    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_add_adminitor,container,false);
    }

    @Override
    public void findView() {
        gvMember = (GridView) rootView.findViewById(R.id.gvMember);
        btnConfirm = (Button) rootView.findViewById(R.id.btnConfirm);
    }

    @Override
    public void setListener() {
        btnConfirm.setOnClickListener(this);
        mAdapter = new AddAdministorAdapter(getActivity());
        gvMember.setAdapter(mAdapter);
        gvMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                AlternativeAdmins admins = (AlternativeAdmins) mAdapter.getItem(i);
                ImageView ivSelect = view.findViewById(R.id.ivSelect);
                //表示当前非选择状态
                if(!admins.isSelected()){
                    if(mOldPosition != -1){
                        AlternativeAdmins old = (AlternativeAdmins) mAdapter.getItem(mOldPosition);
                        View oldView = adapterView.getChildAt(mOldPosition - adapterView.getFirstVisiblePosition());
                        if (oldView != null) {
                            ImageView iv = oldView.findViewById(R.id.ivSelect);
                            iv.setImageResource(R.mipmap.unselected_adminitor_icon);
                        }
                        old.setSelected(false);
                    }
                    //选择新的管理员
                    if(!admins.isIsFatherTreeAdmin()){
                        ivSelect.setImageResource(R.mipmap.selected_adminitor_icon);
                        admins.setSelected(true);
                        mAdminPartyId = admins.getPartyId();
                        mAdapter.notifyDataSetChanged();
                        mOldPosition = i;
                    }else{
                        mAdminPartyId = "";
                        ToastUtils.getInstance().showToast(getString(R.string.please_select_not_admin));
                    }
                }else{
                    ivSelect.setImageResource(R.mipmap.unselected_adminitor_icon);
                    admins.setSelected(false);
                    mAdminPartyId = "";
                    mAdapter.notifyDataSetChanged();

                }
            }
        });
    }

    @Override
    public void underCreate() {
        // familyTreeId is set here and reused by the confirm button, so the transfer depends on
        // this step having run.
        familyTreeId = CWGlobal.instance().getUser().getFamilyTreeId();
        HttpRequest.queryAlternativeAdmins(familyTreeId,R.id.req_code_query_alternative_admins,this,this);
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code){
            case R.id.req_code_query_alternative_admins:
                QueryAlternativeAdminsResponse response = JSON.parseObject(result,QueryAlternativeAdminsResponse.class);
                // The candidate list is changed in place, so it gains family call names before the
                // adapter sees it.
                List<AlternativeAdmins> list = setFamilyCallName(response.getContent());
                mAdapter.refresh(list);
                break;

            case R.id.req_code_change_famil_tree_admin:
                // Events UpdateFamilyInfo and updateAdministor are posted after a successful
                // transfer, one on each side of the toast.
                EventBus.getDefault().post(new EventMsg(EventBusCode.UpdateFamilyInfo));
                ToastUtils.getInstance().showToast(getString(R.string.change_success));
                EventBus.getDefault().post(new EventMsg(EventBusCode.updateAdministor));
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {

    }

    /**
     * Copies a call name from each matching friend by party id. If several friends share a party
     * id, the last match wins. Candidates with no match keep whatever name they already had.
     */
    private List<AlternativeAdmins> setFamilyCallName(List<AlternativeAdmins> content) {
        List<Friend> friends = MyUtils.getInstance().getFriendsFromDb(true, false, false);
        for (int i = 0; i < content.size(); i++) {
            for (int j = 0; j < friends.size(); j++) {
                if(content.get(i).getPartyId().equals(friends.get(j).getPartyId())){
                    content.get(i).setFamilyCallName(friends.get(j).getFamilyCallName());
                }
            }
        }
        return content;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnConfirm:
                if(TextUtils.isEmpty(mAdminPartyId)){
                    ToastUtils.getInstance().showToast(getString(R.string.please_select_need_change_admintor));
                    return;
                }
                // The result comes back to onSuccess under req_code_change_famil_tree_admin.
                HttpRequest.transferFamilTreeAdmin(familyTreeId,mAdminPartyId,R.id.req_code_change_famil_tree_admin,this,this);
                break;
        }
    }
}
