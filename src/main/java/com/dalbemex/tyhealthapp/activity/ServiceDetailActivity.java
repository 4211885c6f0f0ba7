/*
 * Shows the detail page for a service or product, in a mode chosen by the integer "TYPE" intent
 * extra. Type 3 loads an appointable task and offers a time-slot picker; types 4, 5 and 6 load a
 * product and offer add-to-cart and buy. underCreate reads the extras, sends the detail request
 * and builds the recipient names, and setListener wires the image pager and click handlers.
 * onSuccess sorts each response by its request code, fills the views and sets productBean, which
 * the cart actions read. addOrBuy records which button started a cart request, and the add-to-cart
 * response uses it to either bump the badge or open the shopping cart.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.OptionsPickerView;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.Friend;
import com.dalbemex.base.model.StorePerson;
import com.dalbemex.base.model.shop.Person;
import com.dalbemex.base.model.shop.ProductBean;
import com.dalbemex.base.response.ProductResponse;
import com.dalbemex.base.response.TaskDetailContent;
import com.dalbemex.base.response.TaskDetailResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.DetailVpAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.shopcart.ShopCartActivity;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.SelectWhoWindow;
import com.dalbemex.tyhealthapp.view.SingleSelectorView;
import com.dalbemex.tyhealthapp.view.WrapContentHeightViewPager;
import com.dalbemex.tyhealthapp.view.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own click listener, as the recipient callback for SelectWhoWindow and as the
 * callback for every HttpRequest it sends, so every network reply arrives in onSuccess or
 * onFailure.
 */
public class ServiceDetailActivity extends BaseActivity implements View.OnClickListener, SelectWhoWindow.SelectListener, ResponseListener {

    @ViewInject(id = R.id.work_order_name)
    TextView work_order_name;
    @ViewInject(id = R.id.supply_name)
    TextView supply_name;
    @ViewInject(id = R.id.supply_tel)
    TextView supply_tel;
    @ViewInject(id = R.id.vp_detail)
    WrapContentHeightViewPager viewPager;
    @ViewInject(id = R.id.indicator)
    CirclePageIndicator indicator;
    @ViewInject(id = R.id.supply_content)
    TextView supply_content;
    @ViewInject(id = R.id.newPrice)
    TextView new_price;
    @ViewInject(id = R.id.lyAddCart)
    LinearLayout lyAddCart;
    @ViewInject(id = R.id.lyAppointment)
    LinearLayout lyAppointment;
    @ViewInject(id = R.id.btnAddCart)
    Button btnAddCart;
    @ViewInject(id = R.id.btnAppointment)
    Button btnAppointment;
    @ViewInject(id = R.id.ly_fav)
    LinearLayout ly_fav;
    @ViewInject(id = R.id.loveNum)
    TextView loveNum;
    @ViewInject(id = R.id.loveImg)
    ImageView loveImg;
    @ViewInject(id = R.id.btnBuy)
    Button btnBuy;
    @ViewInject(id = R.id.lyBuy)
    LinearLayout lyBuy;
    @ViewInject(id = R.id.cartNum)
    TextView cartNum;
    @ViewInject(id = R.id.shopCart)
    ImageView shopCart;
    @ViewInject(id = R.id.imgShare)
    ImageView imgShare;

    private DetailVpAdapter adapter;
    /**
     * Image URLs for the pager. Each detail response swaps the field for the list that came back
     * and passes it to the adapter, so the adapter must be refreshed after each swap.
     */
    private List<String> list = new ArrayList<>();
    private OptionsPickerView pvOptions;
    private TaskDetailContent content;
    private ProductBean productBean;
    private SingleSelectorView selectorView;
    /**
     * Entries for the single selector. Index 0 is always the prompt text, so selector position p
     * stands for persons or storePersons index p - 1.
     */
    private List<String> strings;
    private List<Person> persons;
    private List<StorePerson> storePersons;
    private boolean isOfficial;
    /**
     * addOrBuy is 0 when the add-to-cart button started the cart request and 1 when the buy button
     * did.
     */
    private int type, addOrBuy = 0;
    /**
     * Only created in type 4 for the gera_staff and gera_admin roles; it stays null otherwise, and
     * onClick checks for that.
     */
    SelectWhoWindow window;
    List<Friend> friends;
    /**
     * Recipient party for type 5, taken from the intent. Type 5 adds no selector entries, so this
     * value is used instead.
     */
    private String customerId;

