/*
 * Shows the family photo album as one cell per uploader. It runs in all-family mode, or, when the
 * user_type extra is present, in single-member mode filtered by the PARTY_ID extra. Loading is a
 * two-step chain: queryFamilyTree returns the family tree id, and onSuccess uses that id to
 * request the grouped album list. The chain restarts on create, on the UpdateAlbum and
 * DeleteFamilyPicture events, and after an upload returns RESULT_OK. A tap on a cell opens
 * NewAlbumActivity for that uploader, and the upload button or tip opens AlbumAddActivity with the
 * current familyId.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.New.Album;
import com.dalbemex.base.model.family.FamilyAlbumResponse;
import com.dalbemex.base.response.FamilyTreeResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.AlbumMainAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class AlbumMainActivity extends BaseActivity implements ResponseListener, View.OnClickListener {
    TextView tvUpload;
    GridView gvAlbum;
    LinearLayout layoutUploadTips;
    ImageView ivUploadTips;
    AlbumMainAdapter albumAdapter;
    /**
     * albumList holds the last grouped response. userAlbumList holds only the groups whose creator
     * id equals PARTY_ID and is what the grid shows in single-member mode.
     */
    List<Album> albumList,userAlbumList;
    /**
     * Null until the family tree request succeeds; the upload button passes whatever value it
     * holds at the time of the tap.
     */
    private String familyId;
    /**
     * 家庭树
     */
    private static final int REQUEST_CODE_FAMILY_TREE = 1;
    /**
     * 获取相册
     */
    private static final int REQUEST_CODE_ALBUM_LIST = 2;
    /**
     * 增加新的
     */
    private static final int REQUEST_CODE_ADD = 16;
    private String PARTY_ID;
    /**
     * Set in underCreate by whether a user_type extra exists. It decides which list the grid shows
     * and which list item clicks index.
     */
    private boolean isonlyuser = false;

    @Override
    public int setLayout() {
        return R.layout.activity_album_main;
    }

    @Override
    public void findView() {
        tvUpload = (TextView) findViewById(R.id.tvUpload);
        gvAlbum = (GridView) findViewById(R.id.gvAlbum);
        layoutUploadTips = (LinearLayout) findViewById(R.id.layoutUploadTips);
        ivUploadTips = (ImageView) findViewById(R.id.ivUploadTips);
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {

        switch (msg.getMsgCode()) {

            // Code UpdateAlbum clears the new-album flag before reloading. Code DeleteFamilyPicture
            // reloads and leaves the flag alone.
            case EventBusCode.UpdateAlbum:
                SharedPreUtil.getInstance().putData("HAS_NEW_ALNUM", false);
                HttpRequest.queryFamilyTree(REQUEST_CODE_FAMILY_TREE, this, this);
                break;

            case EventBusCode.DeleteFamilyPicture:
                HttpRequest.queryFamilyTree(REQUEST_CODE_FAMILY_TREE, this, this);
                break;
        }
    }

    @Override
    public void setListener() {
        setOpenEventBus(true);
        albumList = new ArrayList<>();
        userAlbumList = new ArrayList<>();
        albumAdapter = new AlbumMainAdapter(this);
        gvAlbum.setAdapter(albumAdapter);
        tvUpload.setOnClickListener(this);
        ivUploadTips.setOnClickListener(this);
        gvAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(AlbumMainActivity.this, NewAlbumActivity.class);
                // 家庭树Id
                intent.putExtra("FamilyId", familyId);
                // In single-user mode the adapter shows userAlbumList, so the position must index
                // that list rather than albumList.
                if (true ==isonlyuser){
                // 家庭成员Id
                intent.putExtra("PartyId", userAlbumList.get(position).getCreateUserId());
                // 标题
                intent.putExtra("title", userAlbumList.get(position).getCreateUserName());
                }else {
                    // 家庭成员Id
                    intent.putExtra("PartyId", albumList.get(position).getCreateUserId());
                    // 标题
                    intent.putExtra("title", albumList.get(position).getCreateUserName());
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void underCreate() {
            setTheme(R.style.AppThemeBaby);//设置主题
            Intent intent = getIntent();
            String userType = intent.getStringExtra("user_type");
            // Only the presence of user_type matters, not its value.
            if (userType != null){
                isonlyuser = true;
                setAppTitle("相册");
                PARTY_ID = intent.getStringExtra("PARTY_ID")+"".trim();
            }else {
                isonlyuser = false;
                setAppTitle(getString(R.string.family_photo_album));
            }
            // Opening this screen clears the stored new-album flag.
            SharedPreUtil.getInstance().putData("HAS_NEW_ALNUM", false);
            HttpRequest.queryFamilyTree(REQUEST_CODE_FAMILY_TREE, this, this);
    }

    @Override
    public void onSuccess(int code, String result) {
        if (code == REQUEST_CODE_FAMILY_TREE) {
            FamilyTreeResponse familyTreeResponse = JSON.parseObject(result, FamilyTreeResponse.class);
            // The tree id is kept for the album request below and for uploads started from this
            // screen.
            familyId = familyTreeResponse.getContent().getFamilyTreeId();
            // This is the second step of the chain; its reply arrives with code
            // REQUEST_CODE_ALBUM_LIST.
            HttpRequest.familyTreeAlbumGroupBy(familyId, REQUEST_CODE_ALBUM_LIST,this,this);
        } else if (code == REQUEST_CODE_ALBUM_LIST) {
            Log.e("vddshdhhjdh",result);
            cancelWaitDialog();
            FamilyAlbumResponse album = JSON.parseObject(result,FamilyAlbumResponse.class);
            albumList = album.getContent();
            if (true == isonlyuser){
                // 判断是否家庭成员相册
                if (albumList.size() <= 0) {
                    gvAlbum.setVisibility(View.GONE);
                    layoutUploadTips.setVisibility(View.VISIBLE);
                    albumAdapter.notifyDataSetChanged();
                } else {
                    gvAlbum.setVisibility(View.VISIBLE);
                    layoutUploadTips.setVisibility(View.GONE);
                    // 重新加载时先清空，避免重复
                    userAlbumList.clear();
                    for (int i=0;i < albumList.size();i++){
                        // Each matching group is copied field by field into a new Album, so
                        // userAlbumList holds its own objects. For example, groups from creators
                        // A, B and A with PARTY_ID A leave two entries.
                        if (PARTY_ID.equals(albumList.get(i).getCreateUserId())){
                            Album userAlbum =new Album();
                            userAlbum.setCount(albumList.get(i).getCount());
                            userAlbum.setCreateDateTime(albumList.get(i).getCreateDateTime());
                            userAlbum.setCreateUserId(albumList.get(i).getCreateUserId());
                            userAlbum.setCreateUserName(albumList.get(i).getCreateUserName());
                            userAlbum.setFamilyImageId(albumList.get(i).getFamilyImageId());
                            userAlbum.setUrl(albumList.get(i).getUrl());
                            userAlbum.setHasRead(albumList.get(i).getHasRead());
                            userAlbumList.add(userAlbum);
                        }
                    }
                    layoutUploadTips.setVisibility(View.GONE);
                    albumAdapter.refresh(userAlbumList,true);
                }
            }else {
                if (albumList.size() <= 0) {
                    gvAlbum.setVisibility(View.GONE);
                    layoutUploadTips.setVisibility(View.VISIBLE);
                } else {
                    gvAlbum.setVisibility(View.VISIBLE);
                    layoutUploadTips.setVisibility(View.GONE);
                    // Family mode shows every group as returned.
                    albumAdapter.refresh(albumList,true);
                }
            }

        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // A failure at either step only closes the wait dialog; the grid keeps what it showed
        // before.
        cancelWaitDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvUpload:
            case R.id.ivUploadTips:
                Intent intent = new Intent(this, AlbumAddActivity.class);
                intent.putExtra("familyId", familyId);
                // REQUEST_CODE_ADD lets onActivityResult tell this result apart from others.
                startActivityForResult(intent, REQUEST_CODE_ADD);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful upload restarts the chain here. AlbumAddActivity also posts
        // UpdateAlbum on success, which the subscriber above answers with a reload of its own.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ADD:// 增加家庭相册
                    HttpRequest.queryFamilyTree(REQUEST_CODE_FAMILY_TREE, this, this);
                    break;
            }
        }
    }
}
