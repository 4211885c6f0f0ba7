/*
 * Three requests start in underCreate: the balance with code 1, and one record query each for
 * income (code 2) and expense (code 3), passing 1 where later calls pass a stored listSize. The
 * two sizes are kept in shourulistSize and shourulistSizezhuchu. A tab click, or the income size
 * reply, then requests the tab's records again with the stored size. The reply with code
 * req_code_req_code_listsize is parsed by setting into a fresh adapter. recordType picks which
 * size and which adapter type are used, so its value at reply time decides what is shown.
 */
package com.dalbemex.tyhealthapp.activity.lovepay;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.LoveRecordDetail;
import com.dalbemex.base.model.VirtureBalance;
import com.dalbemex.base.response.VirBalanceResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.RechargeofloveAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the balance and one of two record lists, switched by two tabs; recordType is the record
 * type sent to the server for the tab in view.
 */
public class LovePay_Transaction_Details_Activity extends BaseActivity implements ResponseListener, View.OnClickListener, AbsListView.OnScrollListener {
    //属性英文名称
    String DEPOSIT = "WITHDRAWAL";  //支出记录
    /**
     * Each field holds the other field's name as its value: WITHDRAWAL ("DEPOSIT") is used for the
     * income tab and DEPOSIT ("WITHDRAWAL") for the expense tab, and the string literals below
     * compare against these values, not the field names.
     */
    String WITHDRAWAL = "DEPOSIT";  //收入记录
    /**
     * Starts on the income tab; tab clicks switch it, and the response handlers read it to pick
     * the size and the adapter type.
     */
    String recordType = WITHDRAWAL;
    /**
     * Sent as the page argument of every record request; nothing here changes it except onDestroy,
     * which resets it to 1.
     */
    int count = 1;  //当前页码
    int pageCount = 0;  //总页码
    /**
     * listSize of the income records from a code 2 reply; when it is 0, the income tab hides the
     * list instead of sending a request.
     */
    int shourulistSize=0;
    /**
     * listSize of the expense records from the code 3 reply; when it is 0, the list is hidden on
     * the expense tab.
     */
    int shourulistSizezhuchu=0;
    private boolean isLoad = false;
    ImageView back; //返回
    RelativeLayout incomeRelativeLayout;  //收入按钮
    RelativeLayout expenditureRelativeLayout;  //支出暗钮
    TextView incomenuber; //收入文字
    TextView expenditure;  //支出文字
    TextView incomenubershowline; //收入上面的横杠
    TextView expenditureshowline;  //支出上面的横杠
    ListView cIncomeorexpenditureshow;  //列表
    TextView Transaction_Details_shownumber;  //显示余额
    RechargeofloveAdapter adapter;

    private List<LoveRecordDetail> list;

    @Override
    public int setLayout() {
        return R.layout.activity_aipay_transaction_details;
    }

    @Override
    public void findView() {
        back = (ImageView) findViewById(R.id.aipayTransaction_Details_imgBack);
        incomeRelativeLayout = (RelativeLayout) findViewById(R.id.Transaction_Details_incomeRelativeLayout);
        expenditureRelativeLayout = (RelativeLayout) findViewById(R.id.Transaction_Details_expenditureRelativeLayout);
        incomenuber = (TextView) findViewById(R.id.Transaction_Details_income);
        expenditure = (TextView) findViewById(R.id.Transaction_Details_expenditure);
        incomenubershowline = (TextView) findViewById(R.id.Transaction_Details_incomeshowline);
        expenditureshowline = (TextView) findViewById(R.id.Transaction_Details_expenditureshowline);
        cIncomeorexpenditureshow = (ListView) findViewById(R.id.Income_or_expenditureshow);
        Transaction_Details_shownumber = (TextView) findViewById(R.id.Transaction_Details_shownumber);
    }

