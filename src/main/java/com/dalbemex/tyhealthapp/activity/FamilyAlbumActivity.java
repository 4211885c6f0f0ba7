/*
 * Shows a family's photo album as a paged list with pull-to-refresh and load-more. onRefresh and
 * onLoadMore both send familyPicture with the current pageIndex and pageSize. The shared isRefresh
 * flag tells onSuccess and onFailure which kind of load is answering. An empty first page shows a
 * tips area whose text and upload hint depend on whether the family is the user's own. Upload
 * opens FamilyAlbumAddActivity, and EventBus codes posted after comments, deletes or uploads
 * reload page 1.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FamilyAlbumActivity extends BaseActivity implements PullToRefreshLayout.OnPullListener, ResponseListener, View.OnClickListener {

    private String familyId;
    PullToRefreshLayout refresh_view;
    /**
     * True for a page-1 load and false for a load-more; it decides which finish call loadComplete
     * makes and whether the empty tips are checked.
     */
    private boolean isRefresh;
    private AlbumAdapter adapter;
    private int pageIndex, pageSize;
    TextView tvUpload;
    TextView tvTips;
    ImageView ivUploadTips;
    LinearLayout layoutTips;



    boolean isMyFamily;

    @Override
    public int setLayout() {
        return R.layout.activity_family_album;
    }

    @Override
    public void findView() {
        tvUpload = (TextView) findViewById(R.id.tvUpload);
        refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        ivUploadTips = (ImageView) findViewById(R.id.ivUploadTips);
        tvTips = (TextView) findViewById(R.id.tvTips);
        layoutTips = (LinearLayout) findViewById(R.id.layoutTips);

    }

    @Override
    public void setListener() {
        // underCreate's first request sends familyId, so it must be read here before that call.
        familyId = getIntent().getStringExtra("familyId");
        // Only the user's own family gets the upload button and the upload hint in the empty
        // state.
        isMyFamily = getIntent().getBooleanExtra("IsMyFamily",false);

        refresh_view.setOnPullListener(this);
        adapter = new AlbumAdapter(this,false,"all");

        if (isMyFamily)
            tvUpload.setVisibility(View.VISIBLE);
            else
            tvUpload.setVisibility(View.GONE);
        ListView listView = (ListView) refresh_view.getPullableView();
        listView.setAdapter(adapter);


        tvUpload.setOnClickListener(this);
        ivUploadTips.setOnClickListener(this);

    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        int code = msg.getMsgCode();
        switch (code) {
            // Each of these event codes reloads from page 1. Code UpdateFamilyGroup is posted by
            // FamilyAlbumAddActivity after a successful upload.
            case EventBusCode.CommentFamilyPicture:
            case EventBusCode.UpdateAlbum:
            case EventBusCode.DeleteFamilyPicture:
            case EventBusCode.UpdateFamilyGroup:
                onRefresh(refresh_view);
        }
    }


    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setOpenEventBus(true);
        // Pages hold 20 items and start at 1, and onRefresh resets pageIndex to 1 as well.
        pageSize = 20;
        pageIndex = 1;
        setAppTitle(getString(R.string.photo_album));
        showWaitDialog();
        onRefresh(refresh_view);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = true;
        pageIndex = 1;
        HttpRequest.familyPicture(familyId, pageIndex, pageSize, 1, this, this);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = false;
        // pageIndex moves forward before the request, and onFailure steps it back so the same page
        // is asked for again: a failed page 3 leaves pageIndex at 2, and the next pull asks for 3
        // again.
        pageIndex++;
        HttpRequest.familyPicture(familyId, pageIndex, pageSize, 1, this, this);
    }

    private void loadComplete() {
        if (isRefresh)
            refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
        else
            refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onSuccess(int code, String result) {
        cancelWaitDialog();
        FamilyAlbumResponse response = JSON.parseObject(result, FamilyAlbumResponse.class);
        List<Album> albumList = response.getContent().getDataList();
        if (isRefresh) {
            // The empty-state tips are judged only on a page-1 load; an empty later page leaves
            // them as they are.
            if (albumList.size() > 0) {
                layoutTips.setVisibility(View.GONE);
            } else {
                layoutTips.setVisibility(View.VISIBLE);
                if (isMyFamily){
                    ivUploadTips.setVisibility(View.VISIBLE);
                    tvTips.setText(getString(R.string.your_family_album_no_photo_please_add));
                }
                else{
                    ivUploadTips.setVisibility(View.GONE);
                    tvTips.setText(getString(R.string.there_no_photo_in_family));
                }

            }
        }
        adapter.refresh(albumList, isRefresh);
        // Ends whichever pull indicator started this load, on success here and on failure in
        // onFailure.
        loadComplete();
    }

    @Override
    public void onFailure(int code, String msg) {
        cancelWaitDialog();
        if (!isRefresh)
            pageIndex--;
        loadComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvUpload:
            case R.id.ivUploadTips:
                Intent intent = new Intent(this, FamilyAlbumAddActivity.class);
                intent.putExtra("familyId", familyId);
                startActivity(intent);
                break;
        }
    }
}
