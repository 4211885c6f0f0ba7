/*
 * Shows a search box and, when Enter is released with non-empty text, opens a result list screen
 * chosen by the "tag" extra, passing the text as "kw" along with the "categoryId" extra, then
 * closes itself. underCreate reads both extras and turns a missing categoryId into an empty
 * string. findView wires the cancel button, the Enter key handler and a tap on the surrounding
 * layout that toggles the soft keyboard. At its end it focuses the search box and toggles the
 * keyboard.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.aged.SpecialSearchListActivity;
import com.dalbemex.tyhealthapp.activity.olduniversity.MusicSearchSongListActivity;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.util.ToastUtils;

public class SearchAllActivity extends BaseActivity {

    private EditText edtSearch;
    private TextView cancel;
    private RelativeLayout contentLayout;
    private InputMethodManager imm;
    /**
     * An empty or null tag selects the music song search list and "old" selects the special search
     * list. Any other value opens nothing, but the screen still closes after a non-empty search.
     */
    private String tag;
    private String categoryId;

    @Override
    public int setLayout() {
        return R.layout.activity_search_info;
    }

    @Override
    public void findView() {
        contentLayout = (RelativeLayout) findViewById(R.id.contentLayout);
        edtSearch = (EditText) findViewById(R.id.edtSearch);
        cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        edtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Stays false unless the input is empty, so only the empty case consumes the key;
                // otherwise the EditText also handles it.
                boolean result = false;
                // 修改回车键功能  
                // 先隐藏键盘  
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {

                    Log.e("lw","点击了回车 : " + event.getAction());
                    ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);


                    if (TextUtils.isEmpty(edtSearch.getText().toString())) {
                        ToastUtils.getInstance().newNormalToast(SearchAllActivity.this,
                                "请输入搜索内容");
                        result = true;
                    } else {

                        if (TextUtils.isEmpty(tag)) {
                            Intent intent = new Intent(SearchAllActivity.this, MusicSearchSongListActivity.class);
                            intent.putExtra("kw", edtSearch.getText().toString());
                            intent.putExtra("categoryId", categoryId);
                            startActivity(intent);
                        } else if ("old".equals(tag)) {
                            Intent intent = new Intent(SearchAllActivity.this, SpecialSearchListActivity.class);
                            intent.putExtra("kw", edtSearch.getText().toString());
                            intent.putExtra("categoryId", categoryId);
                            startActivity(intent);
                        }

                        // Runs for every non-empty search, including when the tag matched neither
                        // branch.
                        finish();
                    }
                }

                return result;
            }
        });

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // imm is assigned at the end of findView, before any tap can arrive, so it is
                // already set when this listener runs.
                if (imm.isActive(edtSearch)) {// 如果开启
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        // Focus is requested before the toggle so that a keyboard opened here types straight into
        // the search box.
        edtSearch.requestFocus();
        imm = (InputMethodManager) edtSearch.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void underCreate() {
        tag = getIntent().getStringExtra("tag");
        categoryId = getIntent().getStringExtra("categoryId");
        // Normalising to "" means the result screens always receive a non-null categoryId extra.
        if (TextUtils.isEmpty(categoryId)) {
            categoryId = "";
        }
    }
}
