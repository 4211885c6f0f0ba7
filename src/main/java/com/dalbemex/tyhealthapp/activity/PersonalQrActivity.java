/*
 * Shows the logged-in user's name and avatar, plus a QR code built from the user's download-page
 * URL with the mobile number and user id added as query parameters.
 */
package com.dalbemex.tyhealthapp.activity;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.QRCode;
import com.dalbemex.tyhealthapp.view.CircleImageView;

import net.tsz.afinal.annotation.view.ViewInject;

public class PersonalQrActivity extends BaseActivity {

    @ViewInject(id = R.id.userName)
    TextView userName;
    @ViewInject(id = R.id.headImg)
    CircleImageView headImg;
    @ViewInject(id = R.id.imgQc)
    ImageView imgQc;
    private LinearLayout lyTitleBar;

    @Override
    public int setLayout() {
        // The theme is set before the layout id is returned; other personal screens set the same
        // theme in underCreate.
        setTheme(R.style.AppThemeBaby);
        return R.layout.activity_personal_qr;
    }

    @Override
    public void findView() {
        lyTitleBar = (LinearLayout) findViewById(R.id.lyTitleBar);
        lyTitleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.c00c7e5));
    }

    @Override
    public void setListener() {

    }

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.my_qr));
        // The name is the last name followed by the first name, with no separator.
        userName.setText(CWGlobal.instance().getUser().getLastName() + CWGlobal.instance().getUser().getFirstName());
        BitmapUtil.displayImage(CWGlobal.instance().getUser().HEAD_PORTRAIT, headImg, 1);
        // For URL u, mobile m and id n, the encoded text is u?t=2&c=m&p=n.
        String result = CWGlobal.instance().getUser().APP_DOWN_PAGE_URL + "?t=2&c=" +
                CWGlobal.instance().getUser().MOBILE + "&p=" + CWGlobal.instance().getUser().USER_ID;

        // The QR image is drawn into imgQc once, when the screen is created, so later changes to
        // the user are not reflected.
        QRCode.UrlBindQcCode(result, imgQc, null);
    }
}
