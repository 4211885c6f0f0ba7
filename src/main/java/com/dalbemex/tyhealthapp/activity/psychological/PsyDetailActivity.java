/*
 * Shows one counselling service product that the launching screen passes as a serializable
 * Datalist under the "dataList" extra. underCreate reads that extra into model and fills every
 * view from it in updateView. onClick then uses the same model to open the avatar full-size or to
 * start PsyOrderTimeActivity. Because model is assigned only in underCreate, updateView and the
 * click branches depend on that step having run first.
 */
package com.dalbemex.tyhealthapp.activity.psychological;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbemex.base.model.tuijian.serviceproductlist.Datalist;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.PhotoViewActivity;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.StringUtil;
import com.dalbemex.tyhealthapp.view.CircleImageView;

public class PsyDetailActivity extends BaseActivity implements View.OnClickListener {

    private CircleImageView psyDetailUserIcon;
    private RelativeLayout psyDetailFavRl, psyDetailMsgRl;
    private TextView psyDetailUserName, psyDetailLocal, psyDetailPrice, psyTagStatue, psyTvResume, psyResume, psyTvNotice, psyTvNotice2,psyTagName;
    private ImageView psyDetailFav, psyDetailmsg;
    /**
     * Set once from the intent in underCreate. PsyListActivity supplies it from the tapped list
     * item.
     */
    private Datalist model;

    @Override
    public int setLayout() {
        return R.layout.activity_psy_detail;
    }

    @Override
    public void findView() {
        setAppTitle(getResources().getString(R.string.psy_detail));
        psyDetailUserIcon = (CircleImageView) findViewById(R.id.psyDetailUserIcon);
        psyDetailFavRl = (RelativeLayout) findViewById(R.id.psyDetailFavRl);
        psyDetailMsgRl = (RelativeLayout) findViewById(R.id.psyDetailMsgRl);
        psyDetailUserName = (TextView) findViewById(R.id.psyDetailUserName);
        psyDetailLocal = (TextView) findViewById(R.id.psyDetailLocal);
        psyDetailPrice = (TextView) findViewById(R.id.psyDetailPrice);
        psyTagStatue = (TextView) findViewById(R.id.psyTagStatue);
        psyTvResume = (TextView) findViewById(R.id.psyTvResume);
        psyResume = (TextView) findViewById(R.id.psyResume);
        psyTvNotice = (TextView) findViewById(R.id.psyTvNotice);
        psyTvNotice2 = (TextView) findViewById(R.id.psyTvNotice2);
        psyTagName = (TextView) findViewById(R.id.psyTagName);
        psyDetailFav = (ImageView) findViewById(R.id.psyDetailFav);
        psyDetailmsg = (ImageView) findViewById(R.id.psyDetailmsg);
    }

    @Override
    public void setListener() {
        psyDetailFav.setOnClickListener(this);
        psyDetailmsg.setOnClickListener(this);
        psyTvResume.setOnClickListener(this);
        psyDetailUserIcon.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        // The cast requires that the sender stored a Datalist under exactly this key. A missing
        // extra leaves model null, and updateView then dereferences it.
        model = (Datalist) getIntent().getSerializableExtra("dataList");
        updateView();
    }

    private void updateView() {
        BitmapUtil.displayImage(model.getServiceimgurl(), psyDetailUserIcon, 1);
        psyDetailUserName.setText(model.getServicename());
        // Province and city names are joined with no separator, and both location objects must be
        // non-null.
        psyDetailLocal.setText(model.getProvinceloc().getName() + model.getCityloc().getName());

        // The span text is the price followed by the unit suffix. The plain price string gives the
        // length of the styled range. For price 200, span is "200元/次" and price.length() is 3, so
        // only characters 0–2 get the colour and size change.
        String span = model.getServiceprice()+"元/次";
        String price = String.valueOf(model.getServiceprice());
        psyDetailPrice.setText(StringUtil.getSpannableString(span, 0xffff4e00, 1.2f, 0.8f, 0, price.length(), 17));

        psyTagName.setText(model.getCertGroupName());
        psyTagStatue.setText("认证");
        psyTvNotice.setText("已在"+model.getCertGroupName()+"服务"+model.getServedPersonCount()+"人次");
        psyTvNotice2.setText("已有"+model.getFavCount()+"人收藏  提供面对面咨询、远程咨询");
        // The service description arrives as HTML markup, so it is rendered through Html.fromHtml
        // rather than shown as raw tags.
        psyResume.setText(Html.fromHtml(model.getServicedesc()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.psyDetailUserIcon:
                Intent photoIntent = new Intent(PsyDetailActivity.this, PhotoViewActivity.class);
                photoIntent.putExtra("imgUrl", model.getServiceimgurl());
                startActivity(photoIntent);
                break;
            case R.id.psyDetailFav:
                // Only flips the icon's selected state on screen. Nothing is sent or stored, so
                // the state is lost when the screen closes.
                psyDetailFav.setSelected(!psyDetailFav.isSelected());
                break;
            case R.id.psyTvResume:
                // The receiving screen must read these exact keys; note the capital S in
                // "Serviceprice".
                Intent intent = new Intent();
                intent.setClass(this,PsyOrderTimeActivity.class);
                intent.putExtra("serviceProductId",model.getServiceproductid());
                intent.putExtra("Serviceprice",model.getServiceprice());
                startActivity(intent);
                break;
        }
    }
}
