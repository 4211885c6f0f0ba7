/*
 * Shows one family member's album as a paged, pull-to-refresh list loaded from the server, and
 * lets the owner of that album switch to an edit mode and delete checked pictures. onRefresh and
 * onLoadMore request pages of 20 with response codes 1 and 2. onSuccess hands each page to the
 * adapter, and loadComplete closes the pull gesture and shows or hides the no-data view. pageIndex
 * and isRefresh are shared between the request methods and the callbacks. Several paths reload
 * from page 1: toggling edit mode, a successful delete, an album event on the bus, and any
 * activity result of RESULT_OK.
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
import com.dalbemex.tyhealthapp.adapter.AlbumAdapter;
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

public class AlbumActivity extends BaseActivity implements PullToRefreshLayout.OnPullListener, ResponseListener, View.OnClickListener {
    /**
     * Not looked up in findView; setListener takes it from refresh_view's pullable view, so it is
     * null until setListener has run.
     */
    ListView listView;
    PullToRefreshLayout refresh_view;
    NoDataView noDataView;

    RelativeLayout activity_albumRelativeLayout;
    TextView activity_album_delete,activity_album_titleRight;
    MarqueeTextView activity_album_title;
    ImageView activity_album_imgBack;
    View view;
    private AlbumAdapter adapter;
    private String familyId;

    /**
     * Counts pages from 1: onRefresh resets it to 1, onLoadMore increments it before requesting,
     * and onFailure for code 2 steps it back. For example, after page 2 has loaded, a load-more
     * asks for 3; if that fails, pageIndex returns to 2, so the next pull asks for 3 again.
     */
    private int pageIndex;
    /**
     * Tells loadComplete which pull gesture to finish: true for a page-1 reload, false for a
     * load-more.
     */
    private boolean isRefresh;
    private int pageSize;

    private boolean isOwnAlbum =false;
    private String partyId;
    private boolean isAlbumEmpty=false;

    @Override
    public int setLayout() {
        setTheme(R.style.AppThemeBaby);//设置主题
        return R.layout.activity_album;
    }

    @Override
    public void findView() {
        activity_albumRelativeLayout=findViewById(R.id.activity_albumRelativeLayout);
        activity_album_delete=findViewById(R.id.activity_album_delete);
        view=findViewById(R.id.activity_album_line);
        activity_album_titleRight=findViewById(R.id.activity_album_titleRight);
        activity_album_title=findViewById(R.id.activity_album_title);
        activity_album_imgBack=findViewById(R.id.activity_album_imgBack);
        refresh_view=findViewById(R.id.refresh_view);
        noDataView=findViewById(R.id.noDataView);
        activity_albumRelativeLayout.setBackgroundColor(getResources().getColor(R.color.c009dd9));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_album_imgBack:
                finish();
                break;

            case R.id.activity_album_titleRight:
                // The button label holds the mode. While it reads 编辑 (edit), a tap enters edit
                // mode and relabels it 取消 (cancel); any other label leaves edit mode.
                if ("编辑".equals(activity_album_titleRight.getText()+"")){

                    view.setVisibility(View.VISIBLE);
                    activity_album_delete.setVisibility(View.VISIBLE);
                    // The new adapter, built with the edit flag true, replaces the old one and
                    // starts empty, so the list must reload from page 1 to fill it.
                    adapter=new AlbumAdapter(this,true,"all");
                    listView.setAdapter(adapter);
                    onRefresh(refresh_view);
                    activity_album_titleRight.setText("取消");
                }else {

                    view.setVisibility(View.GONE);
                    activity_album_delete.setVisibility(View.GONE);
                    // Leaving edit mode swaps in a non-edit adapter the same way, which also drops
                    // any checked pictures, and then reloads.
                    adapter=new AlbumAdapter(this,false,"all");
                    listView.setAdapter(adapter);
                    onRefresh(refresh_view);
                    activity_album_titleRight.setText("编辑");

                }

                break;

            case R.id.activity_album_delete:
                // Nothing is sent when no picture is checked.
                if (adapter.Checklist().size()==0){
                    return;
                }else {
                   // Builds a comma-separated id string from the checked list's text form: spaces
                   // and brackets are removed, so a form like [12, 34] becomes 12,34.
                   String str = adapter.Checklist().toString().replace(" ", "").replace("[","").replace("]", "");
                    Log.e("ssssss",str);
                    // With no network only a toast appears; edit mode and the current adapter
                    // stay, so the checks remain.
                    if (!NetworkUtils.isConnected(this)) {
                        ToastUtils.getInstance().showToast(getString(R.string.tips_err_network));
                        return;
                    }else {

                        // The edit controls are hidden before the request is sent; onFailure shows
                        // them again if the delete fails.
                        view.setVisibility(View.GONE);
                        activity_album_delete.setVisibility(View.GONE);
                        activity_album_titleRight.setText("编辑");
                        HttpRequest.deleteFamilyImagePicturedeletelist(R.id.REQUEST_DELETE_IAMGE,str,this,this);
                    }
                }
                break;
        }
    }

    /**
     * Codes UpdateAlbum, DeleteFamilyPicture and CommentFamilyPicture reload from page 1 with the
     * refresh response code 1.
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
        adapter = new AlbumAdapter(this,false,"all");
        listView = (ListView) refresh_view.getPullableView();
        listView.setAdapter(adapter);
        refresh_view.setOnPullListener(this);
        // Code UpdateAlbum is the same code AlbumMainActivity answers by clearing its new-album
        // flag and reloading its groups.
        EventBus.getDefault().post(new EventMsg(EventBusCode.UpdateAlbum));
    }

    List<Album> albumList = null;
    @Override
    public void underCreate() {
        pageSize = 20;                                   // 设置每页条数
        pageIndex = 1;                                   // 设置页码
        // 标题
        String title = getIntent().getStringExtra("title");
        // A missing or empty title gives the plain 相册 (album) heading; otherwise the heading reads
        // as that person's album.
        activity_album_title.setText(TextUtils.isEmpty(title) ? "相册" : title +"的相册");
        // 家庭树Id
        familyId = getIntent().getStringExtra("FamilyId");
        // 家庭成员Id
        partyId = getIntent().getStringExtra("PartyId");
        // The edit toggle appears only when the requested member id equals the logged-in user's
        // id, with both trimmed. The delete button is shown only in edit mode, so pictures can be
        // deleted only from one's own album.
        if (partyId.trim().equals(CWGlobal.instance().getUser().getUSER_ID().trim())){
              isOwnAlbum =true;
              activity_album_titleRight.setVisibility(View.VISIBLE);
        }else {
              isOwnAlbum =false;
              activity_album_titleRight.setVisibility(View.GONE);
        }
        // cancelWaitDialog closes this dialog in onSuccess for codes 1 and 2 and in onFailure.
        showWaitDialog();
        onRefresh(refresh_view);
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = true;
        pageIndex = 1;
        // The argument 1 is the response code that onSuccess and onFailure receive for this page-1
        // load; onLoadMore uses 2.
        HttpRequest.familyTreePicByPartyId(familyId,pageIndex, pageSize,partyId,1, this, this);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = false;
        pageIndex++;
        HttpRequest.familyTreePicByPartyId(familyId, pageIndex, pageSize,partyId,2, this, this);

    }
    /**
     * Finishes whichever pull gesture started the request, chosen by isRefresh. Then shows the
     * no-data view when the adapter holds no rows.
     */
    private void loadComplete() {
        if (isRefresh)
            refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
        else
            refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        if (adapter.getCount() == 0)
        {
            isAlbumEmpty=true;
            noDataView.setVisibility(View.VISIBLE);
        }else {
            isAlbumEmpty=false;
            noDataView.setVisibility(View.GONE);
        }
    }
    @Override
    public void onSuccess(int code, String result) {

        switch (code) {
            case 1:
                Log.e("SSSNNSSNSN",result);
                cancelWaitDialog();
                FamilyAlbumResponse albumResponse = JSON.parseObject(result, FamilyAlbumResponse.class);
                albumList = albumResponse.getContent().getDataList();
                // Passes isRefresh as the requesting method set it, which is true for this page-1
                // load.
                adapter.refresh(albumList, isRefresh);
                loadComplete();
                break;
            case 2:
                Log.e("SSSNNSSNSN",result);
                cancelWaitDialog();
                FamilyAlbumResponse loadMoreResponse = JSON.parseObject(result, FamilyAlbumResponse.class);
                albumList = loadMoreResponse.getContent().getDataList();
                loadComplete();
                adapter.refresh(albumList, isRefresh);
                break;

            // After a delete succeeds, a fresh non-edit adapter clears the check state, the list
            // reloads from page 1, and code UpdateAlbum is posted.
            case R.id.REQUEST_DELETE_IAMGE:
                adapter = new AlbumAdapter(this,false,"all");
                listView.setAdapter(adapter);
                onRefresh(refresh_view);
                EventBus.getDefault().post(new EventMsg(EventBusCode.UpdateAlbum));
                break;
        }

    }

    @Override
    public void onFailure(int code, String msg) {
        cancelWaitDialog();
        Log.e("MSGerroe",msg);
        // A failed load-more undoes its page increment. A failed delete brings back the edit
        // controls that onClick hid, with the label set to cancel again.
        if (code == 2) {
            pageIndex--;
        } else if (code == R.id.REQUEST_DELETE_IAMGE) {
            view.setVisibility(View.VISIBLE);
            activity_album_delete.setVisibility(View.VISIBLE);
            activity_album_titleRight.setText("取消");
        }
        // Runs for every failure, so a pending pull gesture is finished even when no data arrived.
        loadComplete();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from a started activity reloads from page 1, whatever the request code.
        if (resultCode == RESULT_OK){
            onRefresh(refresh_view);
        }
    }
}
