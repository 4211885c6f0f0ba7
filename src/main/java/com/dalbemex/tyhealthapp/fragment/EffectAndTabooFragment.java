/*
 * For the wikiId and wikiName arguments, shows two lists of food restrictions, effect entries and
 * taboo entries, each under a heading built from wikiName. underCreate sends both requests at
 * once, each for page 1 with 10 items, and onSuccess tells the replies apart by request code. The
 * replies may arrive in either order. An empty reply hides its own heading and the divider, and
 * the reply that finds the other heading already hidden swaps the content for NoDataView. Tapping
 * an item opens a detail activity with that FoodRestriction.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.healthFood.FindHealthFoodRestrictionPageResponse;
import com.dalbemex.base.model.healthFood.FoodRestriction;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.healthfood.RestrictionDetailActivity;
import com.dalbemex.tyhealthapp.activity.healthfood.SuitableDetailActivity;
import com.dalbemex.tyhealthapp.adapter.EffectTabooAdapter;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.view.NoDataView;

public class EffectAndTabooFragment extends BaseFragment implements ResponseListener{

    /**
     * Restriction kinds sent as the second request argument: effect entries use "0" and taboo
     * entries "1".
     */
    public static final String RESTRICTION_EFFECT="0";
    public static final String RESTRICTION_TABOO="1";
    /**
     * Neither value changes in this class, so only the first 10 entries of each kind are fetched.
     */
    private int viewIndex=1;
    private int viewSize=10;

    private LinearLayout layoutContent;
    /**
     * The divider between the two sections. It is hidden as soon as either list comes back empty.
     */
    private View viewDevide;
    private NoDataView noDataView;
    private TextView tvEffectIngredient;
    private TextView tvTabooIngredient;
    private ListView lvEffect;
    private ListView lvTaboo;

    private String wikiId;
    private String wikiName;

    private EffectTabooAdapter mEffectAdapter;
    private EffectTabooAdapter mTabooAdapter;

    /**
     * A public no-argument constructor lets the framework recreate the fragment from its saved
     * arguments.
     */
    public EffectAndTabooFragment(){
    }

    public EffectAndTabooFragment(String wikiId,String wikiName){
        Bundle bundle=new Bundle();
        bundle.putString("wikiId",wikiId);
        bundle.putString("wikiName",wikiName);
        setArguments(bundle);
    }
    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView=inflater.inflate(R.layout.fragment_effect_taboo,container,false);
    }

    @Override
    public void findView() {
        layoutContent=(LinearLayout)rootView.findViewById(R.id.layoutContent);
        viewDevide=rootView.findViewById(R.id.viewDevide);
        noDataView=(NoDataView)rootView.findViewById(R.id.noDataView);
        tvEffectIngredient=(TextView)rootView.findViewById(R.id.tvEffectIngredient);
        tvTabooIngredient=(TextView)rootView.findViewById(R.id.tvTabooIngredient);
        lvEffect=(ListView)rootView.findViewById(R.id.lvEffect);
        lvTaboo=(ListView)rootView.findViewById(R.id.lvTaboo);
        lvEffect.setFocusable(false);
        lvTaboo.setFocusable(false);
    }

    @Override
    public void setListener() {
        lvEffect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FoodRestriction suitable=(FoodRestriction)mEffectAdapter.getItem(position);
                Intent intent=new Intent(getActivity(), SuitableDetailActivity.class);
                // putExtra accepts this object only because FoodRestriction is Serializable or
                // Parcelable.
                intent.putExtra("suitable",suitable);
                startActivity(intent);
            }
        });
        lvTaboo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FoodRestriction restriction=(FoodRestriction)mTabooAdapter.getItem(position);
                Intent intent=new Intent(getActivity(), RestrictionDetailActivity.class);
                intent.putExtra("restriction",restriction);
                startActivity(intent);
            }
        });
    }

    @Override
    public void underCreate() {
        // Needs arguments holding both keys, as the two-argument constructor sets them.
        wikiId=getArguments().getString("wikiId");
        wikiName=getArguments().getString("wikiName");
        // wikiName fills the placeholder in each heading's format string.
        tvEffectIngredient.setText(String.format(getString(R.string.effect_ingredient_of), wikiName));
        tvTabooIngredient.setText(String.format(getString(R.string.taboo_ingredient_of), wikiName));
        // Both requests go out without waiting for each other. Their request codes keep the
        // replies apart in onSuccess.
        HttpRequest.findHealthFoodRestrictionPage(wikiId,RESTRICTION_EFFECT,viewIndex,viewSize,R.id.req_code_find_health_food_restriction_page_effect,this,this);
        HttpRequest.findHealthFoodRestrictionPage(wikiId,RESTRICTION_TABOO,viewIndex,viewSize,R.id.req_code_find_health_food_restriction_page_taboo,this,this);
    }

    @Override
    public void onSuccess(int requestCode, String result) {
        switch (requestCode){
            case R.id.req_code_find_health_food_restriction_page_effect:
                FindHealthFoodRestrictionPageResponse response=JSON.parseObject(result,FindHealthFoodRestrictionPageResponse.class);
                // Each reply builds a fresh adapter over its own data list.
                mEffectAdapter=new EffectTabooAdapter(getActivity(),response.getContent().getDataList());
                lvEffect.setAdapter(mEffectAdapter);
                // Trace: if an empty effect reply arrives first, its heading and the divider hide,
                // but the taboo heading is still visible, so the content stays. If the taboo reply
                // is then empty too, it finds the effect heading hidden and shows NoDataView.
                if(mEffectAdapter.getCount()==0){
                    tvEffectIngredient.setVisibility(View.GONE);
                    viewDevide.setVisibility(View.GONE);
                    if(tvTabooIngredient.getVisibility()==View.GONE){
                        layoutContent.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.req_code_find_health_food_restriction_page_taboo:
                FindHealthFoodRestrictionPageResponse tabooResponse=JSON.parseObject(result,FindHealthFoodRestrictionPageResponse.class);
                mTabooAdapter=new EffectTabooAdapter(getActivity(),tabooResponse.getContent().getDataList());
                lvTaboo.setAdapter(mTabooAdapter);
                // Mirrors the effect branch. A non-empty taboo list keeps layoutContent visible
                // even when the effect list is empty.
                if(mTabooAdapter.getCount()==0){
                    tvTabooIngredient.setVisibility(View.GONE);
                    viewDevide.setVisibility(View.GONE);
                    if(tvEffectIngredient.getVisibility()==View.GONE){
                        layoutContent.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * A failed request changes nothing on screen, so its heading stays visible over a list that
     * has no adapter.
     */
    @Override
    public void onFailure(int resultCode, String resultMsg) {

    }
}
