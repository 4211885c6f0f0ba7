/*
 * Hosts a fragment and reuses that fragment's title bar as this screen's header. It sets the title
 * and colour, turns the search icon into a back button, and opens SearchActivity from the search
 * box.
 */
package com.dalbemex.tyhealthapp.activity.aged;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.SearchActivity;
import com.dalbemex.tyhealthapp.base.BaseActivity;

public class LeisureSquareActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlTitle;
    private LinearLayout layoutSearch;
    private ImageView ivSearch;
    private TextView tvTitleName;

    @Override
    public int setLayout() {
        return R.layout.activity_leisure_square;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void underCreate() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // These views belong to the fragment with id R.id.fragment, so they are looked up in
        // underCreate, once the fragment's view exists, and not in findView.
        rlTitle = (RelativeLayout) fragmentManager.findFragmentById(R.id.fragment).getView().findViewById(R.id.rlTitle);
        layoutSearch = (LinearLayout) fragmentManager.findFragmentById(R.id.fragment).getView().findViewById(R.id.layoutSearch);
        ivSearch = (ImageView) fragmentManager.findFragmentById(R.id.fragment).getView().findViewById(R.id.ivSearch);
        tvTitleName=(TextView) fragmentManager.findFragmentById(R.id.fragment).getView().findViewById(R.id.tvTitleName);
        tvTitleName.setText(getResources().getText(R.string.leisure_square));
        rlTitle.setBackgroundColor(ContextCompat.getColor(LeisureSquareActivity.this, R.color.c009dd9));
        layoutSearch.setVisibility(View.VISIBLE);
        // The icon beside the search box is swapped for a back arrow, and its click ends the
        // activity in onClick.
        ivSearch.setImageResource(R.mipmap.back_icon);


        ivSearch.setOnClickListener(this);
        layoutSearch.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The search box opens SearchActivity, and the swapped icon closes this screen.
            case R.id.layoutSearch://搜索
                startActivity(new Intent(LeisureSquareActivity.this, SearchActivity.class));
                break;
            case R.id.ivSearch://返回
                finish();
                break;
        }
    }
}
