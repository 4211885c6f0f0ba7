/*
 * Lets the user pick one candidate as administrator of their family tree and submit that choice.
 * On creation it queries candidates for the current user's tree id, merges in local family call
 * names, and fills a grid. Taps on the grid update mOldPosition and mAdminPartyId, and confirm
 * sends the chosen party id with the same tree id. Both requests answer through onSuccess, told
 * apart by request code; a successful add posts UpdateFamilyInfo and shows a toast.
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

/**
 * 添加族谱管理员
 */
public class AddAdministorFragment extends BaseFragment implements ResponseListener, View.OnClickListener {

    private AddAdministorAdapter mAdapter;
    /**
     * Grid position of the last candidate marked, or -1 before any. It is not reset when a
     * candidate is unmarked.
     */
    private int mOldPosition = -1;
    /**
     * Party id sent on confirm. It is null at start and empty after an unmark or a refused pick,
     * and both values block the request.
     */
    private String mAdminPartyId;
    private GridView gvMember;
    private Button btnConfirm;
    private String familyTreeId;

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_add_adminitor, container, false);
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AlternativeAdmins admins = (AlternativeAdmins) mAdapter.getItem(position);
                ImageView ivSelect = (ImageView) view.findViewById(R.id.ivSelect);
                if (!admins.isSelected()) {
                    // Unmarks the previous pick, in both its model flag and its on-screen icon,
                    // before a new one is marked.
                    if (mOldPosition != -1) {
                        AlternativeAdmins aPrv = (AlternativeAdmins) mAdapter.getItem(mOldPosition);
                        // GridView children cover only the visible rows, so the adapter position
                        // is offset by the first visible position. For example, old position 12
                        // with first visible 8 is child 4; a row scrolled off screen gives null,
                        // and then only the model flag is changed.
                        View prvView = parent.getChildAt(mOldPosition - parent.getFirstVisiblePosition());
                        if (prvView != null) {
                            ImageView ivSelectPrv = (ImageView) prvView.findViewById(R.id.ivSelect);
                            ivSelectPrv.setImageResource(R.mipmap.unselected_adminitor_icon);
                        }
                        aPrv.setSelected(false);
                    }
                    // A candidate flagged by isIsFatherTreeAdmin cannot be picked. The id is
                    // cleared and a toast explains why, and by this point the previous pick is
                    // already unmarked.
                    if (!admins.isIsFatherTreeAdmin()) {
                        ivSelect.setImageResource(R.mipmap.selected_adminitor_icon);
                        admins.setSelected(true);
                        mAdminPartyId = admins.getPartyId();
                        mAdapter.notifyDataSetChanged();
                        mOldPosition = position;
                    } else {
                        mAdminPartyId = "";
                        ToastUtils.getInstance().showToast(getString(R.string.please_select_not_admin));
                    }


                } else {
                    // Tapping the marked candidate again unmarks it and clears the id, so confirm
                    // refuses until another pick is made.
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
        familyTreeId = CWGlobal.instance().getUser().getFamilyTreeId();
        HttpRequest.queryAlternativeAdmins(familyTreeId, R.id.req_code_query_alternative_admins, this, this);
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_query_alternative_admins:
                QueryAlternativeAdminsResponse response = JSON.parseObject(result, QueryAlternativeAdminsResponse.class);
                List<AlternativeAdmins> list = setFamilyCallName(response.getContent());
                mAdapter.refresh(list);
                break;
            case R.id.req_code_add_famil_tree_admin:
                EventBus.getDefault().post(new EventMsg(EventBusCode.UpdateFamilyInfo));
                ToastUtils.getInstance().showToast(getString(R.string.add_success));
                break;
        }
    }

    /**
     * For each candidate, copies the call name of any local friend with the same party id. With
     * duplicate matches the last one wins, and candidates without a match keep their own value.
     * The cost is candidates times friends.
     */
    private List<AlternativeAdmins> setFamilyCallName(List<AlternativeAdmins> content) {
        List<Friend> friends = MyUtils.getInstance().getFriendsFromDb(true,false,false);
        for(int i = 0; i < content.size(); i++){
            for(int j = 0; j < friends.size(); j++){
                if(content.get(i).getPartyId().equals(friends.get(j).getPartyId())){
                    content.get(i).setFamilyCallName(friends.get(j).getFamilyCallName());
                }
            }
        }
        return content;
    }

    @Override
    public void onFailure(int code, String msg) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnConfirm:
                // isEmpty covers both the initial null and the empty string left by an unmark or a
                // refused pick.
                if (TextUtils.isEmpty(mAdminPartyId)) {
                    ToastUtils.getInstance().showToast(getString(R.string.please_select_need_add_admintor));

                } else {
                    HttpRequest.addFamilTreeAdmin(familyTreeId, mAdminPartyId, R.id.req_code_add_famil_tree_admin, this, this);
                }
                break;
            default:
                break;
        }
    }
}
