/*
 * Shows the course categories as a grid, with a search button and an optional banner that opens a
 * video. underCreate sends two requests together. The category list comes back under
 * req_code_first and fills the grid adapter. The MovieSpecialIssue recommendation comes back under
 * req_code_second; it decides whether the banner is shown and is stored for the banner click to
 * read. Tapping a category opens a subcategory screen when it has children and a topic list
 * otherwise, and both get its id and name.
 */
package com.dalbemex.tyhealthapp.activity.aged;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.AlbumEntity;
import com.dalbemex.base.response.QueryCategoryListResponse;
import com.dalbemex.base.response.RecommandDetailResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.SearchAllActivity;
import com.dalbemex.tyhealthapp.adapter.AgedCourseAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.view.MarqueeTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

/*
* 老年大学
 */
public class AgedCourseActivity extends BaseActivity implements ResponseListener, View.OnClickListener {
    private ImageView back;
    private GridView gvType;
    private AgedCourseAdapter mAdapter;
    private ImageView imgRight;

    private ImageView ivTop;
    /**
     * Latest recommendation response; the banner click reads its issue id from here.
     */
    private RecommandDetailResponse response1;

    @Override
    public int setLayout() {
        return R.layout.activity_aged_course;
    }

    private MarqueeTextView marqueeTextView;
    private LinearLayout lyTitleBar;

    @Override
    public void findView() {
        // Stores the isNeedTopWinPerVideo flag as true each time this screen builds its views.
        SharedPreUtil.getInstance().putData("isNeedTopWinPerVideo", true);
        back = (ImageView) findViewById(R.id.imgBack_aged);
        imgRight = (ImageView) findViewById(R.id.imgRight);
        marqueeTextView= (MarqueeTextView) findViewById(R.id.tv_title_aged);
        gvType= (GridView) findViewById(R.id.gvType);
        ivTop = (ImageView) findViewById(R.id.ivTop);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack_aged:

                finish();

                break;
        }
    }

    @Override
    public void setListener() {
        back.setOnClickListener(this);
        //跳转到对应的类型下
        gvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String categoryId= mAdapter.getItem(position).getCategoryId();
                String name= mAdapter.getItem(position).getName();
                // Both branches pass the same categoryId and name extras; only the target screen
                // differs.
                if(mAdapter.getItem(position).isHasChild()){ //进入二级分类
                    Intent intent=new Intent(AgedCourseActivity.this,AgedReclassifyActivity.class);
                    intent.putExtra("categoryId",categoryId);
                    intent.putExtra("name",name);
                    startActivity(intent);
                }else{//进入专题列表
                    Intent intent=new Intent(AgedCourseActivity.this,SpecialListActivity.class);
                    intent.putExtra("categoryId",categoryId);
                    intent.putExtra("name",name);
                    startActivity(intent);
                }
            }
        });

        ivTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到视频界面
                AlbumEntity entity = new AlbumEntity();
                // The banner is made visible only after response1 arrives with content and an
                // image address, so this reads the issue id from that stored response.
                entity.setIssueId(response1.getContent().getDataObject().getIssueId());

                Intent intent = new Intent(AgedCourseActivity.this, VideoPlayActivity.class);
                intent.putExtra("entity", entity);
                startActivity(intent);
            }
        });
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setImageResource(R.mipmap.search_w);
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转搜索界面
                Intent i = new Intent(AgedCourseActivity.this, SearchAllActivity.class);
                // Every search opened from this screen carries the tag extra "old".
                i.putExtra("tag", "old");
                startActivity(i);
            }
        });
    }

    @Override
    public void underCreate() {
        marqueeTextView.setText("老年大学");
        mAdapter = new AgedCourseAdapter(this);
        gvType.setAdapter(mAdapter);
        // Both requests share one wait dialog. It closes when the second request succeeds or when
        // either request fails, but not when the first request succeeds.
        showWaitDialog();
        HttpRequest.queryCategoryList("", R.id.req_code_first, this, this);
        HttpRequest.recommandDetail("MovieSpecialIssue", "", R.id.req_code_second, this, this);
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_first:
                QueryCategoryListResponse response = JSON.parseObject(result, QueryCategoryListResponse.class);
                // The parsed category list replaces the grid contents through the adapter's
                // refresh.
                mAdapter.refresh(response.getContent());
                break;

            case R.id.req_code_second:
                cancelWaitDialog();
                response1 = JSON.parseObject(result, RecommandDetailResponse.class);
                // A missing response, missing content or empty image address hides the banner
                // instead of showing it.
                if (response1 != null && response1.getContent() != null && !TextUtils.isEmpty(response1.getContent().getAppFullImgUrl())) {
                    ImageLoader.getInstance().displayImage(response1.getContent().getAppFullImgUrl(), ivTop);
                    ivTop.setVisibility(View.VISIBLE);
                } else {
                    ivTop.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // A failure of either request only closes the dialog, so the grid and the banner keep
        // whatever state they had before.
        cancelWaitDialog();
    }

}
