/*
 * Runs the loving-pay wallet home screen: it shows the balance, a two-column grid of recommended
 * products, and rows leading to recharge, transaction details, password reset, the shop and the
 * usage rules. underCreate reads categoryIds from the intent and asks for the balance. findView
 * posts a delayed task that measures the grid and requests the first product page. Both answers
 * come back through onSuccess, told apart by request code: req_code_first builds the grid and 1
 * fills the balance text. An updateaipayMainmoney event re-runs the balance query.
 */
package com.dalbemex.tyhealthapp.activity.lovepay;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.FindTyHealthProductListResponse;
import com.dalbemex.base.model.VirtureBalance;
import com.dalbemex.base.model.shop.ProductBean;
import com.dalbemex.base.response.VirBalanceResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.WebActivity;
import com.dalbemex.tyhealthapp.activity.shopping.HealthShoppingActivity;
import com.dalbemex.tyhealthapp.activity.shopping.ShopDetailActivity;
import com.dalbemex.tyhealthapp.adapter.AipayInmageAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.contact.SpaceItemDecoration;
import com.dalbemex.tyhealthapp.net.HttpInterfaceRequest;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.ta.utdid2.android.utils.NetworkUtils;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class LovePayMianActivity extends BaseActivity implements ResponseListener, View.OnClickListener {
    /**
     * Page number and page size for the product request; viewSize also fixes the length of URLs
     * and how many products onSuccess reads.
     */
    private int viewIndex = 1;
    private int viewSize = 4;

    private TextView shownumber;
    private TextView Use_of_rules;
    private ImageView back;
    private RelativeLayout Recharge;
    private RelativeLayout Withdrawals;
    private RelativeLayout Transaction_details;
    private RelativeLayout Payment_password;
    private RelativeLayout more;

    private AipayInmageAdapter myRecyclerViewAdapter;
    private RecyclerView recyclerView;
    /**
     * Kept from the product response so the grid click handler can turn an adapter position into
     * the product to open.
     */
    private List<ProductBean> dataList;
    private String categoryIds;

    /**
     * Grid size, measured in the delayed task in findView; onSuccess only attaches the adapter
     * when height is non-zero.
     */
    int width = 0;
    int height = 0;

    @Override
    public int setLayout() {
        return R.layout.activity_aipay_mian;
    }

    /**
     * Balance refresh hook. Any posted EventMsg with code updateaipayMainmoney re-queries the
     * balance. Registration depends on setOpenEventBus(true) in setListener.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            case EventBusCode.updateaipayMainmoney:
                checkMoney();
                break;
        }
    }

    /**
     * Field initializers run in declaration order, so viewSize is already 4 here and the array
     * gets four slots, one first-image URL per product.
     */
    private String[] URLs = new String[viewSize];
    @Override
    public void findView() {
        back = (ImageView) findViewById(R.id.aipaymian_imgBack);
        more = (RelativeLayout) findViewById(R.id.aipay_Boutique_recommendation);
        recyclerView = (RecyclerView) findViewById(R.id.aipay_recycler_view);
        Recharge = (RelativeLayout) findViewById(R.id.aipay_rlScale);
        Withdrawals = (RelativeLayout) findViewById(R.id.aipay_rlUrine);
        Transaction_details = (RelativeLayout) findViewById(R.id.Transaction_details);
        Payment_password = (RelativeLayout) findViewById(R.id.aipay_Payment_password);
        Use_of_rules = (TextView) findViewById(R.id.Use_of_rules);
        shownumber = (TextView) findViewById(R.id.aipay_shownumber);

        // The product request is delayed 300 ms so the RecyclerView has a chance to be laid out
        // and report a real size; if height is still 0 when the answer arrives, the grid gets no
        // adapter.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                height = recyclerView.getHeight();
                width = recyclerView.getWidth();
                Log.e("fgfgf",width+"********"+height);
                // Asks for page viewIndex with viewSize items and passes categoryIds as read in
                // underCreate; the answer is handled under req_code_first in onSuccess.
                HttpRequest.findTyHealthProductList(categoryIds, false, viewIndex, viewSize, R.id.req_code_first, LovePayMianActivity.this, this);
            }
        }, 300);
    }

    @Override
    public void setListener() {
        setOpenEventBus(true);
        back.setOnClickListener(this);
        more.setOnClickListener(this);
        Recharge.setOnClickListener(this);
        Withdrawals.setOnClickListener(this);
        Transaction_details.setOnClickListener(this);
        Payment_password.setOnClickListener(this);
        Use_of_rules.setOnClickListener(this);
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_first:
                cancelWaitDialog();
                FindTyHealthProductListResponse response = JSON.parseObject(result,FindTyHealthProductListResponse.class);
                dataList=response.getContent().getDataList();
                // Takes the first image URL of each of the first viewSize products, so the list
                // must hold at least four products, each with one image or more.
                for(int i=0;i<viewSize;i++){
                    URLs[i]=response.getContent().getDataList().get(i).getImgUrl().get(0);
                }
                recyclerView.addItemDecoration(new SpaceItemDecoration(30));
                // Two columns, so the four products fill two rows; the 30 passed to
                // SpaceItemDecoration sets the gap between cells.
                recyclerView.setLayoutManager(new GridLayoutManager(this,2));
                if(height!=0) {
                    myRecyclerViewAdapter = new AipayInmageAdapter(this, URLs, response.getContent().getDataList());
                    recyclerView.setAdapter(myRecyclerViewAdapter);
                    recyclerView.setHasFixedSize(false);
                        myRecyclerViewAdapter.setOnItemClickLitener(new AipayInmageAdapter.OnItemClickLitener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = new Intent(LovePayMianActivity.this,
                                        ShopDetailActivity.class);
                                // The position indexes dataList, the same list the adapter was
                                // built from; the product is sent as a Serializable extra under
                                // "infos".
                                intent.putExtra("infos", (Serializable) dataList.get(position));
                                startActivity(intent);
                            }
                        });


                }

                break;
            // Balance answer: 1 is the request code that checkMoney passes, so the two literals
            // must stay equal.
            case 1:

                VirBalanceResponse balanceResponse = JSON.parseObject(result,VirBalanceResponse.class);
                VirtureBalance balance= balanceResponse.getContent();
                // Fills the remaining_TWO format string with the loving cash value from the
                // balance content.
                shownumber.setText(String.format(getString(R.string.remaining_TWO), balance.getLovingCash()));
                break;
        }
    }


    @Override
    public void onFailure(int code, String msg) {
        // Any failed request only hides the wait dialog; the balance text and grid keep what they
        // showed before.
        cancelWaitDialog();
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        HttpRequest.findShoppingCartsProductCount(this, R.id.req_code_cart_number, this);
        // Passed to the product request; when the extra is absent it stays null.
        categoryIds = getIntent().getStringExtra("categoryIds");
        checkMoney();
    }

    /**
     * Queries the balance with request code 1; called at start and again on each
     * updateaipayMainmoney event.
     */
    private void checkMoney() {
        HttpRequest.queryPaymentBalance(1, this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aipaymian_imgBack:
                finish();
                break;
            case R.id.Use_of_rules:
                // The rules page is a web page on the API domain, opened in WebActivity with a
                // fixed title.
                Intent intent=new Intent(this,WebActivity.class);
                intent.putExtra("title","使用规则");
                intent.putExtra("url", HttpInterfaceRequest.getApiDomain()+"/pub/sys/lovepayabout");
                startActivity(intent);
                break;
            case R.id.aipay_rlScale:
                // Recharge, transaction details, password reset and the shop each check
                // connectivity first and only toast the network error when offline; the withdrawal
                // row only shows a toast.
                if (!NetworkUtils.isConnected(this)) {
                    ToastUtils.getInstance().showToast(getString(R.string.tips_err_network));
                } else {
                    startActivity(new Intent(this, LovePay_Recharge_Activity.class));
                }
                break;

            case R.id.aipay_rlUrine:
                ToastUtils.getInstance().showToast("敬请期待");
                break;
            case R.id.Transaction_details:
                if (!NetworkUtils.isConnected(this)) {
                    ToastUtils.getInstance().showToast(getString(R.string.tips_err_network));
                } else {
                    startActivity(new Intent(this, LovePay_Transaction_Details_Activity.class));
                }
                break;
            case R.id.aipay_Payment_password:
                if (!NetworkUtils.isConnected(this)) {
                    ToastUtils.getInstance().showToast(getString(R.string.tips_err_network));
                } else {
                    startActivity(new Intent(this, LovePay_ReSettingPassWord_Activity.class));
                }
                break;
            case R.id.aipay_Boutique_recommendation:
                if (!NetworkUtils.isConnected(this)) {
                    ToastUtils.getInstance().showToast(getString(R.string.tips_err_network));
                } else {
                    startActivity(new Intent(this, HealthShoppingActivity.class));
                }
                break;

        }
    }
}
