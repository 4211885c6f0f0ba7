/*
 * Shows one family celebrity record passed in the intent as "content": its names, era, dates,
 * remark, photo and a gender icon. The title-bar edit button appears only when the record allows
 * editing, and it opens the editing screen with the same record.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.model.FamilyCelebrity;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

/**
 * 家族名人详情
 */
public class CelebrityDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivHead;
    private ImageView ivGender;
    private TextView tvName;
    private TextView tvAnotherName;
    private TextView tvEra;
    private TextView tvZiHao;
    private TextView tvTime;
    private TextView tvDesc;
    private TextView titleRight;
    private FamilyCelebrity content;

    @Override
    public int setLayout() {
        return R.layout.activity_celebrity_detail;
    }

    @Override
    public void findView() {
        ivHead = (ImageView) findViewById(R.id.ivHead);
        tvName = (TextView) findViewById(R.id.tvName);
        tvAnotherName = (TextView) findViewById(R.id.tvAnotherName);
        tvEra = (TextView) findViewById(R.id.tvEra);
        tvZiHao = (TextView) findViewById(R.id.tvZiHao);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvDesc = (TextView) findViewById(R.id.tvDesc);
        ivGender = (ImageView) findViewById(R.id.ivGender);
        titleRight = (TextView) findViewById(R.id.titleRight);
        // Only the label is set here; whether the button is visible is decided in underCreate.
        titleRight.setText(R.string.edit);
    }

    @Override
    public void setListener() {
        titleRight.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle("名人详情");
        // The "content" extra must be present, because its fields are read with no null check.
        content = (FamilyCelebrity) getIntent().getSerializableExtra("content");
        tvName.setText(content.getFullName());
        tvDesc.setText(content.getRemark());
        BitmapUtil.displayImage(content.getFullHeadPhotoUrl(), ivHead, 4);
        tvAnotherName.setText(content.getOtherName());
        // An empty value shows the placeholder "无" instead of a blank line.
        tvZiHao.setText(TextUtils.isEmpty(content.getShopName()) ? "无" : content.getShopName());
        tvEra.setText(TextUtils.isEmpty(content.getTimes()) ? "无" : content.getTimes());
        // Birth and death dates are joined with nothing between them, and the placeholder appears
        // only when both are empty: "" and "" give "无", while "1900" and "" give "1900".
        tvTime.setText(TextUtils.isEmpty(content.getBirthDate() + content.getDeadDate()) ?
                "无" : (content.getBirthDate() + content.getDeadDate()));

        // Gender is compared with the sex values of SexType.MAN and SexType.WOMAN; any other
        // value, including null, hides the icon.
        if (SexType.MAN.getSex().equals(content.getGender())) {
            ivGender.setImageResource(R.mipmap.family_celebrities_man);
        } else if (SexType.WOMAN.getSex().equals(content.getGender())) {
            ivGender.setImageResource(R.mipmap.family_celebrities_woman);
        } else {
            ivGender.setVisibility(View.GONE);
        }

        // isCanEdit decides whether the edit button can be reached at all.
        if (content.isCanEdit()) {
            titleRight.setVisibility(View.VISIBLE);
        } else {
            titleRight.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleRight: // 编辑按钮
                Intent intent = new Intent(this, AddFamilyCelebrityActivity.class);
                intent.putExtra("familyCelebrity", content);
                startActivity(intent);
                // Finishing removes this screen, so pressing Back in the editor does not return
                // here.
                finish();
                break;
        }
    }

}
