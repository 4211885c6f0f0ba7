/*
 * Shows one recipe, picked by the "wikiId" intent extra: its image, names, ingredients, numbered
 * steps, collect and like state, and a grid of random user-uploaded dishes. underCreate sends the
 * detail and random-list requests, and onSuccess routes each reply by its request id; an empty
 * detail reply shows a toast and closes the screen. Collect and like taps change the icons at once
 * and then call the server. On success, content is updated and collecting posts updateCollectFood
 * on EventBus, while onFailure puts the icons back. An updateRandomCookBookShow event reloads the
 * grid.
 */
package com.dalbemex.tyhealthapp.activity.healthfood;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.healthFood.CookBookShowDetail;
import com.dalbemex.base.model.healthFood.FindRandomCookBookShowVoListResponse;
import com.dalbemex.base.model.healthFood.FoodBookDetailResponse;
import com.dalbemex.base.model.healthFood.StepList;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.EveryoneMakeFoodAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 菜谱详情
 */

public class FoodBookDetailActivity extends BaseActivity implements ResponseListener, View.OnClickListener {

    private ImageView ivFood, ivCollect, ivLiked, ivUpload, ivRefresh;
    private TextView tvFoodName, tvDoneTimes, tvLikeNum, tvIngredients, tvPractice,
            tvChangeByChange;
    private LinearLayout layoutStep;
    private GridView gvEveryOneMake;
    private String wikiId;
    /**
     * Detail from the server, null until the detail reply arrives; its collect and like flags are
     * the confirmed state, changed only on success.
     */
    private FoodBookDetailResponse.Content content;
    private EveryoneMakeFoodAdapter mAdapter;
    /**
     * Local optimistic state set as soon as a tap is handled; while a create request is pending
     * the flag is true, so further taps send nothing.
     */
    private boolean mIsCollect, mIsLiked;

