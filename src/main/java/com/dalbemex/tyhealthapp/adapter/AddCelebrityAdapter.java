package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dalbemex.base.model.FamilyCelebrity;
import com.dalbemex.tyhealthapp.R;

/**
 * Grid of the celebrities of the clan's surname to pick from: each shows whether it is taken into
 * the clan (attentioned).
 */
public class AddCelebrityAdapter extends CelebrityAdapter {

    public AddCelebrityAdapter(Context context) {
        super(context, null);
    }

    @Override
    protected void bindSelect(ImageView ivSelect, FamilyCelebrity bean) {
        ivSelect.setVisibility(View.VISIBLE);
        ivSelect.setImageResource(bean.isAttentioned() ? R.mipmap.selected_adminitor_icon : R.mipmap.family_celebrities_not_selected);
    }
}
