/*
 * Shows one family activity with its creator, dates, vote options and voter list, and lets the
 * user cast one vote. Opening the screen fetches the activity detail. That response fills the
 * header, decides from the end date whether the activity is still running, and then requests the
 * vote results. The vote-result response uses the running flag set just before to decide whether
 * the vote button is live, and it refreshes both grids. A successful vote reloads the detail,
 * which repeats the whole chain, and the history icon opens ActiveHistoryActivity for the same
 * family tree.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.CallEvent;
import com.dalbemex.base.model.VoteBean;
import com.dalbemex.base.model.VoteResult;
import com.dalbemex.base.model.VoteResultInfoData;
import com.dalbemex.base.response.FamilyActivityResponse;
import com.dalbemex.base.response.VoteResultResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.VoteDetailPeopleAdapter;
import com.dalbemex.tyhealthapp.adapter.VoteItemAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.HorzontalItemDecoration;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.CircleImageView;

import java.util.ArrayList;

public class ActiveDetailActivity2 extends BaseActivity implements ResponseListener,View.OnClickListener {


    private ImageView imgHistory;
    private ImageView imgBack;
    private CircleImageView userIcon;
    private TextView tvUserName;
    private TextView tvDate;
    private TextView tvContent;
    private TextView tvActiveStatue;
    private TextView tvEndDate;
    private RecyclerView peopleList;
    private VoteDetailPeopleAdapter adapter;
    private RecyclerView voteList;
    private VoteItemAdapter voteItemAdapter;;
    private GridLayoutManager mGrodLayoutManager;
    private boolean isZan;

    /**
     * These two flags are toggled together in onClick, so after any toggle notZanCheck is the
     * negation of zanCheck. They start as true and false.
     */
    private boolean zanCheck=true;
    private boolean notZanCheck=false;
    private String voteItemZan;
   private String voteItemNotZan;

    /**
     * Read from the launching Intent and sent with every detail, result and vote request.
     */
    private String familyActivityId;
    /**
     * Filled only when the detail response arrives, so a history tap made before then passes null
     * to ActiveHistoryActivity.
     */
    private String familyTreeId;
    /**
     * Request code used when starting ActiveHistoryActivity for a result.
     */
    private final int HISORY_CODE=201;
    /**
     * True while the activity's end date has not passed. It is set in the detail response and read
     * by the vote-result response.
     */
    private boolean isgo=false;
    private GridLayoutManager mVoteGrodLayoutManager;

    /**
     * Whether the user may vote now: true only when the activity is running and the server reports
     * no vote by this user. It guards the vote button and the option toggles.
     */
    private  boolean ishavezan =false;
    private TextView voteBtn;
    private TextView tip;

    @Override
    public int setLayout() {
        return R.layout.activity_active_detail2;
    }

    @Override
    public void findView() {
      imgHistory = (ImageView) findViewById(R.id.imgHistory);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        userIcon = (CircleImageView) findViewById(R.id.userIcon);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvContent = (TextView) findViewById(R.id.tvContent);
        tvActiveStatue = (TextView) findViewById(R.id.tvActiveStatue);
        tvEndDate = (TextView) findViewById(R.id.tvEndDate);
        voteBtn = (TextView) findViewById(R.id.voteBtn);
        peopleList = (RecyclerView) findViewById(R.id.peopleList);
        voteList = (RecyclerView) findViewById(R.id.voteList);
        tip = (TextView) findViewById(R.id.tip);
    }

    @Override
    public void setListener() {
      imgBack.setOnClickListener(this);
      imgHistory.setOnClickListener(this);
      voteBtn.setOnClickListener(this);

        // Voter avatars are laid out in 7 columns and vote options in 2. Both lists get the same
        // spacing of 10, scaled by Resolution.
        mGrodLayoutManager = new GridLayoutManager(this, 7, GridLayoutManager.VERTICAL, false);
        mVoteGrodLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        voteList.addItemDecoration(new HorzontalItemDecoration(com.dalbemex.tyhealthapp.util
                .Resolution.getInstance().getRateHeight(10), com.dalbemex.tyhealthapp.util.Resolution.getInstance().getRateHeight(10)));

        peopleList.addItemDecoration(new HorzontalItemDecoration(com.dalbemex.tyhealthapp.util
                .Resolution.getInstance().getRateHeight(10),com.dalbemex.tyhealthapp.util.Resolution.getInstance().getRateHeight(10)));

        peopleList.setLayoutManager(mGrodLayoutManager);
        voteList.setLayoutManager(mVoteGrodLayoutManager);

        // Both adapters start empty and are filled by the refresh calls in the vote-result
        // response.
        ArrayList<VoteResultInfoData> list = new ArrayList<>();
        adapter  = new VoteDetailPeopleAdapter(this,list);

        ArrayList<VoteBean> votes = new ArrayList<>();
        voteItemAdapter = new VoteItemAdapter(votes,this);


        peopleList.setAdapter(adapter);
        voteList.setAdapter(voteItemAdapter);


    }

    @Override
    public void underCreate() {

        setTheme(R.style.AppThemeBaby);
        familyActivityId = getIntent().getStringExtra("familyActivityId");
        // The wait dialog stays up through the detail request and closes only when the vote-result
        // response or a failure arrives.
        showWaitDialog();
        HttpRequest.queryActivityDetail(familyActivityId,1,this,1);
    }


    @Override
    public void onSuccess(int requestCode, String response) {
        switch (requestCode){
            case 1:
                Log.e("lw","活动详情："+response);
                // Parsed with fastjson. A null content skips all the UI updates, but the
                // vote-result request below is still sent.
                FamilyActivityResponse familyActivityResponse = JSON.parseObject(response,FamilyActivityResponse.class);
                CallEvent callEvent = familyActivityResponse.getContent();
                if (callEvent!=null) {
                    BitmapUtil.displayImage(callEvent.getCreaterImgUrl(),userIcon,1);
                    tvUserName.setText(callEvent.getCreaterName());
                    // The creation date is formatted relative to the current time.
                    tvDate.setText(DateUtil.translateDate(callEvent.getCreatedDate(), System.currentTimeMillis()));
                    tvContent.setText(callEvent.getActivityContent());
                    tvEndDate.setText("活动截止时间："+DateUtil.ToYMDHM(callEvent.getEndDate()));
                    familyTreeId = callEvent.getFamilyTreeId();
                    // An end date equal to now still counts as running. For example, an endDate
                    // 1000 ms ahead of now takes the running branch, while 1 ms behind takes the
                    // ended branch, which also makes the button unclickable.
                    if (callEvent.getEndDate()>=System.currentTimeMillis()) {
                        voteItemAdapter.setFinal(false);
                        isgo=true;
                        tvActiveStatue.setText("正在进行中");
                        tvActiveStatue.setBackground(getResources().getDrawable(R.drawable.shape_active_statue_bg));
                        Log.e("jngxing", "正在进行中1");
                        voteBtn.setTextColor(0xffffffff);
                        voteBtn.setBackgroundColor(0xff006dd9);
                        voteBtn.setClickable(true);
                    } else {
                        voteItemAdapter.setFinal(true);
                        isgo=false;
                        Log.e("jngxing", "活动已结束1");
                        tvActiveStatue.setText("活动已结束");
                        tvActiveStatue.setBackground(getResources().getDrawable(R.drawable.shape_active_statue_bg2));
                        voteBtn.setBackgroundColor(0xffd2d2d2);
                        voteBtn.setTextColor(0xff999999);
                        voteBtn.setClickable(false);
                    }

                    //投票列表
                    if(!TextUtils.isEmpty(callEvent.getVoteItem())) {
                        // Full-width commas are turned into ASCII commas before splitting, so
                        // "A，B,C" splits into three items.
                        String[] vote = callEvent.getVoteItem().replace("，", ",").split(",");
                        for (int i = 0; i < vote.length; i++) {
                        }
                    }
                    //获取活动的投票结果
                }
                // Sent only after the detail is applied, so isgo is already set when the result
                // response is handled.
                HttpRequest.QueryActivityEnrollResult(familyActivityId,200,this,2);
                break;
            case 3:
                Log.e("lw","投票："+response);
                ToastUtils.getInstance().newNormalToast(this,"投票成功");
                // Reloading the detail re-runs the detail and result chain, which turns the button
                // grey once the server reports the user's own vote.
                HttpRequest.queryActivityDetail(familyActivityId,1,this,1);
                cancelWaitDialog();
                break;
            case 200:
                cancelWaitDialog();
                Log.e("lw","投票结果："+response);
                VoteResultResponse activityEnrollResultResponse = JSON.parseObject(response,VoteResultResponse.class);
                VoteResult voteResult = activityEnrollResultResponse.getContent();
                if(voteResult!=null){

                    // The adapter is given the user's own vote result, which may be empty.
                    voteItemAdapter.setSelfVoteResult(voteResult.getSelfVoteResult());
                  // Voting stays off when the activity has ended or the user already has a self
                  // vote result. For example, a running activity with an empty selfVoteResult
                  // enables the button.
                  if(!isgo||!TextUtils.isEmpty(voteResult.getSelfVoteResult())){
                      ishavezan =false;
                      voteBtn.setBackgroundColor(0xffd2d2d2);
                      voteBtn.setTextColor(0xff999999);
                  }else{
                      ishavezan =true;
                      voteBtn.setTextColor(0xffffffff);
                      voteBtn.setBackgroundColor(0xff009dd9);
                  }
                    //投票类统计
                    if(voteResult.getResultList()!=null&&voteResult.getResultList().size()>0){
                        tip.setVisibility(View.VISIBLE);
                        peopleList.setVisibility(View.VISIBLE);
                    }else {
                        tip.setVisibility(View.GONE);
                        peopleList.setVisibility(View.GONE);
                    }
                    // Both grids are refreshed from this one response: the vote options with their
                    // statistics, and the voters.
                    voteItemAdapter.refresh(voteResult.getVoteStatics());//投票列表
                    adapter.refresh(voteResult.getResultList());//投票人列表
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, String response) {
        // Every failure, whichever request it belongs to, closes the dialog and shows the generic
        // network error. The flags are left as they were.
        cancelWaitDialog();
        ToastUtils.getInstance().showToast(getString(R.string.network_error));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgHistory:
                Intent intent = new Intent(this,ActiveHistoryActivity.class);
                intent.putExtra("familyTreeId",familyTreeId);
                startActivityForResult(intent,HISORY_CODE);
                break;
            case R.id.imgBack:
                this.finish();
                break;
            case R.id.rlZan:
                // These toggles only change zanCheck and notZanCheck, and only while voting is
                // allowed.
                if(ishavezan) {
                    zanCheck = !zanCheck;
                    notZanCheck = !zanCheck;
                }
                break;
            case R.id.rlNoZan:
                if(ishavezan) {
                    zanCheck = !zanCheck;
                    notZanCheck = !zanCheck;
                }
                break;
            case R.id.voteBtn:
                // Ignored unless ishavezan is true, so an ended activity or a user who already
                // voted cannot submit.
                if(ishavezan) {
                    boolean isVote = false;
                    String result = "";
                    if (voteItemAdapter.getmVoteList()!=null&&voteItemAdapter.getmVoteList().size()>0) {
                        // Only the first selected option is sent, because the loop stops as soon
                        // as it finds one.
                        for (int i = 0; i < voteItemAdapter.getmVoteList().size(); i++) {
                            if (voteItemAdapter.getmVoteList().get(i).isSelect()) {
                                isVote = true;
                                result = voteItemAdapter.getmVoteList().get(i).getVodeItem();
                                break;
                            }
                        }
                    }
                    if (isVote) {
                        showWaitDialog();
                        // The dialog shown here is closed by the vote response handler or by
                        // onFailure.
                        HttpRequest.ActivityEnroll(familyActivityId, result, 3, this, this);
                    } else {
                        ToastUtils.getInstance().showToast("请选择投票项");
                    }
                }
                break;
        }
    }

}
