/*
 * Sends two requests at once, the item list and the person's values, and stores each reply in its
 * own field as it arrives. The pager is built in onSuccess only after both fields are set,
 * whatever order the replies come in, and only once.
 */
package com.dalbemex.tyhealthapp.activity.healthScale;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.scale.BodyBasicsEntity;
import com.dalbemex.base.model.scale.BodyScaleEntity;
import com.dalbemex.base.response.FindBodyBasicsTypeByKeyResponse;
import com.dalbemex.base.response.GetHealthBodyDataVOResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.healthScale.fragment.ProteinFragment;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One page a body-composition item (ProteinFragment): its explanation, the person's latest value
 * and where it lies on the item's ranges. The items come with findBodyBasicsTypeByKey, the values
 * with getHealthBodyDataVO of the person chosen on the health tab.
 */
public class SingleElementsActivity extends BaseActivity implements ResponseListener {
    private ViewPager vpElements;
    /**
     * Null until the findBodyBasicsTypeByKey reply arrives; its size is the page count.
     */
    private List<BodyBasicsEntity> elements;
    /**
     * Null until the values reply arrives; an empty list stands for a person with no values, so
     * the pager is still built.
     */
    private List<BodyScaleEntity> values;

    @Override
    public int setLayout() {
        return R.layout.activity_single_elements;
    }

    @Override
    public void findView() {
        vpElements = (ViewPager) findViewById(R.id.vpElements);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.single_elements));
        String partyId = SharedPreUtil.getInstance().getData("attentionPartyId");
        // The distinct request codes are how onSuccess tells the two replies apart.
        HttpRequest.findBodyBasicsTypeByKey(this, R.id.req_code_first, this);
        HttpRequest.getHealthBodyDataVO(partyId, this, R.id.req_code_second, this);
    }

    @Override
    public void onSuccess(int code, String result) {
        if (code == R.id.req_code_first) {
            elements = JSON.parseObject(result, FindBodyBasicsTypeByKeyResponse.class).getContent();
        } else if (code == R.id.req_code_second) {
            GetHealthBodyDataVOResponse response = JSON.parseObject(result, GetHealthBodyDataVOResponse.class);
            values = response.getContent() == null || response.getContent().getHealthBodyScaleList() == null
                    ? new ArrayList<BodyScaleEntity>() : response.getContent().getHealthBodyScaleList();
        }
        // Both lists must be present; the null adapter check keeps a later reply from building the
        // pager a second time.
        if (elements != null && values != null && vpElements.getAdapter() == null) {
            vpElements.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    // Every page receives the whole values list together with its own item.
                    return ProteinFragment.newInstance(elements.get(position), values);
                }

                @Override
                public int getCount() {
                    // An empty item list gives a pager with no pages.
                    return elements.size();
                }
            });
        }
    }

    @Override
    public void onFailure(int code, String msg) {
    }
}
