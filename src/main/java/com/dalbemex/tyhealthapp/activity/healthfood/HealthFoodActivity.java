/*
 * Home screen for the healthy food section. On creation it fires three requests, for today's
 * suggested recipe, a pair of food combinations and a hot recipe menu, and fills each section from
 * its response. Values kept from those responses, the suggestion's wiki id and the two combination
 * objects, decide what taps on the sections open. A single click handler routes the search bar,
 * the "more" links, the title action and the section taps to other activities. An
 * updateCollectFood event re-fetches only the hot menu.
 */
package com.dalbemex.tyhealthapp.activity.healthfood;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.healthFood.FoodRestriction;
import com.dalbemex.base.model.healthFood.FoodRestrictionSuggestResponse;
import com.dalbemex.base.model.healthFood.HotFoodBookSuggest;
import com.dalbemex.base.model.healthFood.HotFoodBookSuggestResponse;
import com.dalbemex.base.model.healthFood.TodaySuggestResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.HotMenuAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class HealthFoodActivity extends BaseActivity implements ResponseListener,View.OnClickListener {

    private TextView titleRight;
    private TextView tvSuggest;
    private TextView tvSuitable;
    private TextView tvGoodName;
    private TextView tvGoodDesc;
    private TextView tvBadName;
    private TextView tvBadDesc;
    private TextView tvMoreHotMenu;
    private TextView tvSuggestDesc;
    private ImageView ivSuggest;
    private ImageView ivGood1;
    private ImageView ivGood2;
    private ImageView ivBad1;
    private ImageView ivBad2;
    private ImageView ivMoreHotMenu;
    private ImageView ivMore;
    private GridView gvHotMenu;
    private HotMenuAdapter mHotMenuAdapter;
    private LinearLayout layoutSuggest;
    private LinearLayout layoutSuitable;
    private LinearLayout layoutRestriction;
    /**
     * Combination at index 0 of the restriction response, passed whole to SuitableDetailActivity;
     * it stays null until a two-entry response arrives.
     */
    private FoodRestriction mSuitable;
    /**
     * Combination at index 1 of the same response, passed whole to RestrictionDetailActivity; it
     * is also null until then.
     */
    private FoodRestriction mRestriction;
    private LinearLayout layoutSearch;
    /**
     * Wiki id of today's suggested recipe; while it is empty, tapping the suggestion shows a
     * network tip instead of opening the recipe.
     */
    private String mSuggestWikiId;

    /**
     * Only message code updateCollectFood is handled; it re-requests the hot menu. All other codes
     * are ignored.
     */
    @Subscribe
    public void onEventMainThread(EventMsg event) {
        switch (event.getMsgCode()) {
            case EventBusCode.updateCollectFood:
                //刷新热门菜谱
                HttpRequest.hotFoodBookSuggest(R.id.req_code_hot_food_book_suggest,this,this);
                break;
        }
    }
    @Override
    public int setLayout() {
        return R.layout.activity_health_food;
    }

    @Override
    public void findView() {
        gvHotMenu=(GridView)findViewById(R.id.gvHotMenu);
        ivSuggest=(ImageView)findViewById(R.id.ivSuggest);
        tvSuggest=(TextView)findViewById(R.id.tvSuggest);
        tvSuggestDesc=(TextView)findViewById(R.id.tvSuggestDesc);
        titleRight=(TextView)findViewById(R.id.titleRight);
        ivGood1=(ImageView)findViewById(R.id.ivGood1);
        ivGood2=(ImageView)findViewById(R.id.ivGood2);
        tvGoodName=(TextView)findViewById(R.id.tvGoodName);
        ivBad1=(ImageView)findViewById(R.id.ivBad1);
        ivBad2=(ImageView)findViewById(R.id.ivBad2);
        tvBadName=(TextView)findViewById(R.id.tvBadName);
        tvGoodDesc=(TextView)findViewById(R.id.tvGoodDesc);
        tvBadDesc=(TextView)findViewById(R.id.tvBadDesc);
        ivMoreHotMenu=(ImageView)findViewById(R.id.ivMoreHotMenu);
        tvMoreHotMenu=(TextView)findViewById(R.id.tvMoreHotMenu);
        ivMore=(ImageView)findViewById(R.id.ivMore);
        tvSuitable=(TextView)findViewById(R.id.tvSuitable);
        layoutSuggest=(LinearLayout)findViewById(R.id.layoutSuggest);
        layoutSuitable=(LinearLayout)findViewById(R.id.layoutSuitable);
        layoutRestriction=(LinearLayout)findViewById(R.id.layoutRestriction);
        layoutSearch=(LinearLayout)findViewById(R.id.layoutSearch);
    }

    @Override
    public void setListener() {
        titleRight.setOnClickListener(this);
        tvMoreHotMenu.setOnClickListener(this);
        ivMoreHotMenu.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        tvSuitable.setOnClickListener(this);
        layoutSuggest.setOnClickListener(this);
        layoutSuitable.setOnClickListener(this);
        layoutRestriction.setOnClickListener(this);
        layoutSearch.setOnClickListener(this);

        gvHotMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The grid position maps straight into the adapter's list, and only the item's
                // wiki id is passed on to the recipe detail.
                HotFoodBookSuggest hotFoodBookSuggest=(HotFoodBookSuggest)mHotMenuAdapter.getItem(i);
                Intent intent = new Intent(HealthFoodActivity.this, FoodBookDetailActivity.class);
                intent.putExtra("wikiId", hotFoodBookSuggest.getWikiId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setOpenEventBus(true);
        // Keeps the soft keyboard hidden when the window gains focus; typing happens on
        // FoodSearchActivity, which layoutSearch opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setAppTitle(getString(R.string.health_food));
        // The title bar's right text is shown only on this screen and labelled with the nutrient
        // string; tapping it opens NutrientElementActivity.
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText(getString(R.string.nutrient_element));
        // The adapter is attached before the hot menu request so the response, and later
        // event-driven reloads, have a list to refresh.
        mHotMenuAdapter=new HotMenuAdapter(this);
        gvHotMenu.setAdapter(mHotMenuAdapter);
        // Each of the three requests carries its own code, and onSuccess updates only the section
        // whose code matches.
        HttpRequest.todaySuggestFoodBook(R.id.req_code_today_suggest,this,this);
        HttpRequest.foodRestrictionSuggest(R.id.req_code_food_restriction_suggest,this,this);
        HttpRequest.hotFoodBookSuggest(R.id.req_code_hot_food_book_suggest,this,this);
    }

    @Override
    public void onSuccess(int requestCode, String response) {
        switch (requestCode) {
            case R.id.req_code_today_suggest:
                TodaySuggestResponse todaySuggestResponse= JSON.parseObject(response,TodaySuggestResponse.class);
                tvSuggest.setText(todaySuggestResponse.getContent().getCookBookName());
                tvSuggestDesc.setText(todaySuggestResponse.getContent().getCookBookDesc());
                // Kept for the suggestion tap, which needs this id to open the recipe detail.
                mSuggestWikiId= todaySuggestResponse.getContent().getWikiId();
                BitmapUtil.displayImage(todaySuggestResponse.getContent().getCookBookUrl(),ivSuggest,0);
                break;
            case R.id.req_code_food_restriction_suggest:
                FoodRestrictionSuggestResponse restrictionResponse= JSON.parseObject(response, FoodRestrictionSuggestResponse.class);
                List<FoodRestriction> foodRestrictionList=restrictionResponse.getContent();
                initRestrictionDatas(foodRestrictionList);
                break;
            case R.id.req_code_hot_food_book_suggest:
                HotFoodBookSuggestResponse hotFoodResponse= JSON.parseObject(response,HotFoodBookSuggestResponse.class);
                // Hands the new list to the adapter; this case also runs after every
                // updateCollectFood event.
                mHotMenuAdapter.refresh(hotFoodResponse.getContent());
                break;
        }
    }

    /**
     * Fills the two combination rows only when exactly two entries arrive: index 0 drives the good
     * views and mSuitable, index 1 the bad views and mRestriction. Any other size leaves views and
     * fields unchanged. Each name shows as "from+to", so a from name "X" and a to name "Y" display
     * as "X+Y".
     */
    private void initRestrictionDatas(List<FoodRestriction> foodRestrictionList) {
        if (foodRestrictionList.size() == 2) {
            BitmapUtil.displayImage(foodRestrictionList.get(0).getFromImgUrl(),ivGood1,0);
            BitmapUtil.displayImage(foodRestrictionList.get(0).getToImgUrl(),ivGood2,0);
            tvGoodName.setText(foodRestrictionList.get(0).getFromFoodName()+"+"+foodRestrictionList.get(0).getToFoodName());
            tvGoodDesc.setText(foodRestrictionList.get(0).getRestrictionDesc());

            BitmapUtil.displayImage(foodRestrictionList.get(1).getFromImgUrl(),ivBad1,0);
            BitmapUtil.displayImage(foodRestrictionList.get(1).getToImgUrl(),ivBad2,0);
            tvBadName.setText(foodRestrictionList.get(1).getFromFoodName()+"+"+foodRestrictionList.get(1).getToFoodName());
            tvBadDesc.setText(foodRestrictionList.get(1).getRestrictionDesc());

            mSuitable=foodRestrictionList.get(0);
            mRestriction=foodRestrictionList.get(1);
        }
    }

    /**
     * Failures are ignored, so a section whose request fails keeps its earlier state: an empty
     * mSuggestWikiId makes the suggestion tap show a network tip, and null combinations make their
     * taps do nothing.
     */
    @Override
    public void onFailure(int requestCode, String response) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.layoutSearch:
                startActivity(new Intent(this,FoodSearchActivity.class));
                break;
            // tvSuitable and ivMore both open the same combination list screen.
            case R.id.tvSuitable:
            case R.id.ivMore:
                startActivity(new Intent(this,SuitableAndRestrictionActivity.class));
                break;
            case R.id.layoutSuggest:
                if (!TextUtils.isEmpty(mSuggestWikiId)){
                    Intent intent=new Intent(this,FoodBookDetailActivity.class);
                    intent.putExtra("wikiId",mSuggestWikiId);
                    startActivity(intent);
                }else {
                    ToastUtils.getInstance().showToast(getString(R.string.error_please_check_network));
                }
                break;

            case R.id.layoutSuitable:
                // Does nothing until initRestrictionDatas has stored a combination.
                if (mSuitable!=null){
                    Intent intent=new Intent(this,SuitableDetailActivity.class);
                    intent.putExtra("suitable",mSuitable);
                    startActivity(intent);
                }
                break;
            case R.id.layoutRestriction:
                // Same guard for the restriction row, which depends on index 1 of the response.
                if (mRestriction!=null){
                    Intent intent=new Intent(this,RestrictionDetailActivity.class);
                    intent.putExtra("restriction",mRestriction);
                    startActivity(intent);
                }
                break;
            // The image and the text of the hot menu's "more" row open the same screen.
            case R.id.ivMoreHotMenu:
            case R.id.tvMoreHotMenu:
                startActivity(new Intent(this,DishesAndIngredientsActivity.class));
                break;
            case R.id.titleRight:
                startActivity(new Intent(this,NutrientElementActivity.class));
                break;
        }
    }
}
