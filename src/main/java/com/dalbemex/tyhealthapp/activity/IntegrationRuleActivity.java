/*
 * Static page showing the sign-in rules layout under its title, opened from the rule row on the
 * sign-in page; it has no views or listeners to wire.
 */
package com.dalbemex.tyhealthapp.activity;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;

public class IntegrationRuleActivity extends BaseActivity {

    @Override
    public int setLayout() {
        return R.layout.activity_mine_sign_in_rule;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle(getString(R.string.sign_in_rule));
    }


}
