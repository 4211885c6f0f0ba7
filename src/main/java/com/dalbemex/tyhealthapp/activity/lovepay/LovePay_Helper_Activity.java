/*
 * Shows the loving-pay help screen: one request returns a customer service phone and a
 * question-and-answer list, which onSuccess turns into HelperUser rows for the ListView. The phone
 * icon then opens the dialer with that number; until a successful answer sets it, the tap does
 * nothing.
 */
package com.dalbemex.tyhealthapp.activity.lovepay;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.HelperUser;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.HelperAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class LovePay_Helper_Activity extends BaseActivity implements View.OnClickListener, ResponseListener {

    TextView back;
    ListView LovePay_HelperListView;
    ImageView kehu;
    /**
     * Service phone from the response; null until onSuccess runs, which keeps the dial tap inert.
     */
    String PHONE;
    private List<HelperUser> list;
    HelperAdapter helperAdapter;

    @Override
    public int setLayout() {
        return R.layout.activity_aipay_helper;
    }

    @Override
    public void findView() {
        back = (TextView) findViewById(R.id.aipayHelper_imgBack);
        kehu = (ImageView) findViewById(R.id.HelperUse_of_rules);
        LovePay_HelperListView = (ListView) findViewById(R.id.ListViewLovePay_Helper);

    }

    @Override
    public void setListener() {
        back.setOnClickListener(this);
        kehu.setOnClickListener(this);

    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        HttpRequest.QueryHelper(R.id.all_req_code_helper, this, this);
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.all_req_code_helper:
                Log.e("sadsad", result);
                // The content field is read as text and parsed again, yielding the object that
                // holds servicePhone and qaList.
                String contentJson = JSON.parseObject(result).getString("content");
                JSONObject content = JSON.parseObject(contentJson);
                // String concatenation turns a missing servicePhone into the text "null" rather
                // than a null reference.
                PHONE = "" + content.getString("servicePhone");
                Log.e("sssss", PHONE);
                list = new ArrayList<HelperUser>();

                String qaListJson = content.getString("qaList");
                JSONArray jsonArray = JSON.parseArray("" + qaListJson);
                // Each entry becomes one row: an entry with qContent "How?" and aContent "Like
                // this." shows "Q: How?" and "A: Like this."; a missing key prints as "null".
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject qaJson = jsonArray.getJSONObject(i);
                    HelperUser helperUser = new HelperUser();
                    helperUser.setaContent("A: " + qaJson.get("aContent"));
                    helperUser.setqContent("Q: " + qaJson.get("qContent"));
                    list.add(helperUser);
                }
                // A fresh adapter over the new list replaces any earlier one.
                helperAdapter = new HelperAdapter(LovePay_Helper_Activity.this, R.layout.item_helper, list);
                LovePay_HelperListView.setAdapter(helperAdapter);

                break;
        }
    }

    /**
     * Failures are ignored: the ListView stays without an adapter and PHONE stays null.
     */
    @Override
    public void onFailure(int code, String msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aipayHelper_imgBack:
                finish();
                break;
            case R.id.HelperUse_of_rules:
                if (!TextUtils.isEmpty(PHONE)) {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + PHONE);
                    intent.setData(data);
                    startActivity(intent);
                }
                break;
        }
    }
}