    /**
     * On message code updateRandomCookBookShow, reloads the random "everyone made it" list for the
     * current wikiId.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            case EventBusCode.updateRandomCookBookShow:
                // Reuses the request id of the first load, so the reply lands in the same
                // onSuccess branch and replaces the grid contents.
                HttpRequest.findRandomCookBookShowVoList(wikiId, R.id.req_code_find_random_cook_book_show_vo_list,
                        this, this);
                break;
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_food_book_detail;
    }

    @Override
    public void findView() {
        ivFood = (ImageView) findViewById(R.id.ivFood);
        tvFoodName = (TextView) findViewById(R.id.tvFoodName);
        ivCollect = (ImageView) findViewById(R.id.ivCollect);
        tvDoneTimes = (TextView) findViewById(R.id.tvDoneTimes);
        ivLiked = (ImageView) findViewById(R.id.ivLiked);
        tvLikeNum = (TextView) findViewById(R.id.tvLikeNum);
        tvIngredients = (TextView) findViewById(R.id.tvIngredients);
        layoutStep = (LinearLayout) findViewById(R.id.layoutStep);
        tvPractice = (TextView) findViewById(R.id.tvPractice);
        ivUpload = (ImageView) findViewById(R.id.ivUpload);
        ivRefresh = (ImageView) findViewById(R.id.ivRefresh);
        tvChangeByChange = (TextView) findViewById(R.id.tvChangeByChange);
        gvEveryOneMake = (GridView) findViewById(R.id.gvEveryOneMake);
        mAdapter = new EveryoneMakeFoodAdapter(this);
        gvEveryOneMake.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        ivCollect.setOnClickListener(this);
        ivLiked.setOnClickListener(this);
        tvChangeByChange.setOnClickListener(this);
        ivUpload.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);
        gvEveryOneMake.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens the upload detail for the tapped grid entry, passing the adapter item as
                // the "content" extra.
                CookBookShowDetail content = (CookBookShowDetail) mAdapter.getItem(i);
                Intent intent = new Intent(FoodBookDetailActivity.this, PersonalUploadFoodActivity.class);
                intent.putExtra("content", content);
                startActivity(intent);
            }
        });
    }

    @Override
    public void underCreate() {
        setOpenEventBus(true);
        wikiId = getIntent().getStringExtra("wikiId");

        // The grid reply is handled without content, so it does not need the detail reply to come
        // first.
        HttpRequest.foodBookDetail(wikiId, R.id.req_code_health_food_book_detail, this, this);
        HttpRequest.findRandomCookBookShowVoList(wikiId, R.id.req_code_find_random_cook_book_show_vo_list,
                this, this);
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_health_food_book_detail:
                FoodBookDetailResponse response = JSON.parseObject(result, FoodBookDetailResponse.class);
                content = response.getContent();
                // A null content shows a toast and ends the screen; content stays null, which the
                // tap handlers check before using it.
                if (content == null) {
                    ToastUtils.getInstance().showToast("该菜谱已失效");
                    finish();
                } else {
                    initViews(content);
                }
                break;
            case R.id.req_code_find_random_cook_book_show_vo_list:
                FindRandomCookBookShowVoListResponse cookBookResponse = JSON.parseObject(result,
                        FindRandomCookBookShowVoListResponse.class);
                mAdapter.refresh(cookBookResponse.getContent());
                break;
            case R.id.req_code_delete_food_book_fav:
                // Marks the recipe as not collected so the next tap goes to the create branch;
                // mIsCollect was already cleared in onClick.
                content.setCollectByMyself(false);
                ToastUtils.getInstance().showToast(getString(R.string.collect_cancel));
                EventMsg uncollectMsg = new EventMsg();
                // Posts message code updateCollectFood after the collect state changes. The create
                // case below posts the same code.
                uncollectMsg.setMsgCode(EventBusCode.updateCollectFood);
                EventBus.getDefault().post(uncollectMsg);
                break;
            case R.id.req_code_create_food_book_like:
                // content is not updated here, so its like count keeps the value from before the
                // tap.
                ToastUtils.getInstance().showToast(getString(R.string.praised_success));
                break;
            case R.id.req_code_create_food_book_fav:
                ToastUtils.getInstance().showToast(getString(R.string.collect_success));
                // Confirms the collect so the next tap sends a delete.
                content.setCollectByMyself(true);
                EventMsg msg = new EventMsg();
                msg.setMsgCode(EventBusCode.updateCollectFood);
                EventBus.getDefault().post(msg);
                break;
        }
    }

    /**
     * The two create requests and the delete request roll back their optimistic icons, and they
     * restore the state the server last reported. Other failures are ignored.
     */
    @Override
    public void onFailure(int code, String msg) {
        // These requests are only sent from onClick after content has loaded, so content is
        // non-null here.
        switch (code) {
            case R.id.req_code_create_food_book_like:
                // Clearing the flag lets the user tap again; the count falls back to content's
                // value, e.g. 12 after the tap had shown 13.
                mIsLiked = false;
                if (!content.isLikeByMyself()) {
                    ivLiked.setImageResource(R.mipmap.health_no_favor_icon);
                    tvLikeNum.setText("" + content.getLikeTimes());
                }
                ToastUtils.getInstance().showToast(getString(R.string.network_error));
                break;
            case R.id.req_code_create_food_book_fav:
                mIsCollect = false;
                if (!content.isCollectByMyself()) {
                    ivCollect.setImageResource(R.mipmap.health_no_collection_icon);
                }
                ToastUtils.getInstance().showToast(getString(R.string.network_error));
                break;
            case R.id.req_code_delete_food_book_fav:
                // The delete cleared the icon optimistically; content still says collected, so the
                // filled icon comes back.
                mIsCollect = true;
                if (content.isCollectByMyself()) {
                    ivCollect.setImageResource(R.mipmap.health_yes_collection_icon);
                }
                ToastUtils.getInstance().showToast(getString(R.string.network_error));
                break;
        }
    }