    @Override
    public void findView() {

    }

    @Override
    public int setLayout() {
        return R.layout.activity_service_detail;
    }

    @Override
    public void setListener() {

        // The adapter starts with the empty list. Images appear only after a detail response calls
        // refresh.
        adapter = new DetailVpAdapter(this, list);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        selectorView = new SingleSelectorView(this, findViewById(R.id.main));
        imgShare.setOnClickListener(this);
        ly_fav.setOnClickListener(this);
        btnAddCart.setOnClickListener(this);
        btnAppointment.setOnClickListener(this);
        btnBuy.setOnClickListener(this);
        shopCart.setOnClickListener(this);

        selectorView.setOnSelectorListener(new SingleSelectorView.onSelectorListener() {
            @Override
            public void onSelectorClick(int position) {
                // Position 0 is the prompt and is ignored. For example, with strings ["prompt",
                // "A", "B"], tapping position 2 in type 4 adds the product for persons.get(1).
                if (position != 0) {
                    if (type == 4) {
                        // For official products the selector holds only the prompt and one extra
                        // entry, so the cart item goes to the logged-in user's USER_ID and the
                        // persons list is not read.
                        if (isOfficial) {
                            HttpRequest.addToCart(productBean.getProductId(), CWGlobal.instance().getUser().USER_ID, R.id.req_code_add_to_cart, ServiceDetailActivity.this, ServiceDetailActivity.this);
                        } else {
                            HttpRequest.addToCart(productBean.getProductId(), persons.get(position - 1).getPartyId(), R.id.req_code_add_to_cart, ServiceDetailActivity.this, ServiceDetailActivity.this);
                        }
                    } else if (type == 6) {
                        // Type 6 indexes the store-filtered list, which was built in the same
                        // order as the selector names.
                        HttpRequest.addToCart(productBean.getProductId(), storePersons.get(position - 1).getPartyId(), R.id.req_code_add_to_cart, ServiceDetailActivity.this, ServiceDetailActivity.this);
                    }
                }
            }
        });
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        // Falls back to -1 when the extra is absent, which reaches the final else and only shows a
        // toast.
        type = getIntent().getIntExtra("TYPE", -1);
        strings = new ArrayList<>();
        strings.add(getString(R.string.choose_buy_for_who));
        // Appointment mode shows only the appointment bar. Its detail reply fills productBean in
        // the same way as a product reply.
        if (type == 3) {
            //预约
            String workOrderId = getIntent().getStringExtra("orderId");
            String orderItemSeqId = getIntent().getStringExtra("orderItemSeqId");
            HttpRequest.AppointableTaskDetail(workOrderId, orderItemSeqId, R.id.req_code_appoint_detail, this, this);
            lyAppointment.setVisibility(View.VISIBLE);
            lyAddCart.setVisibility(View.GONE);
            lyBuy.setVisibility(View.GONE);
            showWaitDialog();
        } else if (type == 4) {
            //商品详情
            Bundle bundle = getIntent().getExtras();
            persons = bundle.getParcelableArrayList("PERSONS");
            isOfficial = bundle.getBoolean("IS_OFFICIAL", false);
            String productId = bundle.getString("PRODUCT_ID");
            String role = CWGlobal.instance().getUser().getUserRole();
            // Staff and admin users pick a recipient from friends loaded from the local database,
            // through SelectWhoWindow. For them strings keeps only the prompt.
            if (role.equals("gera_staff") || role.equals("gera_admin")) {
                friends = MyUtils.getInstance().getFriendsFromDb(false, false, true);
                window = new SelectWhoWindow(this, findViewById(R.id.main), friends, this);
            } else {

                // Official products add one entry; otherwise one first name is added per person,
                // in list order, so the selector positions line up with persons.
                if (isOfficial)
                    strings.add("自己");
                else
                    for (Person person : persons) {
                        strings.add(person.getFirstName());
                    }
            }

            // Logged-in users get the member endpoint and guests the public one. Both reply under
            // the same request code, so onSuccess handles them alike.
            if (MyUtils.getInstance().checkIsLogin(this, false))
                HttpRequest.getProductDetail(productId, R.id.req_code_get_product_detail, this, this);
            else
                HttpRequest.pubProductDetail(productId, R.id.req_code_get_product_detail, this, this);
            showWaitDialog();
            lyAppointment.setVisibility(View.GONE);
            lyAddCart.setVisibility(View.VISIBLE);
            lyBuy.setVisibility(View.VISIBLE);

        } else if (type == 5) {
            // In this mode the product id arrives under the "workOrderId" extra.
            String productId = getIntent().getStringExtra("workOrderId");
            customerId = getIntent().getStringExtra("customerId");
            HttpRequest.getProductDetail(productId, R.id.req_code_get_product_detail, this, this);
            showWaitDialog();
            lyAppointment.setVisibility(View.GONE);
            lyAddCart.setVisibility(View.VISIBLE);
            lyBuy.setVisibility(View.VISIBLE);
        } else if (type == 6) {
            String productId = getIntent().getStringExtra("PRODUCT_ID");
            String storeId = getIntent().getStringExtra("STORE_ID");
            // Both ids are required. Without them only a toast appears, no request is sent and the
            // action bars keep their layout visibility.
            if (storeId != null && productId != null) {
                HttpRequest.getProductDetail(productId, R.id.req_code_get_product_detail, this, this);
                // Keeps only the persons whose store id matches STORE_ID. Their names are appended
                // in the same order, keeping index p - 1 aligned with the selector.
                List<StorePerson> list = MyUtils.getInstance().getPersons(false);
                storePersons = new ArrayList<>();
                for (StorePerson person : list) {
                    if (person.getStoreId().equals(storeId)) {
                        storePersons.add(person);
                    }
                }
                for (StorePerson person : storePersons) {
                    strings.add(person.getFirstName());
                }
                showWaitDialog();
                lyAppointment.setVisibility(View.GONE);
                lyAddCart.setVisibility(View.VISIBLE);
                lyBuy.setVisibility(View.VISIBLE);


            } else {
                ToastUtils.getInstance().showToast("缺少必要参数");
            }
        } else {
            ToastUtils.getInstance().showToast(getString(R.string.the_parameter_is_null));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_fav:
                // Changes only the local icon and count text. No request is sent.
                loveImg.setImageResource(R.mipmap.attention_item_small_red);
                loveNum.setText("16");
                break;
            case R.id.btnAddCart:
                // Cart actions continue only when checkIsLogin reports a logged-in user.
                if (MyUtils.getInstance().checkIsLogin(this, true)) {
                    addOrBuy = 0;
                    String role = CWGlobal.instance().getUser().getUserRole();
                    // window is non-null only in type 4 for these roles. In other modes these
                    // roles fall through to the ordinary path below.
                    if ((role.equals("gera_staff") || role.equals("gera_admin")) && window != null) {
                        window.show();
                    } else {

                        // With type == 5 the customer comes from the intent, so the selector is
                        // skipped.
                        if (type == 5) {
                            HttpRequest.addToCart(productBean.getProductId(), customerId, R.id.req_code_add_to_cart, this, this);
                        } else {
                            // A size of 1 means only the prompt is present, so no recipient can be
                            // chosen. A toast is shown for 3000 ms instead of the selector.
                            if (strings.size() == 1) {
                                ToastUtils.getInstance().showToast("该产品未在您所在地区上架,敬请期待", 3000);
                            } else {
                                selectorView.showSelector(strings, null);
                            }
                        }
                    }
                }
                break;
            case R.id.btnAppointment:
                // The picker is built once, on the first tap, and reused after that, so the slot
                // lists reflect the time of that first tap.
                if (pvOptions == null)
                    initSelectTime();
                pvOptions.show();
                break;
            case R.id.btnBuy:
                if (MyUtils.getInstance().checkIsLogin(this, true)) {
                    // Takes the same recipient flow as add-to-cart, but marks the request so that
                    // the response opens the shopping cart.
                    addOrBuy = 1;

                    String role = CWGlobal.instance().getUser().getUserRole();
                    if ((role.equals("gera_staff") || role.equals("gera_admin")) && window != null) {
                        window.show();
                    } else {
                        if (type == 5) {
                            HttpRequest.addToCart(productBean.getProductId(), customerId, R.id.req_code_add_to_cart, this, this);
                        } else {
                            if (strings.size() == 1) {
                                ToastUtils.getInstance().showToast("该产品未在您所在地区上架,敬请期待", 3000);
                            } else {
                                selectorView.showSelector(strings, null);
                            }
                        }
                    }
                }
                break;
            case R.id.shopCart:
                if (MyUtils.getInstance().checkIsLogin(this, true)) {
                    startActivity(new Intent(this, ShopCartActivity.class));
                }
                break;
        }
    }

