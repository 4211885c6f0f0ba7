/*
 * Shows a dialog-styled screen asking whether to call a family event about a record. The right
 * button opens PubCallEventActivity with the title and content this screen received, and any click
 * closes the screen.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

public class FamilyActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(id = R.id.tvMessage)
    TextView tvMessage;
    @ViewInject(id = R.id.layoutDialog)
    RelativeLayout layoutDialog;
    @ViewInject(id = R.id.tvLeft)
    TextView tvLeft;
    @ViewInject(id = R.id.tvRight)
    TextView tvRight;

    private String title;
    private String content;
    private String tagName;

    @Override
    public int setLayout() {
        return R.layout.dialog_family_activity;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        layoutDialog.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        tagName = getIntent().getStringExtra("tagName");
        if (!TextUtils.isEmpty(tagName))
            tagName = String.format(" “%s” ", tagName);
        tvMessage.setText(String.format("针对本次%s事记，您是否需要召集一次家族活动？", tagName));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvRight:
                Intent intent = new Intent(this, PubCallEventActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("content", content);
                startActivity(intent);
                break;
        }
        finish();
    }

}
