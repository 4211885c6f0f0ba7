/*
 * Shows a paged list of family-show posts, either for one circle or for one user, and opens the
 * matching screen when a post is tapped. Pull gestures call onRefresh and onLoadMore, which send
 * the list request with request code 1. onSuccess or onFailure then hands the page to the adapter
 * and calls loadComplete, which stops the animation and allows the next load-more. A tap on a
 * vaccine post first fetches the child list, and that response picks the baby screen to open. The
 * fields isRefresh, pageIndex and canLoadMore are shared by these callbacks and carry the paging
 * state between them.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.New.FamilyShow;
import com.dalbemex.base.model.New.FamilyShowVO;
import com.dalbemex.base.model.baby.BabyInfo;
import com.dalbemex.base.response.FamilyShowResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.AddBabyActivity;
import com.dalbemex.tyhealthapp.activity.BabyVaccineActivity;
import com.dalbemex.tyhealthapp.activity.FamilyShowDetailActivity;
import com.dalbemex.tyhealthapp.activity.WebActivity;
import com.dalbemex.tyhealthapp.activity.healthfood.FoodBookDetailActivity;
import com.dalbemex.tyhealthapp.adapter.FamilyShowAdapter;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.view.NoDataView;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;

import java.util.List;

public class SquareBbsFragment extends BaseFragment implements PullToRefreshLayout.OnPullListener, ResponseListener, AdapterView.OnItemClickListener {
    PullToRefreshLayout refreshView;
    FamilyShowAdapter adapter;

    NoDataView noDataView;

    ListView lvBbs;

    /**
     * pageIndex is 0 until the first refresh sets it to 1. Each request asks for pageSize (5)
     * posts.
     */
    int pageIndex, pageSize = 5;

    int queryType;//0-根据圈子id查询 1-根据用户id查询

    String partyId;

    /**
     * isRefresh tells the callbacks whether the last request was a first-page reload or an
     * appended page. canLoadMore stays false until a response arrives, which blocks overlapping
     * load-more requests.
     */
    boolean isRefresh, canLoadMore;


    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_square_bbs, container, false);
    }

    @Override
    public void findView() {
        refreshView = rootView.findViewById(R.id.refreshView);
        lvBbs = (ListView) refreshView.getPullableView();
        noDataView = rootView.findViewById(R.id.noDataView);
    }

    @Override
    public void setListener() {
        adapter = new FamilyShowAdapter(getContext());
        lvBbs.setAdapter(adapter);

        refreshView.setOnPullListener(this);
        lvBbs.setOnItemClickListener(this);
    }

    /**
     * The values are set on the fields and also stored in the arguments Bundle. The arguments are
     * kept when Android re-creates the fragment, so underCreate reads them back from there.
     */
    public static SquareBbsFragment Instance(int queryType, String partyId) {
        SquareBbsFragment fragment = new SquareBbsFragment();
        fragment.queryType = queryType;
        fragment.partyId = partyId;
        Bundle args = new Bundle();
        args.putInt("queryType", queryType);
        args.putString("partyId", partyId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void underCreate() {
        if (getArguments() != null) {
            queryType = getArguments().getInt("queryType");
            partyId = getArguments().getString("partyId");
        }
        // Starts the first load through the pull view, the same entry point used by refresh().
        refreshView.autoRefresh();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = true;
        // A refresh always restarts at page 1. Any queryType other than 0 or 1 sends no request.
        pageIndex = 1;

        switch (queryType){
            case 0:
                HttpRequest.getFamilyShowsByPartyId(partyId, "", pageIndex, pageSize, 1, this, this);
                break;
            case 1:
                HttpRequest.listbyuserid(partyId, pageIndex, pageSize, 1, this, this);
                break;
        }

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Only one load-more may be in flight. For example, pageIndex goes from 1 to 2 here, and
        // canLoadMore stays false until loadComplete runs.
        if (canLoadMore) {
            canLoadMore = false;
            isRefresh = false;
            pageIndex++;
            switch (queryType){
                case 0:
                    HttpRequest.getFamilyShowsByPartyId(partyId, "", pageIndex, pageSize, 1, this, this);
                    break;
                case 1:
                    HttpRequest.listbyuserid(partyId, pageIndex, pageSize, 1, this, this);
                    break;
            }
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        // Code 1 is the request code both list queries pass; the child list decides which baby
        // screen a vaccine post opens.
        switch (code) {
            case 1:
                FamilyShowResponse response = JSON.parseObject(result, FamilyShowResponse.class);
                List<FamilyShowVO> familyShowVOs = response.getContent().getDataList();
                // isRefresh tells the adapter whether this list is a fresh first page or a page to
                // add after the current rows.
                adapter.refresh(familyShowVOs, isRefresh);
                loadComplete();
                break;
            case R.id.req_code_get_child_list:
                BabyInfo babyInfo = JSON.parseObject(result, BabyInfo.class);
                if (babyInfo.getContent().size() > 0) {
                    startActivity(new Intent(getContext(), BabyVaccineActivity.class));
                } else {
                    startActivity(new Intent(getContext(), AddBabyActivity.class));
                }
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Rolls back a failed load-more so the same page is asked for again. For example, page 2
        // fails and pageIndex returns to 1, so the next pull asks for 2 again. A failed refresh
        // leaves pageIndex at 1.
        if (code == 1 && !isRefresh && pageIndex > 1) {
            pageIndex--;
        }
        // Only the list queries started a pull animation to finish.
        if (code == 1) {
            loadComplete();
        }
    }

    /**
     * Re-arms load-more, ends whichever animation is running, and shows the empty view only when
     * the adapter holds no rows after this response.
     */
    private void loadComplete() {
        canLoadMore = true;
        if (isRefresh) {
            refreshView.refreshFinish(PullToRefreshLayout.SUCCEED);

        } else {
            refreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
        if (adapter.getCount() == 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Nothing happens for a user who is not logged in.
        if (MyUtils.getInstance().checkIsLogin(getContext(), true)) {
            FamilyShow familyShow = adapter.getItem(position).getFamilyShow();
            // The post's module id picks the target. An ad opens its bizId as a web URL, FSMD_0002
            // opens a food-book entry by bizId, and FSMD_0001 goes through the child-list request.
            // Ads and food-book entries with an empty bizId do nothing.
            if (familyShow.getModuleId().equals("FSMD_AD")) {
                if (!TextUtils.isEmpty(familyShow.getBizId())) {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("title", familyShow.getTitle());
                    intent.putExtra("url", familyShow.getBizId());
                    startActivityForResult(intent, 100);
                }
            } else if (familyShow.getModuleId().equals("FSMD_0001")) {
                HttpRequest.getChildList(R.id.req_code_get_child_list, this, this);
            } else if (familyShow.getModuleId().equals("FSMD_0002")) {
                if (!TextUtils.isEmpty(familyShow.getBizId())) {
                    Intent intent = new Intent(getContext(), FoodBookDetailActivity.class);
                    intent.putExtra("wikiId", familyShow.getBizId());
                    startActivityForResult(intent, 100);
                }
            } else {
                Intent intent = new Intent(getActivity(), FamilyShowDetailActivity.class);
                intent.putExtra("data", adapter.getItem(position));
                intent.putExtra("position", position);
                // This detail screen is started through the host activity, so its result with
                // request code 100 goes to the activity's onActivityResult, not this fragment's.
                getActivity().startActivityForResult(intent, 100);
            }
        }
    }


    public void refresh() {
        refreshView.autoRefresh();
    }
}
