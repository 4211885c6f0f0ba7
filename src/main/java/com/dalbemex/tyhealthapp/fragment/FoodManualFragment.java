/*
 * Shows the effect and nutrition details of one food wiki entry. underCreate reads the wikiId from
 * the arguments and sends a single detail request. onSuccess parses the reply, stores its content
 * and calls initViews, which fills the two headings, the effect tags, the suitable and unsuitable
 * groups and the nutrient grid. Until that reply arrives the views keep what the layout gives
 * them.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.healthFood.HealthFoodDetailResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.NutritiveAdapter;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.view.TagFlowLayout;

public class FoodManualFragment extends BaseFragment implements ResponseListener {
    private TextView tvIngredientsName, tvEffectPeople, tvTaboo, tvNutrition;
    private TagFlowLayout flowLayoutEffect;
    private GridView gvValue;

    private String wikiId;
    /**
     * Null until the detail reply is parsed; initViews reads it, so it must run only after
     * onSuccess.
     */
    private HealthFoodDetailResponse.Content content;

    /**
     * Public no-argument constructor, which Android needs to recreate the fragment; the recreated
     * fragment then reads its wikiId from the saved arguments.
     */
    public FoodManualFragment() {
    }

    /**
     * The wikiId is kept in the arguments, so a fragment restored by the system has it too, and is
     * used by the single detail request in underCreate.
     */
    public FoodManualFragment(String wikiId) {
        Bundle bundle = new Bundle();
        bundle.putString("wikiId", wikiId);
        setArguments(bundle);
    }

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_food_manual, container, false);
    }

    @Override
    public void findView() {
        tvIngredientsName = (TextView) rootView.findViewById(R.id.tvIngredientsName);
        flowLayoutEffect = (TagFlowLayout) rootView.findViewById(R.id.flowLayoutEffect);
        tvEffectPeople = (TextView) rootView.findViewById(R.id.tvEffectPeople);
        tvTaboo = (TextView) rootView.findViewById(R.id.tvTaboo);
        tvNutrition = (TextView) rootView.findViewById(R.id.tvNutrition);
        gvValue = (GridView) rootView.findViewById(R.id.gvValue);
        gvValue.setFocusable(false);

    }

    @Override
    public void setListener() {

    }

    @Override
    public void underCreate() {
        // Read from the arguments at this point, so a fragment built by either constructor sends
        // the same request.
        wikiId = getArguments().getString("wikiId");
        HttpRequest.healthFoodDetail(wikiId, R.id.req_code_health_food_detail, this, this);
    }

    private void initViews() {
        // Each heading joins the wiki name, the R.string.of text and a section title string.
        tvIngredientsName.setText(content.getWikiName() + getString(R.string.of) + getString(R.string.effect_affect));
        // The tag list is copied into an array sized to the list, the form setHistorySearchTags
        // takes.
        flowLayoutEffect.setHistorySearchTags(content.getEffectTags().toArray(new String[content.getEffectTags().size()]));
        tvEffectPeople.setText(content.getApproObj());
        tvTaboo.setText(content.getTabooObj());

        tvNutrition.setText(content.getWikiName() + getString(R.string.of) + getString(R.string.nutritive_value));
        // The grid gets a new NutritiveAdapter over the nutrient elements each time the views are
        // filled.
        gvValue.setAdapter(new NutritiveAdapter(getActivity(), content.getNutrientElements()));
    }

    @Override
    public void onSuccess(int taskId, String content) {
        switch (taskId) {
            case R.id.req_code_health_food_detail:
                HealthFoodDetailResponse response = JSON.parseObject(content, HealthFoodDetailResponse.class);
                // The parameter named content holds the raw JSON, so this.content is needed to
                // reach the field.
                this.content = response.getContent();
                initViews();
                break;
        }
    }

    @Override
    public void onFailure(int taskId, String errorMsg) {

    }
}
