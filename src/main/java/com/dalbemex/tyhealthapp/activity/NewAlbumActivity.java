/*
 * Shows a paged photo album for one party in a family, loaded into a pull-to-refresh list in pages
 * of 20. onRefresh and onLoadMore send the same request with codes 1 and 2, and the shared
 * pageIndex and isRefresh fields tie each reply in onSuccess or onFailure back to the gesture that
 * started it. On the user's own album an edit mode swaps in a selecting adapter, and the selected
 * pictures are deleted in one request. EventBus messages about album changes trigger a reload from
 * page 1.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.New.Album;
import com.dalbemex.base.response.FamilyAlbumResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.NewAlbumAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.MarqueeTextView;
import com.dalbemex.tyhealthapp.view.NoDataView;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;
import com.ta.utdid2.android.utils.NetworkUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewAlbumActivity extends BaseActivity implements PullToRefreshLayout.OnPullListener, ResponseListener, View.OnClickListener {
    private NewAlbumAdapter adapter;
    ListView listView;
    PullToRefreshLayout refresh_view;
    /**
     * pageIndex is the 1-based page last requested; pageSize is set to 20 in underCreate.
     */
    private int pageIndex, pageSize;
    NoDataView noDataView;//没有数据填充布局
    TextView activity_album_delete;
    View view;
    TextView activity_album_titleRight;
    MarqueeTextView activity_album_title;
    RelativeLayout activity_albumRelativeLayout;

    @Override
    public int setLayout() {
        setTheme(R.style.AppThemeBaby);
        return R.layout.activity_album;
    }

    @Override
    public void findView() {
        activity_albumRelativeLayout = (RelativeLayout) findViewById(R.id.activity_albumRelativeLayout);
        activity_album_delete = (TextView) findViewById(R.id.activity_album_delete);
        view = findViewById(R.id.activity_album_line);
        activity_album_titleRight = (TextView) findViewById(R.id.activity_album_titleRight);
        activity_album_title = (MarqueeTextView) findViewById(R.id.activity_album_title);
        activity_album_imgBack = (ImageView) findViewById(R.id.activity_album_imgBack);
        refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        noDataView = (NoDataView) findViewById(R.id.noDataView);
        activity_albumRelativeLayout.setBackgroundColor(getResources().getColor(R.color.c009dd9));

    }

    ImageView activity_album_imgBack;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_album_imgBack:
                finish();
                break;
            case R.id.activity_album_titleRight://修改显示的状态
                // The title-right text doubles as the mode flag: "编辑" means browsing, so a click
                // enters edit mode, and any other text leaves it. Each switch builds a new adapter
                // (true means selectable) and reloads from page 1, which drops earlier selections.
                if ("编辑".equals("" + activity_album_titleRight.getText())) {
                    view.setVisibility(View.VISIBLE);
                    activity_album_delete.setVisibility(View.VISIBLE);
                    adapter = new NewAlbumAdapter(this, true, "all");
                    listView.setAdapter(adapter);
                    onRefresh(refresh_view);
                    activity_album_titleRight.setText("取消");
                } else {
                    view.setVisibility(View.GONE);
                    activity_album_delete.setVisibility(View.GONE);
                    adapter = new NewAlbumAdapter(this, false, "all");
                    listView.setAdapter(adapter);
                    onRefresh(refresh_view);
                    activity_album_titleRight.setText("编辑");
                }

                break;
            case R.id.activity_album_delete://删除图片
                // The selected ids are joined with commas and no trailing comma, so ["a","b","c"]
                // gives "a,b,c"; a null list leaves the string empty.
                List<String> list = adapter.getImageList();
                String FamilyPictureId = "";
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.size() - 1 == i) {
                            FamilyPictureId = FamilyPictureId + list.get(i);
                        } else {
                            FamilyPictureId = FamilyPictureId + list.get(i) + ",";
                        }
                    }
                }
                Log.e("ssssss", FamilyPictureId);
                // Without a network connection, edit mode stays on. Otherwise the UI leaves edit
                // mode before the request is sent, and returns to it if the request fails.
                if (!NetworkUtils.isConnected(this)) {
                    ToastUtils.getInstance().showToast(getString(R.string.tips_err_network));
                } else {
                    view.setVisibility(View.GONE);
                    activity_album_delete.setVisibility(View.GONE);
                    activity_album_titleRight.setText("编辑");
                    HttpRequest.deleteFamilyImagePicturedeletelist(R.id.REQUEST_DELETE_IAMGE, FamilyPictureId, this, this);
                }
                break;
        }

    }

    private boolean isOwnAlbum = false;//记录是否是自己的照片
    private boolean isAlbumEmpty = false;//判断是否是空
    private String familyId, partyId;

    /**
     * Events UpdateAlbum, DeleteFamilyPicture and CommentFamilyPicture reload the list from page 1
     * as a refresh.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            case EventBusCode.UpdateAlbum:
            case EventBusCode.DeleteFamilyPicture:
            case EventBusCode.CommentFamilyPicture:
                onRefresh(refresh_view);
                break;
        }
    }

    @Override
    public void setListener() {
        setOpenEventBus(true);
        activity_album_delete.setOnClickListener(this);
        activity_album_titleRight.setOnClickListener(this);
        activity_album_imgBack.setOnClickListener(this);
        adapter = new NewAlbumAdapter(this, false, "all");
        // The ListView is the pull-to-refresh layout's own content view, so scrolling gestures on
        // it drive onRefresh and onLoadMore.
        listView = (ListView) refresh_view.getPullableView();
        listView.setAdapter(adapter);
        refresh_view.setOnPullListener(this);
        // Posts UpdateAlbum to EventBus subscribers once the list and listeners are wired up.
        EventBus.getDefault().post(new EventMsg(EventBusCode.UpdateAlbum));
    }

    @Override
    public void underCreate() {
        pageSize = 20;
        pageIndex = 1;
        String title = getIntent().getStringExtra("title");
        // An empty title gives the plain album label; otherwise the label reads as that name's
        // album.
        activity_album_title.setText(TextUtils.isEmpty(title) ? "相册" : title + "的相册");
        familyId = getIntent().getStringExtra("FamilyId");
        partyId = getIntent().getStringExtra("PartyId");
        //如果partyId等于自己的id说明是自己的相册，不等于说明是别人的
        if (partyId.trim().equals(CWGlobal.instance().getUser().getUSER_ID().trim())) {
            isOwnAlbum = true;
            activity_album_titleRight.setVisibility(View.VISIBLE);
        } else {
            isOwnAlbum = false;
            activity_album_titleRight.setVisibility(View.GONE);
        }

        showWaitDialog();
        onRefresh(refresh_view);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = true;
        // A refresh always restarts at page 1 and uses request code 1.
        pageIndex = 1;
        showWaitDialog();
        HttpRequest.familyTreePicByPartyId(familyId, pageIndex, pageSize, partyId, 1, this, this);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = false;
        // pageIndex is advanced before the request, and onFailure steps it back for code 2 so the
        // same page is asked for again; a failed page 3 leaves pageIndex at 2.
        pageIndex++;
        HttpRequest.familyTreePicByPartyId(familyId, pageIndex, pageSize, partyId, 2, this, this);
    }

    List<Album> albumList = null;

    /**
     * Ends whichever gesture isRefresh says started the request, then shows the empty view when
     * the adapter holds no items.
     */
    private void loadComplete() {
        if (isRefresh) {
            refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
        // isAlbumEmpty records whether the list ended empty.
        if (adapter.getCount() == 0) {
            isAlbumEmpty = true;
            noDataView.setVisibility(View.VISIBLE);
        } else {
            isAlbumEmpty = false;
            noDataView.setVisibility(View.GONE);
        }
    }

    private boolean isRefresh;

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            // Codes 1 and 2 are handled alike; isRefresh, set by whichever method sent the
            // request, is passed to adapter.refresh along with the page.
            case 1:
                Log.e("SSSNNSSNSN", result);
                cancelWaitDialog();
                FamilyAlbumResponse response = JSON.parseObject(result, FamilyAlbumResponse.class);
                albumList = response.getContent().getDataList();
                adapter.refresh(albumList, isRefresh);
                loadComplete();
                break;
            case 2:
                Log.e("SSSNNSSNSN", result);
                cancelWaitDialog();
                FamilyAlbumResponse albumResponse = JSON.parseObject(result, FamilyAlbumResponse.class);
                albumList = albumResponse.getContent().getDataList();
                adapter.refresh(albumList, isRefresh);
                loadComplete();
                break;
            case R.id.REQUEST_DELETE_IAMGE://照片删除
                // After a delete, edit mode is dropped with a fresh adapter, the list reloads, and
                // EventMsg UpdateAlbum notifies others.
                adapter = new NewAlbumAdapter(this, false, "all");
                listView.setAdapter(adapter);
                onRefresh(refresh_view);
                EventBus.getDefault().post(new EventMsg(EventBusCode.UpdateAlbum));
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Every failure closes the dialog and, through loadComplete, finishes the pending gesture.
        cancelWaitDialog();
        Log.e("MSGerroe", msg);
        if (code == 2) {
            pageIndex--;
        } else if (code == R.id.REQUEST_DELETE_IAMGE) {
            // A failed delete restores the edit-mode controls that onClick hid; the adapter is
            // still the selecting one.
            view.setVisibility(View.VISIBLE);
            activity_album_delete.setVisibility(View.VISIBLE);
            activity_album_titleRight.setText("取消");
        }
        loadComplete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child activity that returns RESULT_OK triggers a reload, whatever the request code.
        if (resultCode == RESULT_OK) {
            onRefresh(refresh_view);
        }
    }
}
