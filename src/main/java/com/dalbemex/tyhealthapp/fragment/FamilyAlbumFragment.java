/*
 * Shows the family's album entries in a grid; tapping a cell opens AlbumActivity for that entry's
 * creator. Loading is a two-step chain: queryFamilyTree yields familyId, which feeds
 * familyTreeAlbumGroupBy, whose reply replaces albumList and refreshes the adapter. The chain
 * starts from underCreate, refreshAlbum, the UpdateAlbum and DeleteFamilyPicture events, and a
 * successful return from the upload screen. familyId and albumList are shared with the click
 * handlers, which read them at tap time.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.New.Album;
import com.dalbemex.base.model.family.FamilyAlbumResponse;
import com.dalbemex.base.response.FamilyTreeResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.AlbumActivity;
import com.dalbemex.tyhealthapp.activity.AlbumAddActivity;
import com.dalbemex.tyhealthapp.adapter.AlbumMainAdapter;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FamilyAlbumFragment extends BaseFragment implements ResponseListener,View.OnClickListener {

    /**
     * Request codes that onSuccess uses to tell the tree reply from the album reply.
     */
    private static final int REQUEST_CODE_FAMILY_TREE = 1;
    private static final int REQUEST_CODE_ALBUM_LIST = 2;

    /**
     * Code for the upload screen. onActivityResult reruns the chain only for this code, and only
     * with RESULT_OK.
     */
    private static final int REQUEST_CODE_ADD = 16;
    /**
     * Each album reply replaces this list rather than adding to it.
     */
    List<Album> albumList;
    AlbumMainAdapter albumAdapter;
    /**
     * Null until the first family tree reply arrives. The upload and album screens receive
     * whatever value it holds at tap time.
     */
    private String familyId;

    GridView gvAlbum;
    LinearLayout layoutUploadTips;
    ImageView ivUploadTips;

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            // Events UpdateAlbum and DeleteFamilyPicture rerun the whole chain, starting from the
            // family tree request.
            case EventBusCode.UpdateAlbum:
            case EventBusCode.DeleteFamilyPicture:
                HttpRequest.queryFamilyTree(REQUEST_CODE_FAMILY_TREE, this, this);
                break;
        }
    }

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_family_album, container, false);
        setOpenEventBus(true);
    }

    @Override
    public void findView() {
        gvAlbum = (GridView) rootView.findViewById(R.id.gvAlbum);
        layoutUploadTips = (LinearLayout) rootView.findViewById(R.id.layoutUploadTips);
        ivUploadTips = (ImageView) rootView.findViewById(R.id.ivUploadTips);

    }

    @Override
    public void setListener() {
        albumList = new ArrayList<>();
        albumAdapter = new AlbumMainAdapter(getActivity());
        gvAlbum.setAdapter(albumAdapter);

        //上传/立即上传
        ivUploadTips.setOnClickListener(this);

        //点击相册-跳转到相册详情
        gvAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), AlbumActivity.class);
                intent.putExtra("FamilyId", familyId);
                // The grid position maps straight into albumList, which holds the same items the
                // adapter was last refreshed with.
                intent.putExtra("PartyId", albumList.get(position).getCreateUserId());
                intent.putExtra("title", albumList.get(position).getCreateUserName());
                startActivity(intent);
            }
        });
    }

    @Override
    public void underCreate() {
        // Stores false under the HAS_NEW_ALNUM key before the first load.
        SharedPreUtil.getInstance().putData("HAS_NEW_ALNUM", false);
        HttpRequest.queryFamilyTree(REQUEST_CODE_FAMILY_TREE, this, this);
    }

    @Override
    public void onSuccess(int requestCode, String result) {
        if(requestCode == REQUEST_CODE_FAMILY_TREE) {//获取家庭列表，成功后，获取相册列表
            FamilyTreeResponse familyTree = JSON.parseObject(result, FamilyTreeResponse.class);
            // The tree id becomes the familyId used by the album request and by every screen
            // launched from here.
            familyId = familyTree.getContent().getFamilyTreeId();
            HttpRequest.familyTreeAlbumGroupBy(familyId, REQUEST_CODE_ALBUM_LIST, this, this);
        } else if(requestCode == REQUEST_CODE_ALBUM_LIST) {//成功获得相册列表
            cancelWaitDialog();
            FamilyAlbumResponse albums = JSON.parseObject(result, FamilyAlbumResponse.class);
            albumList = albums.getContent();
            // An empty reply shows the upload tips instead of leaving a blank grid.
            if(albumList.size() <= 0) {
                layoutUploadTips.setVisibility(View.VISIBLE);
            } else {
                layoutUploadTips.setVisibility(View.GONE);
            }
            albumAdapter.refresh(albumList, true);
        }
    }

    @Override
    public void onFailure(int resultCode, String resultMsg) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivUploadTips://立即传照片
            case R.id.tvUpload:
                Intent intent = new Intent(getActivity(), AlbumAddActivity.class);
                intent.putExtra("familyId", familyId);
                startActivityForResult(intent, REQUEST_CODE_ADD);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // Any result other than RESULT_OK, such as a cancelled upload, leaves the grid as it is.
        if (resultCode != activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_ADD:
                HttpRequest.queryFamilyTree(REQUEST_CODE_FAMILY_TREE, this, this);
                break;
        }
    }


    /**
     * A public entry point that reruns the whole load chain, starting from the family tree
     * request.
     */
    public void refreshAlbum(){
        HttpRequest.queryFamilyTree(REQUEST_CODE_FAMILY_TREE, this, this);
    }

}
