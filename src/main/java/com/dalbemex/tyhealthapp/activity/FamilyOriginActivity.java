/*
 * Shows one kind of family-name information, chosen by the "type" extra: "origin", "totem" or
 * "tanghao". Each kind sets its own screen title and shows the "content" extra, or its own
 * placeholder text when that extra is null or empty. Only the totem kind also reveals the image
 * and caption views and loads the "img" extra into the image.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

public class FamilyOriginActivity extends BaseActivity {
    private TextView tvContent;
    private TextView tvNameTotem;
    private ImageView ivTotem;

    @Override
    public int setLayout() {
        return R.layout.activity_family_origin;
    }

    @Override
    public void findView() {
        tvContent = (TextView) findViewById(R.id.tvContent);
        tvNameTotem = (TextView) findViewById(R.id.tvNameTotem);
        ivTotem = (ImageView) findViewById(R.id.ivTotem);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        // Only these three exact values are handled; any other type leaves the title and text as
        // the layout sets them.
        if (type.equals("origin")) {
            setAppTitle(getString(R.string.name_origin));
            if (TextUtils.isEmpty(intent.getStringExtra("content"))) {
                tvContent.setText(getString(R.string.name_origin_no_datas_tips));
            } else {
                tvContent.setText(intent.getStringExtra("content"));
            }
        } else if (type.equals("totem")) {
            setAppTitle(getString(R.string.name_totem));
            // These views are revealed only on this branch, so the origin and tanghao screens keep
            // the layout's own visibility for them.
            ivTotem.setVisibility(View.VISIBLE);
            tvNameTotem.setVisibility(View.VISIBLE);
            String img = intent.getStringExtra("img");
            BitmapUtil.displayImage(img, ivTotem, 3);
            // The caption is the "name" extra followed by a fixed suffix, so a missing name yields
            // the text "null" before it.
            tvNameTotem.setText(intent.getStringExtra("name") + "氏图腾");
            if (TextUtils.isEmpty(intent.getStringExtra("content"))) {
                tvContent.setText(getString(R.string.no_datas_wating_add));
            } else {
                tvContent.setText(intent.getStringExtra("content"));
            }
        } else if (type.equals("tanghao")) {
            setAppTitle(getString(R.string.tang_hao));
            if (TextUtils.isEmpty(intent.getStringExtra("content"))) {
                tvContent.setText(getString(R.string.tang_hao_no_datas_tips));
            } else {
                tvContent.setText(intent.getStringExtra("content"));
            }
        }
    }
}
