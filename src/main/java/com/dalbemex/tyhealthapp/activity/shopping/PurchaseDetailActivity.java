/*
 * Shows a pay-on-behalf request. It reads a JSON string, a creation time and an avatar URL from
 * the launching Intent, parses the JSON into a SendToChildrenPayResponse, and fills the avatar,
 * time, name, description, price and product views from it. The order and product ids kept from
 * that parse drive onClick: pay opens OrderDetailActivity for the order, tapping the product row
 * opens ShopDetailActivity, and cancel closes the screen.
 */
package com.dalbemex.tyhealthapp.activity.shopping;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.dalbemex.base.model.shop.ProductBean;
import com.dalbemex.base.response.SendToChildrenPayResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.OrderDetailActivity;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.DateUtil;

public class PurchaseDetailActivity extends BaseActivity implements View.OnClickListener{

	private ImageView ivHead, ivProduct;
	private TextView tvPrice, tvName, tvTime, tvDesc, tvProduct;
	private Button btnCancel, btnPay;
	private LinearLayout layoutProduct;

	/**
	 * Both ids come from the parsed response in underCreate and stay null until then; onClick
	 * ignores a tap while the matching id is empty.
	 */
	private String mOrderId, mProductId;
	private String thirdPartyShopUrl;

	@Override
	public int setLayout() {
		return R.layout.activity_purchase_detail;
	}

	@Override
	public void findView() {
		ivHead = (ImageView)findViewById(R.id.ivHead);
		ivProduct = (ImageView)findViewById(R.id.ivProduct);
		tvName = (TextView)findViewById(R.id.tvName);
		tvTime = (TextView)findViewById(R.id.tvTime);
		tvDesc = (TextView)findViewById(R.id.tvDesc);
		tvPrice = (TextView)findViewById(R.id.tvPrice);
		tvProduct = (TextView)findViewById(R.id.tvProduct);
		btnCancel = (Button)findViewById(R.id.btnCancel);
		btnPay = (Button)findViewById(R.id.btnPay);
		layoutProduct = (LinearLayout)findViewById(R.id.layoutProduct);
	}

	@Override
	public void setListener() {
		btnCancel.setOnClickListener(this);
		btnPay.setOnClickListener(this);
		layoutProduct.setOnClickListener(this);
	}

	@Override
	public void underCreate() {
		setAppTitle("购买详情");
		String data = getIntent().getStringExtra("data");
		// A missing createTime extra defaults to 0, which is still formatted and shown.
		long createTime = getIntent().getLongExtra("createTime", 0);
		String imgUrl = getIntent().getStringExtra("imgUrl");
		//解析单条数据
		SendToChildrenPayResponse response = JSONArray.parseObject(data, SendToChildrenPayResponse.class);
		//绑定头像
		BitmapUtil.displayImage(imgUrl, ivHead, 7);
		//绑定时间
		tvTime.setText(DateUtil.ToYMDHM(createTime));
		// The response and its product detail are used below without null checks, so the data
		// extra must parse to an object with a product detail whose image list has at least one
		// entry.
		tvName.setText(response.getTvName());
		//款项描述
		tvDesc.setText(response.getTvName() + "向您发送了1笔代付，请您帮忙付款");
		//绑定商品金额
		tvPrice.setText("¥"+response.getProductDetail().getSalePrice()+"元");
		//绑定商品图片
		BitmapUtil.displayImage(response.getProductDetail().getImgUrl().get(0), ivProduct, 0);
		//绑定商品名称
		tvProduct.setText(response.getProductDetail().getProductName());

		thirdPartyShopUrl = response.getProductDetail().getThirdPartyShopUrl();
		// These ids are read later by onClick to pick the screen to open.
		mOrderId = response.getOrderId();
		mProductId = response.getProductId();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnPay:
				//“立即付款”
				//mOrderId 这个是orderid， mProductId这个是productId
				if(!TextUtils.isEmpty(mOrderId)) {
					// The order id travels under the ORDER_ID key, together with a noAddress flag
					// set to true.
					Intent intent = new Intent(this,OrderDetailActivity.class);
					intent.putExtra("ORDER_ID",mOrderId);
					intent.putExtra("noAddress", true);
					startActivity(intent);
				}
				break;

			case R.id.layoutProduct:
				if(!TextUtils.isEmpty(mProductId)) {
					//跳转到商品详情界面
					ProductBean productBean = new ProductBean();
					// Only the product id is set on a fresh ProductBean, which then goes in as the
					// infos extra; putExtra accepts it only as a Parcelable or Serializable.
					productBean.setProductId(mProductId);
					Intent shopDetailIntent = new Intent(this, ShopDetailActivity.class);
					shopDetailIntent.putExtra("infos", productBean);
					startActivity(shopDetailIntent);
				}
				break;

			case R.id.btnCancel:
				finish();
				break;
		}
	}
}
