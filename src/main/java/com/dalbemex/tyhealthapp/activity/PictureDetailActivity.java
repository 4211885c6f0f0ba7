/*
 * Shows the comments on one family photo, whose id arrives as the familyImageId intent extra, and
 * lets the user post a comment or a reply. Loading goes through HttpRequest.FindPictureComment
 * with a page number that starts at 1 and a page size of 30. onRefresh restarts at page 1 and
 * onLoadMore asks for the next page; both set isRefresh, which onSuccess, onFailure and
 * loadComplete read to tell which kind of load answered. Posting sends the shared comment object
 * as fastjson JSON, and a successful post reloads page 1 and posts an EventBus message.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.New.ContentAdditionDetail;
import com.dalbemex.base.model.New.FamilPictureCommentContent;
import com.dalbemex.base.response.FamilyPictureCommentResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.FamilyPictureCommentAdp;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PictureDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnPullListener, ResponseListener {
    PullToRefreshLayout refresh_view;
    Button btnSubmit;
    ListView slvComment;
    EditText etComment;

    private FamilyPictureCommentAdp commentAdp;
    /**
     * viewIndex is the page last requested; viewSize is fixed at 30 rows per request.
     */
    private int viewIndex,viewSize=30;
    /**
     * Holds the kind of the latest load request and is read when the answer arrives, since the
     * request itself carries no such flag.
     */
    private boolean isRefresh;  //刷新和上拉
    private ScrollView scrollView;
    private String familyImageId;  //图片的id
    /**
     * Both requests report back to this activity, so these two codes are how onSuccess and
     * onFailure tell a page load from a post.
     */
    private static final int REQ_CODE_FIND_PICTURE_COMMENT = 0;
    private static final int REQ_CODE_CREATE_PICTURE_COMMENT = 1;
    private String parentId;
    private ContentAdditionDetail comment;

    @Override
    public int setLayout() {
        return R.layout.activity_picture_detail;
    }

    @Override
    public void findView() {
        refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        slvComment = (ListView) findViewById(R.id.slvComment);
        etComment = (EditText) findViewById(R.id.etComment);

    }

    @Override
    public void setListener() {
        familyImageId = getIntent().getStringExtra("familyImageId");   //传入图片的id
        // A single comment object is reused for every post, so its parentId stays set until an
        // item click or a load-more changes it.
        comment = new ContentAdditionDetail();
        commentAdp = new FamilyPictureCommentAdp(this);
        slvComment.setAdapter(commentAdp);
        refresh_view.setOnPullListener(this);
        scrollView = (ScrollView) refresh_view.getPullableView();
        btnSubmit.setOnClickListener(this);
        slvComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                etComment.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etComment, 0);
                // A click on the user's own comment turns the next post back into a plain comment.
                // A click on anyone else's copies that comment's parentId into the shared comment
                // object and puts the other person's remark name into the hint.
                if (commentAdp.getItem(position).getPersonVO().getPartyId().equals(CWGlobal.instance().getUser().USER_ID)) {
                       comment.setParentId(null);
                    etComment.setHint("评论...");
                } else {
                    comment.setParentId(commentAdp.getItem(position).getComment().getParentId());
                    etComment.setHint(String.format(getString(R.string.reply), commentAdp.getItem(position).getPersonVO().getRemarkName()));
                }
            }
        });
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle("照片评论");
        // Pull-down is off, so in this class page 1 is reloaded only here and after a successful
        // post.
        refresh_view.setPullDownEnable(false);
        onRefresh(refresh_view);
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {  //刷新
            isRefresh=true;
            viewIndex=1;
            HttpRequest.FindPictureComment(viewIndex,viewSize,familyImageId,REQ_CODE_FIND_PICTURE_COMMENT,this,this);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {  //加载更多
            isRefresh=false;
            // Asking for a new page drops any reply target and typed text, so the next post is a
            // plain comment again.
            parentId = "";  //回复
            comment.setParentId(null);
            etComment.setText("");
            etComment.setHint("评论...");
            // Example: after the first load viewIndex is 1, so this asks for page 2; if that
            // fails, onFailure brings it back to 1 and the next pull asks for page 2 again.
            viewIndex++;
            HttpRequest.FindPictureComment(viewIndex,viewSize,familyImageId,REQ_CODE_FIND_PICTURE_COMMENT,this,this);
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.btnSubmit:
               // Empty text is refused before any field of the shared comment is touched.
               if (TextUtils.isEmpty(etComment.getText())) {
                   etComment.requestFocus();
                   ToastUtils.getInstance().showToast("请输入评论");
                   return;
               }
                   comment.setContent(etComment.getText().toString());   //评论内容
                   comment.setBizType(0);
                   comment.setOtherId(familyImageId);  //照片的id
                   HttpRequest.CreatePictureComment(JSON.toJSONString(comment),REQ_CODE_CREATE_PICTURE_COMMENT,this,this);
                   // The keyboard is hidden as soon as the request is sent, without waiting for
                   // the response.
                   MyUtils.getInstance().hintKbTwo(PictureDetailActivity.this);
               break;
       }

    }

    @Override
    public void onSuccess(int requestCode, String result) {
        switch (requestCode){
            case REQ_CODE_FIND_PICTURE_COMMENT:
                FamilyPictureCommentResponse response=JSON.parseObject(result,FamilyPictureCommentResponse.class);
                List<FamilPictureCommentContent.FamilyPictureCommentVO> comments=response.getContent().getDataList();
                // isRefresh is passed unchanged, so the adapter is told which kind of load this
                // page belongs to.
                commentAdp.refresh(comments,isRefresh);
                loadComplete();
                break;
            case REQ_CODE_CREATE_PICTURE_COMMENT:
                ToastUtils.getInstance().showToast("评论成功");
                // The text is cleared only on success; after a failure it stays in the field and
                // can be sent again.
                etComment.setText("");
                etComment.setHint(null);
                // Reloading from page 1 brings in the new comment, and the EventBus message tells
                // other subscribers to CommentFamilyPicture that a comment was added.
                onRefresh(refresh_view);  //刷新界面
                EventBus.getDefault().post(new EventMsg(EventBusCode.CommentFamilyPicture));
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, String msg) {
        switch (requestCode){
            case REQ_CODE_FIND_PICTURE_COMMENT:
                // Only a failed load-more undoes its page increment; a refresh restarts at page 1
                // anyway.
                if (!isRefresh) {
                    viewIndex--;
                }
                loadComplete();
                break;
            case REQ_CODE_CREATE_PICTURE_COMMENT:
                ToastUtils.getInstance().showToast("评论失败");
                break;
        }
    }
    /**
     * Ends the pull-up animation after a load-more and reports SUCCEED whether the load worked or
     * not; after a refresh it does nothing.
     */
    private void loadComplete() {
        if (!isRefresh) {
            refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
    }
}