    @Override
    public void setListener() {
        back.setOnClickListener(this);
        incomeRelativeLayout.setOnClickListener(this);
        expenditureRelativeLayout.setOnClickListener(this);

        cIncomeorexpenditureshow.setOnScrollListener(this);
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        HttpRequest.queryPaymentBalance(1, this, this); //获取余额
        // Both queries start together, so the code 2 and code 3 replies may arrive in either
        // order; the code 2 reply goes on to fetch the income list because recordType still holds
        // the income value.
        HttpRequest.lovecashUserecord(WITHDRAWAL, count, 1, 2, this, this); //获取列表大小
        HttpRequest.lovecashUserecord(DEPOSIT, count, 1, 3, this, this); //获取列表大小


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aipayTransaction_Details_imgBack:
                finish();
                break;
            case R.id.Transaction_Details_incomeRelativeLayout:  //收入
                incomenuber.setTextColor(getResources().getColor(R.color.cff4e00));
                incomenubershowline.setBackgroundColor(getResources().getColor(R.color.cff4e00));

                expenditure.setTextColor(getResources().getColor(R.color.c333333));
                expenditureshowline.setBackgroundColor(getResources().getColor(R.color.white));
                recordType = WITHDRAWAL;

                // A zero size skips the request and only hides the list; the other tab's adapter
                // stays set but invisible.
                if (shourulistSize == 0) {
                    cIncomeorexpenditureshow.setVisibility(View.INVISIBLE);
                } else {
                    // Sent with code 2, so case 2 re-reads listSize into shourulistSize and then
                    // fetches the full list for this tab.
                    HttpRequest.lovecashUserecord(recordType, count, shourulistSize, 2, this, this);

                }

                break;
            case R.id.Transaction_Details_expenditureRelativeLayout:  //支出
                incomenuber.setTextColor(getResources().getColor(R.color.c333333));
                incomenubershowline.setBackgroundColor(getResources().getColor(R.color.white));

                expenditure.setTextColor(getResources().getColor(R.color.cff4e00));
                expenditureshowline.setBackgroundColor(getResources().getColor(R.color.cff4e00));
                recordType = DEPOSIT;

                if (shourulistSizezhuchu== 0) {
                    cIncomeorexpenditureshow.setVisibility(View.INVISIBLE);
                } else {
                    // Uses code 2 like the income tab, so case 2 handles the reply and, seeing the
                    // expense value in recordType, passes shourulistSizezhuchu.
                    HttpRequest.lovecashUserecord(recordType, count, shourulistSizezhuchu, 2, this, this);
                }

                break;
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case 1:  //查询余额
                VirBalanceResponse balanceResponse = JSON.parseObject(result, VirBalanceResponse.class);
                VirtureBalance balance = balanceResponse.getContent();
                // Only the loving-cash amount from the response content is shown, through the
                // remaining_TWO format string.
                Transaction_Details_shownumber.setText(String.format(getString(R.string.remaining_TWO), balance.getLovingCash()));
                break;
            case 2:  //获取列表大小  2收入 ，3 支出

                Log.e("sdsdfs",result);

                // listSize is nested as content, then pageData, and each level is a JSON string
                // parsed again; a missing or non-numeric listSize makes Integer.valueOf throw.
                shourulistSize = Integer.valueOf(JSON.parseObject(JSON.parseObject(JSON.parseObject(result).getString("content")).getString("pageData")).getString("listSize"));

                if (shourulistSize == 0) {
                    cIncomeorexpenditureshow.setVisibility(View.INVISIBLE);
                } else {
                    cIncomeorexpenditureshow.setVisibility(View.VISIBLE);
                    // A recordType that is not "WITHDRAWAL" means the income tab (its value is
                    // "DEPOSIT"), which passes shourulistSize; the expense tab passes
                    // shourulistSizezhuchu.
                    if (!recordType.equals("WITHDRAWAL")) {  //收入
                        HttpRequest.lovecashUserecord(recordType, count, shourulistSize, R.id.req_code_req_code_listsize, this, this);
                    } else {
                        HttpRequest.lovecashUserecord(recordType, count, shourulistSizezhuchu, R.id.req_code_req_code_listsize, this, this);
                    }
                }
                break;
                case 3 :  //支出默认查询总条数
                    shourulistSizezhuchu = Integer.valueOf(JSON.parseObject(JSON.parseObject(JSON.parseObject(result).getString("content")).getString("pageData")).getString("listSize"));
                // Hides the list only while the expense tab is showing, so an early reply does not
                // hide the income list.
                if (shourulistSizezhuchu == 0 && recordType.equals(DEPOSIT)) {
                    cIncomeorexpenditureshow.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.req_code_req_code_listsize:  // 获得列表数据

                // Worked mapping: the expense tab (value "WITHDRAWAL") gives adapter type 1, and
                // the income tab (value "DEPOSIT") gives type 2.
                if (recordType.equals("WITHDRAWAL")) {
                    setting(result, 1);
                } else {
                    setting(result, 2);
                }
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        count = 1;
    }


    /**
     * Builds a new list from pageData.dataList on every call instead of appending, so each reply
     * replaces whatever the other tab showed; pageCount is read from the same object.
     */
    private void setting(String result, int type) {
        cIncomeorexpenditureshow.setVisibility(View.VISIBLE);
        JSONObject pageData = JSON.parseObject(JSON.parseObject(JSON.parseObject(result).getString("content")).getString("pageData"));
        pageCount = Integer.valueOf(pageData.getString("pageCount"));
        list = new ArrayList<>();
        JSONArray jsonArray = JSON.parseArray("" + pageData.getString("dataList"));
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject recordJson = jsonArray.getJSONObject(i);
            LoveRecordDetail recordDetail = new LoveRecordDetail();
            // Prefixing "" turns a missing productName into the text "null"; the same trick makes
            // a missing amount or time throw NumberFormatException, so every entry needs both.
            recordDetail.setProductName(""+recordJson.get("productName"));
            recordDetail.setAmount(Double.valueOf(""+recordJson.get("amount")));
            recordDetail.setTime(Long.parseLong(""+recordJson.get("time")));
            list.add(recordDetail);
        }
        // type comes from the caller's recordType check and goes to the adapter together with the
        // row layout.
        adapter = new RechargeofloveAdapter(this, R.layout.item_transaction_details, list,type);
        cIncomeorexpenditureshow.setAdapter(adapter);
    }

}
