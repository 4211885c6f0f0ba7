/*
 * General settings screen with four rows: notification settings, an about page, version notes and
 * environment switching. Tapping a row starts the matching screen. The two web pages open in
 * WebActivity with "title" and "url" extras, and each url is built from
 * HttpInterfaceRequest.getApiDomain(). A tap on the environment row opens EnvSetActivity and
 * closes this screen, while a long press opens HealthInputActivity and keeps it.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.familyhealth.HealthInputActivity;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpInterfaceRequest;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.SelectWhoWindow;

public class CurrencyActivity extends BaseActivity implements View.OnClickListener, SelectWhoWindow.SelectListener {

    RelativeLayout rlAbout, rlIntroduce,rlNotice,rlEnvironment;
    /**
     * Set in underCreate to this app's package info, or left null if the lookup throws.
     */
    PackageInfo pi;

    @Override
    public int setLayout() {
        return R.layout.activity_currency;
    }

    @Override
    public void findView() {
        rlAbout = findViewById(R.id.rlAbout);
        rlIntroduce = findViewById(R.id.rlIntroduce);
        rlNotice = findViewById(R.id.rlNotice);
        rlEnvironment = findViewById(R.id.rlEnvironment);
    }

    @Override
    public void setListener() {
        rlAbout.setOnClickListener(this);
        rlIntroduce.setOnClickListener(this);
        rlNotice.setOnClickListener(this);
        rlEnvironment.setOnClickListener(this);
        // Long-pressing the environment row opens HealthInputActivity. Returning true consumes the
        // long press, so releasing the finger does not also fire onClick, which would open
        // EnvSetActivity and close this screen.
        rlEnvironment.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(CurrencyActivity.this, HealthInputActivity.class);
                startActivity(intent);
                return true;
            }
        });
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle(getString(R.string.currency));
        PackageManager pm = getPackageManager();
        pi = null;
        try {
            // Flags 0 ask for the basic package info, which includes versionCode.
            pi = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rlNotice:
                startActivity(new Intent(this, NoticeSetActivity.class));
                break;
            case R.id.rlAbout:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", getString(R.string.about_app_name));
                // The url is the API domain followed by "/app/aboutpage".
                intent.putExtra("url", HttpInterfaceRequest.getApiDomain() + "/app/aboutpage");
                startActivity(intent);
                break;
            case R.id.rlIntroduce:
                PackageManager pm = getPackageManager();
                PackageInfo pi = null;
                try {
                    pi = pm.getPackageInfo(getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("title",getString(R.string.version_introduction));
                // Example: versionCode 12 gives the domain followed by
                // "/app/versionspage?versionCode=12&appType=ANDROID".
                intent.putExtra("url", HttpInterfaceRequest.getApiDomain() + "/app/versionspage?versionCode=" + pi.versionCode + "&appType=ANDROID");
                startActivity(intent);
                break;
            case R.id.rlEnvironment:
                startActivity(new Intent(this, EnvSetActivity.class));
                // This screen is closed after EnvSetActivity starts. EnvSetActivity itself closes
                // and opens NewLoginActivity once the user picks an environment.
                finish();
                break;
        }
    }

    @Override
    public void onSelect(String partyId, String name) {
        // SelectWhoWindow.SelectListener callback: shows the chosen partyId in a toast.
        ToastUtils.getInstance().showToast(partyId);
    }
}
