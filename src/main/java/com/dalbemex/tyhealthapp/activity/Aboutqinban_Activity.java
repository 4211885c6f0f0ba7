/*
 * Shows the about screen: a title from resources and a version line made of a resource prefix
 * followed by the installed package's versionName.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;

/**
 * About the app: its name and the version installed.
 */
public class Aboutqinban_Activity extends BaseActivity {
    private TextView tvVersion;

    @Override
    public int setLayout() {
        return R.layout.activity_about_qinban;
    }

    @Override
    public void findView() {
        tvVersion = (TextView) findViewById(R.id.tvVersion);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.about_app_name));
        try {
            // Looks up this app's own package with flags 0; the prefix is concatenated directly,
            // so any spacing must be in the resource string.
            tvVersion.setText(getString(R.string.version_name) + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only if the package manager does not know this package name; a fixed message
            // then replaces the version.
            tvVersion.setText(R.string.can_not_find_version_name);
        }
    }
}
