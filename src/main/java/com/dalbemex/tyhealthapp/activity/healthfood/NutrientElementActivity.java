/*
 * Fetches the nutrient elements from the server and shows them as tags. Tapping a tag highlights
 * it, restores the previously tapped one and opens NutrientElementListActivity for that element. A
 * tag maps to its element through the tag's child index in the layout, which must match its
 * position in list. Both are filled from the same response in onSuccess. Until that response
 * arrives, list is null and a tap only changes the highlight.
 */
package com.dalbemex.tyhealthapp.activity.healthfood;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.healthFood.NutrientElement;
import com.dalbemex.base.model.healthFood.NutrientElementListResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.view.TagFlowLayout;

import java.util.List;

public class NutrientElementActivity extends BaseActivity implements
        ResponseListener {

    private TagFlowLayout flowLayoutElement;

    /**
     * The tag currently highlighted, null before the first tap; the next tap resets its colours.
     */
    private View oldView;

    /**
     * Null until the element list arrives; its order matches the order of the tag children.
     */
    private List<NutrientElement> list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the theme is in place before the base class builds the
        // views.
        setTheme(R.style.AppThemeBaby);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_nutrient_element;
    }

    @Override
    public void findView() {
        flowLayoutElement = (TagFlowLayout) findViewById(R.id.flowLayoutElement);
    }

    @Override
    public void setListener() {
        flowLayoutElement.setOnTagItemClickListener(new TagFlowLayout.OnTagItemClickListener() {
            @Override
            public void onClick(View v) {
                //reset the pre one
                if (null != oldView) {
                    TextView textView = (TextView) oldView.findViewById(R.id.tvTagName);
                    // Tapping the same tag twice resets it and then selects it again, so it stays
                    // highlighted.
                    setTagStatus((RelativeLayout)oldView, textView, false);
                }

                //set the new one
                TextView textView = (TextView) v.findViewById(R.id.tvTagName);
                setTagStatus((RelativeLayout)v, textView, true);
                oldView = v;

                //go to the next activity
                if (null != list) {
                    // For example, the third tag (child index 2) opens list.get(2). This assumes
                    // one child per element, in list order.
                    goContentActivity(list.get(flowLayoutElement.indexOfChild(v)));
                }
            }
        });
    }

    private void goContentActivity(NutrientElement element) {
        Intent intent = new Intent(this, NutrientElementListActivity.class);
        intent.putExtra("elementName", element.getElementName());
        intent.putExtra("nutrientElementId", element.getNutrientElementId());
        intent.putExtra("elementUnit", element.getElementUnit());
        startActivity(intent);
    }

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.nutrient_element));

        // The answer comes back through onSuccess or onFailure with this request code.
        HttpRequest.nutrientElementList(R.id.req_code_nutrient_element_list,
                this,
                this);
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_nutrient_element_list:
                NutrientElementListResponse response = JSON.parseObject(result,
                        NutrientElementListResponse.class);
                // Kept so a tap can turn a child index back into an element.
                list = response.getContent();
                flowLayoutElement.setNutrientElementTags(response.getContent());
                break;

            default:
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        
    }

    /**
     * Unselected tags get a white fill with grey text and a grey stroke. A selected tag gets an
     * orange fill, white text and a stroke of the same orange. Both states use a 3dp corner radius
     * and a 1dp stroke.
     */
    private void setTagStatus(RelativeLayout layoutTag, TextView textView, boolean isSelected) {
        String tagBgColor = "#ffffff";
        String textColor = "#999999";
        String strokeColor = textColor;
        if (isSelected) {
            tagBgColor = "#ff4e00";
            textColor = "#ffffff";
            strokeColor = tagBgColor;
        }
        // The cast requires the tag background to be a GradientDrawable; it is then recoloured in
        // place.
        GradientDrawable gd = (GradientDrawable) layoutTag.getBackground();
        gd.setColor(Color.parseColor(tagBgColor));
        gd.setCornerRadius(Resolution.getInstance().dp2px(3));
        gd.setStroke(Resolution.getInstance().dp2px(1), Color.parseColor(strokeColor));
        textView.setTextColor(Color.parseColor(textColor));
    }
}