    private void initViews(FoodBookDetailResponse.Content c) {
        setAppTitle(c.getCookBookName());
        BitmapUtil.displayImage(c.getCookBookImg(), ivFood, 0);
        tvFoodName.setText(c.getCookBookName());
        // Both local flags start equal to the server state, so the first tap follows the server's
        // view.
        if (c.isCollectByMyself()) {
            ivCollect.setImageResource(R.mipmap.health_yes_collection_icon);
            mIsCollect = true;
        } else {
            ivCollect.setImageResource(R.mipmap.health_no_collection_icon);
            mIsCollect = false;
        }
        // getBrowTimes is put into the nearly_nums_people_done format string as text.
        tvDoneTimes.setText(String.format(getString(R.string.nearly_nums_people_done), "" + c.getBrowTimes()));
        if (c.isLikeByMyself()) {
            ivLiked.setImageResource(R.mipmap.health_yes_favor_icon);
            mIsLiked = true;
        } else {
            ivLiked.setImageResource(R.mipmap.health_no_favor_icon);
            mIsLiked = false;
        }
        tvLikeNum.setText("" + c.getLikeTimes());
        tvPractice.setText(c.getCookBookName() + getString(R.string.of) + getString(R.string.practice));
        // Builds one line of name(amount) pairs, each followed by a space; e.g. Egg with 2 and
        // Salt with 5g give "Egg(2) Salt(5g) ". Both lists must be non-null.
        String ingredients = "";
        for (int i = 0; i < c.getMaterialList().size(); i++) {
            ingredients += c.getMaterialList().get(i).getMaterialName();
            ingredients += "(" + c.getMaterialList().get(i).getMaterialContent() + ") ";
        }
        tvIngredients.setText(ingredients);

        c.getStepList();
        // Appends one inflated row per step in list order; rows are never removed, and this runs
        // once per detail reply.
        for (int i = 0; i < c.getStepList().size(); i++) {
            layoutStep.addView(addStepViews(c.getStepList().get(i)));
        }
    }

    private View addStepViews(StepList stepList) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Inflated without a parent, so the root's layout attributes are not applied; the params
        // set below give full width and wrapped height.
        View view = LayoutInflater.from(this).inflate(R.layout.item_food_practice, null);
        TextView tvStep = (TextView) view.findViewById(R.id.tvStep);
        ImageView ivStep = (ImageView) view.findViewById(R.id.ivStep);
        // The text is the step's sequence number, a dot and its description, e.g. "3.Stir well".
        tvStep.setText(stepList.getSeqOrder() + "." + stepList.getMethodDesc());
        Glide.with(this).load(stepList.getImage()).into(ivStep);

        // Glide is called even for an empty image, and the view is then hidden so no blank space
        // is left.
        if (TextUtils.isEmpty(stepList.getImage())) {
            ivStep.setVisibility(View.GONE);
        }
        view.setLayoutParams(lp);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivCollect:
                if (content != null) {
                    if (content.isCollectByMyself()) {//取消收藏
                        mIsCollect = false;
                        ivCollect.setImageResource(R.mipmap.health_no_collection_icon);
                        // This branch keys off content's confirmed flag, not mIsCollect.
                        HttpRequest.deleteFoodBookFav(wikiId, R.id.req_code_delete_food_book_fav,
                                this, this);
                    } else {  //收藏，网络失败时要还原
                        // mIsCollect true means a create is already in flight, so repeated taps
                        // send nothing until onFailure clears it or onSuccess confirms it.
                        if (!mIsCollect) {
                            mIsCollect = true;
                            ivCollect.setImageResource(R.mipmap.health_yes_collection_icon);
                            HttpRequest.createFoodBookFav(wikiId, R.id.req_code_create_food_book_fav,
                                    this, this);
                        }
                    }
                }
                break;
            case R.id.ivLiked:
                if (content != null) {
                    // An already-liked recipe only shows a toast; there is no unlike request.
                    if (content.isLikeByMyself()) {
                        mIsLiked = true;
                        ToastUtils.getInstance().showToast(getString(R.string.you_had_liked_before));
                    } else {
                        if (!mIsLiked) {
                            mIsLiked = true;
                            ivLiked.setImageResource(R.mipmap.health_yes_favor_icon);
                            // Shows the server count plus one, e.g. 12 becomes 13, without
                            // changing content, so onFailure can restore 12.
                            tvLikeNum.setText("" + (content.getLikeTimes() + 1));
                            HttpRequest.createFoodBookLike(wikiId,
                                    R.id.req_code_create_food_book_like, this, this);
                        }
                    }
                }
                break;
            case R.id.ivUpload:
                Intent intent = new Intent(this, UploadFoodActivity.class);
                intent.putExtra("wikiId", wikiId);
                startActivity(intent);
                break;
            case R.id.ivRefresh:
            case R.id.tvChangeByChange:
                // The refresh icon and the text share this case; the request is skipped when
                // isFastClick() returns true, which limits repeated reloads.
                if (!MyUtils.getInstance().isFastClick()) {
                    HttpRequest.findRandomCookBookShowVoList(wikiId, R.id.req_code_find_random_cook_book_show_vo_list,
                            this, this);
                }
                break;
        }
    }
}
