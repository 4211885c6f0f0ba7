/*
 * Shows a paged, pull-to-refresh list of family show posts of one type, read from the fragment
 * arguments, and reacts to event bus messages about likes, comments, login state, the search
 * filter and the playing music. Every list request uses task id 1 and is answered in onSuccess or
 * onFailure, and both end in loadComplete. The flags canLoadMore and isRefresh, together with
 * pageIndex, carry state from a request to its reply. Tapping a post picks a screen by its module
 * id or content type, and the adapter's share callback opens one reused share window.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.New.FamilyShow;
import com.dalbemex.base.model.New.FamilyShowVO;
import com.dalbemex.base.model.PlayState;
import com.dalbemex.base.model.baby.BabyInfo;
import com.dalbemex.base.response.FamilyShowResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.AddBabyActivity;
import com.dalbemex.tyhealthapp.activity.BabyVaccineActivity;
import com.dalbemex.tyhealthapp.activity.FamilyShowDetailActivity;
import com.dalbemex.tyhealthapp.activity.MainActivity;
import com.dalbemex.tyhealthapp.activity.WebActivity;
import com.dalbemex.tyhealthapp.activity.healthfood.FoodBookDetailActivity;
import com.dalbemex.tyhealthapp.activity.olduniversity.OlderHallActivity;
import com.dalbemex.tyhealthapp.adapter.FamilyShowAdapter2;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.net.HttpInterfaceRequest;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.MusicPlayView;
import com.dalbemex.tyhealthapp.view.NoDataView;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;
import com.dalbemex.tyhealthapp.view.PullableListView;
import com.dalbemex.tyhealthapp.view.ShareWindow;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FamilyShowFragtwo extends BaseFragment implements PullToRefreshLayout.OnPullListener, AdapterView.OnItemClickListener, ResponseListener, PullableListView.AutoLoadMore, View.OnClickListener, FamilyShowAdapter2.onClickShareListener {
    PullToRefreshLayout refresh_view;
    NoDataView noDataView;
    private MusicPlayView musicPlayView;


    String type;
    private PopupWindow morePopuwindow;
    ShareWindow window;
    /**
     * False from creation until the first reply, and cleared while a next-page request is pending,
     * so pull-up and auto-load cannot send two page requests at once.
     */
    private boolean canLoadMore;
    /**
     * True for a first-page load and false for a next-page load; loadComplete uses it to pick
     * which pull indicator to finish, and it is passed to adapter.refresh with each result.
     */
    private boolean isRefresh;
    private int pageSize;
    /**
     * 1-based page number; onRefresh resets it to 1 and each next-page request raises it by one.
     */
    private int pageIndex;
    /**
     * Search text sent with every list request; it stays empty until a FilterSearch message
     * replaces it.
     */
    private String filter = "";


    private PullableListView listView;
    private FamilyShowAdapter2 adapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.musicPlayView:
                String familyShowId = "";
                // The stored isAged flag picks which static player holds the id of the post whose
                // music is playing.
                if (SharedPreUtil.getInstance().getBoolData("isAged")) {
                    familyShowId = OlderHallActivity.playMusicSevice.getFamilyShowId();
                } else {
                    familyShowId = MainActivity.ps.getFamilyShowId();
                }

                // No detail screen opens when the player has no post id.
                if (!TextUtils.isEmpty(familyShowId)) {
                    Intent mIntent = new Intent(getActivity(), FamilyShowDetailActivity.class);
                    mIntent.putExtra("familyShowId", familyShowId);
                    startActivity(mIntent);
                }
                break;
        }
    }

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.frag_family_showtwo, container, false);
    }

    @Override
    public void findView() {
        noDataView = (NoDataView) rootView.findViewById(R.id.noDataView);
        refresh_view = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
        musicPlayView = (MusicPlayView) rootView.findViewById(R.id.musicPlayView);
    }

    @Override
    public void setListener() {
        adapter = new FamilyShowAdapter2(getContext(), this);
        listView = (PullableListView) refresh_view.getPullableView();
        listView.setAdapter(adapter);
        refresh_view.setOnPullListener(this);
        listView.setAutoLoadMore(this);
        listView.setOnItemClickListener(this);

        musicPlayView.setOnClickListener(this);
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            case EventBusCode.UpdateNoData:
                // Reissues the list request for the current page and filter only when the message
                // object's text equals this fragment's type; messages for another type are
                // ignored.
                if (msg.getObject() != null && type.equals(msg.getObject().toString())) {
                    HttpRequest.getFamilyShows(type, filter, pageIndex, pageSize, 1, this, this);
                }
                break;

            case EventBusCode.LoginStatusChange:
                // A login change reloads the list from page 1 with the current filter.
                onRefresh(refresh_view);
                break;
            case EventBusCode.FilterSearch:
                // The new filter is applied by reloading from page 1.
                filter = msg.getBundle().getString("data");
                onRefresh(refresh_view);

                break;

            case EventBusCode.UpdateLikes:

                Bundle b = msg.getBundle();
                if (b != null) {
                    // Missing keys fall back to position 0 and a count of 1, and the item at that
                    // position is also marked as liked.
                    int position = b.getInt("position", 0);
                    int likes = b.getInt("data", 1);
                    adapter.getItem(position).getFamilyShow().setLikes(likes);
                    adapter.getItem(position).setHasLikes(true);
                    adapter.notifyDataSetChanged();
                }
                break;

            case EventBusCode.UpdateComments:
                b = msg.getBundle();
                if (b != null) {
                    int position = b.getInt("position", 0);
                    // Same defaults as UpdateLikes, position 0 and a count of 1, but only the
                    // comment count changes.
                    int comments = b.getInt("data", 1);
                    adapter.getItem(position).getFamilyShow().setComments(comments);
                    adapter.notifyDataSetChanged();
                }
                break;
            case EventBusCode.MusicPlayUpdate:
                // The music bar is visible only while PlayState reports playing; the list is
                // redrawn in both cases.
                if (PlayState.getInstance().isPlaying()) {
                    musicPlayView.setVisibility(View.VISIBLE);
                    musicPlayView.updateMusic();
                } else {
                    musicPlayView.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOpenEventBus(true);
    }

    @Override
    public void underCreate() {
        // Ten items per page, set before the first request below reads it.
        pageSize = 10;
        // The wait dialog opened here is closed by loadComplete once the first reply or failure
        // arrives.
        showWaitDialog();
        // type stays null when the arguments carry no type string.
        if (getArguments().getString("type") != null) {
            type = getArguments().getString("type") + "";
        }
        onRefresh(refresh_view);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // isRefresh is set before the request goes out so that the reply is handled as a first
        // page.
        isRefresh = true;
        pageIndex = 1;
        HttpRequest.getFamilyShows(type, filter, pageIndex, pageSize, 1, this, this);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        loadNextPage();
    }

    private void loadNextPage() {
        // Example: after page 2 arrives canLoadMore is true, so a pull-up clears it, raises
        // pageIndex to 3 and requests page 3; a second trigger before that reply does nothing.
        if (canLoadMore) {
            canLoadMore = false;
            isRefresh = false;
            pageIndex++;
            HttpRequest.getFamilyShows(type, filter, pageIndex, pageSize, 1, this, this);
        }
    }

    @Override
    public void onAutoLoad() {
        loadNextPage();
    }

    private void loadComplete() {
        // Paging is re-enabled after every list reply or failure, whichever indicator was running.
        canLoadMore = true;
        if (isRefresh)
            refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
        else
            refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);

        // The empty view depends on the adapter's total count after the reply, not on the size of
        // the last page alone.
        if (adapter.getCount() == 0)
            noDataView.setVisibility(View.VISIBLE);
        else
            noDataView.setVisibility(View.GONE);
        cancelWaitDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Nothing opens unless checkIsLogin returns true for this context.
        if (MyUtils.getInstance().checkIsLogin(getContext(), true)) {
            FamilyShow familyShow = adapter.getItem(position).getFamilyShow();
            // Module ids are checked before the content type, so an item with one of these three
            // module ids never reaches the HTML or detail branch.
            if (familyShow.getModuleId().equals("FSMD_AD")) {
                //广告
                if (!TextUtils.isEmpty(familyShow.getBizId())) {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    if (familyShow.getIsAd() == 0)
                        intent.putExtra("title", "详情");
                    else
                        intent.putExtra("title", "详情");
                    // For ads the bizId is the address that WebActivity opens; an ad without a
                    // bizId does nothing.
                    intent.putExtra("url", familyShow.getBizId());
                    startActivity(intent);
                }
            } else if (familyShow.getModuleId().equals("FSMD_0001")) {
                //疫苗提醒
                HttpRequest.getChildList(R.id.req_code_get_child_list, this, this);
            } else if (familyShow.getModuleId().equals("FSMD_0002")) {
                //今日健康食谱
                if (!TextUtils.isEmpty(familyShow.getBizId())) {
                    Intent intent = new Intent(getContext(), FoodBookDetailActivity.class);
                    intent.putExtra("wikiId", familyShow.getBizId());
                    startActivity(intent);
                }
            } else if (familyShow.getContentType().equals("FSCT_HTML")) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("title", familyShow.getTitle());
                // The preview address is built from the API domain and the post id.
                intent.putExtra("url", HttpInterfaceRequest.getApiDomain() + "/pub/familyShow/preview/" + familyShow.getId() + "\\");
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), FamilyShowDetailActivity.class);
                // The whole list item and its position go to the detail screen; the UpdateLikes
                // and UpdateComments handlers index the adapter by a position taken from their
                // message bundle.
                intent.putExtra("data", adapter.getItem(position));
                intent.putExtra("position", position);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onSuccess(int taskId, String content) {
        switch (taskId) {
            case 1:
                // The JSON body is parsed into FamilyShowResponse, and the page's items come from
                // the data list of its content.
                FamilyShowResponse response = JSON.parseObject(content, FamilyShowResponse.class);
                List<FamilyShowVO> list = response.getContent().getDataList();
                adapter.refresh(list, isRefresh);

                // The no-more-data toast appears only when a next-page load returns an empty,
                // non-null list; an empty first page is shown by the empty view in loadComplete
                // instead.
                if (list != null && list.size() <= 0 && !isRefresh) {
                    ToastUtils.getInstance().showToast("已无更多数据");
                }

                loadComplete();
                break;
            case R.id.req_code_get_child_list:
                BabyInfo babyInfo = JSON.parseObject(content, BabyInfo.class);
                // A child list with at least one entry opens the vaccine screen, and an empty one
                // opens the add-baby screen.
                if (babyInfo.getContent().size() > 0)
                    startActivity(new Intent(getContext(), BabyVaccineActivity.class));
                else {
                    startActivity(new Intent(getContext(), AddBabyActivity.class));
                }
                break;
        }
    }

    @Override
    public void onFailure(int taskId, String errorMsg) {
        // A failed post-list request runs loadComplete, which also re-enables paging. A failed
        // next page is requested again by the next load-more.
        if (taskId == 1) {
            // Example: a failed request for page 3 moves pageIndex back to 2, so the next
            // increment gives 3 again; a failed refresh leaves it at 1.
            if (!isRefresh)
                pageIndex--;
            loadComplete();
        }
    }

    @Override
    public void onClickShare(int position) {

        // The share window is built once, anchored to the activity's main view, and later shares
        // only replace its values; the title and the share URL are each passed twice, for both
        // argument pairs.
        if (window == null) {
            window = new ShareWindow(getActivity(), getActivity().findViewById(R.id.main), adapter.getItem(position).getFamilyShow().getTitle(), adapter.getItem(position).getFamilyShow().getTitle(), adapter.getItem(position).getShareUrl(),
                    adapter.getItem(position).getShareUrl(), adapter.getItem(position).getFamilyShow().getId());
        } else {
            window.setSherValue(adapter.getItem(position).getFamilyShow().getTitle(), adapter.getItem(position).getFamilyShow().getTitle(), adapter.getItem(position).getShareUrl(),
                    adapter.getItem(position).getShareUrl(), adapter.getItem(position).getFamilyShow().getId());
        }
        window.show();
    }


}
