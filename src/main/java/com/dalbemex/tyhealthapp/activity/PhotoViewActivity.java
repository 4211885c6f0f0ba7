/*
 * Displays a single image whose URL arrives in the "imgUrl" intent extra, and closes when the
 * image is tapped.
 */
package com.dalbemex.tyhealthapp.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.photoview.PhotoView;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

public class PhotoViewActivity extends BaseActivity implements View.OnClickListener{

    LinearLayout lyTitleBar;
    PhotoView photoView;

    @Override
    public int setLayout() {
        return R.layout.activity_photoview;
    }

    @Override
    public void findView() {
        lyTitleBar = (LinearLayout) findViewById(R.id.lyTitleBar);
        photoView = (PhotoView) findViewById(R.id.photoView);
        // Colors the title bar with the c282828 color resource.
        lyTitleBar.setBackgroundColor(getResources().getColor(R.color.c282828));
    }

    @Override
    public void setListener() {
        photoView.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        String url = getIntent().getStringExtra("imgUrl");
        BitmapUtil.displayImage(url, photoView, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Apart from Back, tapping the photo is the only way to close the screen; no other
            // view registers this listener.
            case R.id.photoView:
                finish();
                break;
        }
    }
}