    /**
     * Parallel lists: options1Items holds day labels and options2Items the time slots for each
     * day. Index i in both must describe the same day for the linked picker.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();

    private void initSelectTime() {
        // Covers today plus the next six days. Each iteration starts from the current time and
        // adds i days.
        for (int i = 0; i < 7; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, i);
            options1Items.add(DateUtil.ToMD2(calendar.getTimeInMillis()));
            ArrayList<String> options2Items_01 = new ArrayList<>();
            if (i == 0) {
                // Today offers only the first 3-hour slot whose start hour is above the current
                // hour. For example, at 14:30 curHour is 14, which fails < 13 and passes < 16, so
                // only "16:00-19:00" is offered. From 19:00 on, today is dropped and six days
                // remain.
                int curHour = calendar.get(Calendar.HOUR_OF_DAY);
                if (curHour < 7) {
                    options2Items_01.add("07:00-10:00");
                } else if (curHour < 10) {
                    options2Items_01.add("10:00-13:00");
                } else if (curHour < 13) {
                    options2Items_01.add("13:00-16:00");
                } else if (curHour < 16) {
                    options2Items_01.add("16:00-19:00");
                } else if (curHour < 19) {
                    options2Items_01.add("19:00-22:00");
                } else {
                    // no slot left today: drop the day and keep both lists aligned
                    options1Items.remove(0);
                    continue;
                }
            } else {

                // Later days get all five fixed slots from 07:00 to 22:00.
                options2Items_01.add("07:00-10:00");
                options2Items_01.add("10:00-13:00");
                options2Items_01.add("13:00-16:00");
                options2Items_01.add("16:00-19:00");
                options2Items_01.add("19:00-22:00");
            }
            options2Items.add(options2Items_01);
        }
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The date text is the current year, the character 年 and the chosen day label.
                // Appending each half of the slot, for example "13:00" and "16:00" from
                // "13:00-16:00", gives the start and stop strings that DateUtil turns into
                // timestamps.
                String time = Calendar.getInstance().get(Calendar.YEAR) + "年" + options1Items.get(options1);
                String[] spStr = options2Items.get(options1).get(option2).split("-");
                long startTime = DateUtil.YMDHMToTimeStamp(time + spStr[0]);
                long stopTime = DateUtil.YMDHMToTimeStamp(time + spStr[1]);
                // orderId and orderItemSeqId are read again from the intent. Only the type == 3
                // path supplies them, and only that path shows the appointment button.
                String workOrderId = getIntent().getStringExtra("orderId");
                String orderItemSeqId = getIntent().getStringExtra("orderItemSeqId");
                // The timestamps are sent as decimal strings. The reply comes back under
                // req_code_appoint_time.
                HttpRequest.AppointTime(workOrderId, orderItemSeqId, String.valueOf(startTime), String.valueOf(stopTime), R.id.req_code_appoint_time, ServiceDetailActivity.this, this);
            }
        })
                .setTitleText("选择服务时间")
                .setCyclic(false, false, false).build();
        // The two levels are linked, so the second column shows options2Items.get(options1) for
        // the chosen day.
        pvOptions.setPicker(options1Items, options2Items);
        pvOptions.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the cart badge each time the screen resumes, for example after returning from
        // ShopCartActivity.
        MyUtils.getInstance().setShopCart(this, cartNum);
    }

    @Override
    public void onSelect(String partyId, String name) {
        HttpRequest.addToCart(productBean.getProductId(), partyId, R.id.req_code_add_to_cart, this, this);
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_get_task_detail:
                // The task detail reply reads its fields from a TaskDetailResponse content object.
                // The price is rounded to two decimals before the ¥ sign is added.
                TaskDetailResponse response = JSON.parseObject(result, TaskDetailResponse.class);
                content = response.getContent();
                // Clearing empties the list the adapter currently holds; the field then points at
                // the response list, which refresh hands to the adapter.
                list.clear();
                list = content.getImageUrl();

                adapter.refresh(list);
                work_order_name.setText(content.getWorkOrderName());
                new_price.setText(String.format("¥%s", MyUtils.getInstance().roundByScale(content.getProductPrice().doubleValue(), 2)));
                supply_name.setText(content.getSupplierName());
                supply_tel.setText(content.getCustomerPhone());
                supply_content.setText(Html.fromHtml(content.getProductDescription()));
                break;
            case R.id.req_code_appoint_detail:
                ProductResponse appointDetailResponse = JSON.parseObject(result, ProductResponse.class);
                // Sets productBean in appointment mode too, so a later cart action would read it.
                productBean = appointDetailResponse.getContent();

                list.clear();
                list = productBean.getImgUrl();

                adapter.refresh(list);
                work_order_name.setText(productBean.getProductName());
                // The appointment reply shows the sale price as received. The product reply below
                // rounds it to two decimals.
                new_price.setText(String.format("¥%s", productBean.getSalePrice()));
                supply_name.setText(productBean.getGeracomiuName());
                supply_tel.setText(productBean.getGeracomiuPhone());
                supply_content.setText(Html.fromHtml(productBean.getLongDescription()));
                break;
            case R.id.req_code_get_product_detail:
                ProductResponse productDetailResponse = JSON.parseObject(result, ProductResponse.class);
                // productBean is set only here and in the appointment branch. Cart actions read
                // it, so they need a reply to have arrived first.
                productBean = productDetailResponse.getContent();

                list.clear();
                list = productBean.getImgUrl();

                adapter.refresh(list);
                work_order_name.setText(productBean.getProductName());
                new_price.setText(String.format("¥%s", MyUtils.getInstance().roundByScale(productBean.getSalePrice().doubleValue(), 2)));
                supply_name.setText(productBean.getGeracomiuName());
                supply_tel.setText(productBean.getGeracomiuPhone());
                supply_content.setText(Html.fromHtml(productBean.getLongDescription()));
                break;
            case R.id.req_code_appoint_time:
                ToastUtils.getInstance().showToast("预约成功");
                EventMsg msg = new EventMsg();
                // Other screens subscribed on EventBus receive code UpdateServiceList before this
                // one closes.
                msg.setMsgCode(EventBusCode.UpdateServiceList);
                EventBus.getDefault().post(msg);
                finish();
                break;
            case R.id.req_code_add_to_cart:
                if (addOrBuy == 0) {
                    ToastUtils.getInstance().showToast(getString(R.string.add_shopcart_success));
                    // An empty badge becomes "1" and is made visible. Otherwise the shown number
                    // is parsed and increased by one, so "3" becomes "4".
                    if (MyUtils.getInstance().textIsNullOrEmpty(cartNum.getText().toString())) {
                        cartNum.setText("1");
                        cartNum.setVisibility(View.VISIBLE);
                    } else {
                        cartNum.setText(String.valueOf(Integer.valueOf(cartNum.getText().toString()) + 1));
                    }
                } else if (addOrBuy == 1) {
                    startActivity(new Intent(this, ShopCartActivity.class));
                }
                // The stored SHOP_CART counter goes up by one for both add and buy, separately
                // from the badge text.
                int num = SharedPreUtil.getInstance().getIntData("SHOP_CART", 0);
                SharedPreUtil.getInstance().putData("SHOP_CART", ++num);
                break;
        }
        // The wait dialog is dismissed after every success code, including codes that match no
        // case.
        cancelWaitDialog();
    }

    @Override
    public void onFailure(int code, String msg) {
        // Failures only dismiss the wait dialog. No message is shown and no state changes.
        cancelWaitDialog();
    }
}
