/*
 * Shows two foods side by side, with their images and names, plus a description of the restriction
 * between them. The data comes from one of two serialized extras. "restriction" is used when
 * present, and "restriction_data" otherwise. If neither is present, the views keep their layout
 * defaults.
 */
package com.dalbemex.tyhealthapp.activity.healthfood;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.healthFood.FoodRestriction;
import com.dalbemex.base.model.healthFood.ProperAndRestrictionTabData;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

public class RestrictionDetailActivity extends BaseActivity {

    /**
     * ivImg1 and tvFood1 hold the first food; ivImg2 and tvFood2 hold the second.
     */
    private ImageView ivImg1, ivImg2;

    private TextView tvFood1, tvFood2, tvRestrictionDesc;

    @Override
    public int setLayout() {
        return R.layout.acitvity_restriction_detail;
    }

    @Override
    public void findView() {
        ivImg1 = (ImageView) findViewById(R.id.ivImg1);
        ivImg2 = (ImageView) findViewById(R.id.ivImg2);
        tvFood1 = (TextView) findViewById(R.id.tvFood1);
        tvFood2 = (TextView) findViewById(R.id.tvFood2);
        tvRestrictionDesc = (TextView) findViewById(R.id.tvRestrictionDesc);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.restriction_detail));

        Intent intent = getIntent();
        // Both extras are read; if both are present, the FoodRestriction one wins.
        FoodRestriction mRestriction =
                (FoodRestriction) intent.getSerializableExtra("restriction");
        ProperAndRestrictionTabData restriction_data =
                (ProperAndRestrictionTabData) intent.getSerializableExtra("restriction_data");

        if (mRestriction != null) {
            BitmapUtil.displayImage(mRestriction.getFromImgUrl(),
                    ivImg1, 0);
            BitmapUtil.displayImage(mRestriction.getToImgUrl(),
                    ivImg2, 0);
            tvFood1.setText(mRestriction.getFromFoodName());
            tvFood2.setText(mRestriction.getToFoodName());
            tvRestrictionDesc.setText(mRestriction.getRestrictionDesc());
        } else if (restriction_data != null) {
            BitmapUtil.displayImage(restriction_data.getFoodImgUrl(),
                    ivImg1, 0);
            BitmapUtil.displayImage(restriction_data.getFoodImgUrl2(),
                    ivImg2, 0);
            tvFood1.setText(restriction_data.getFoodName1());
            tvFood2.setText(restriction_data.getFoodName2());
            tvRestrictionDesc.setText(restriction_data.getDesc());
        }
    }
}
