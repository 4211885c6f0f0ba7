/*
 * Shows a pair of foods with their pictures and a description, filled from one of two Serializable
 * intent extras. The "suitable" extra, a FoodRestriction, is used first. The "suitable_data"
 * extra, a ProperAndRestrictionTabData, is used only when the first is absent. With neither extra,
 * the views keep their layout content.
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

/**
 * Description : 食物适宜搭配详情
 */
public class SuitableDetailActivity extends BaseActivity {
    private ImageView ivImg1, ivImg2;
    private TextView tvFood1, tvFood2, tvSuitableDesc;

    @Override
    public int setLayout() {
        return R.layout.acitvity_suitable_detail;
    }

    @Override
    public void findView() {
        ivImg1 = (ImageView) findViewById(R.id.ivImg1);
        ivImg2 = (ImageView) findViewById(R.id.ivImg2);
        tvFood1 = (TextView) findViewById(R.id.tvFood1);
        tvFood2 = (TextView) findViewById(R.id.tvFood2);
        tvSuitableDesc = (TextView) findViewById(R.id.tvSuitableDesc);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.suitable_detail));
        // The casts assume callers put exactly these types under these keys. A different type
        // under either key throws ClassCastException here.
        Intent intent = getIntent();
        FoodRestriction mSuitable = (FoodRestriction) intent.getSerializableExtra("suitable");
        ProperAndRestrictionTabData mSuitableData = (ProperAndRestrictionTabData)intent.getSerializableExtra("suitable_data");
        // Both extras are read, but when both are present only "suitable" is shown and
        // "suitable_data" is ignored.
        if (mSuitable != null){
            BitmapUtil.displayImage(mSuitable.getFromImgUrl(), ivImg1, 0);
            BitmapUtil.displayImage(mSuitable.getToImgUrl(), ivImg2, 0);
            tvFood1.setText(mSuitable.getFromFoodName());
            tvFood2.setText(mSuitable.getToFoodName());
            tvSuitableDesc.setText(mSuitable.getRestrictionDesc());
        }else if (mSuitableData != null){
            BitmapUtil.displayImage(mSuitableData.getFoodImgUrl(), ivImg1, 0);
            BitmapUtil.displayImage(mSuitableData.getFoodImgUrl2(), ivImg2, 0);
            tvFood1.setText(mSuitableData.getFoodName1());
            tvFood2.setText(mSuitableData.getFoodName2());
            tvSuitableDesc.setText(mSuitableData.getDesc());
        }
    }
}
