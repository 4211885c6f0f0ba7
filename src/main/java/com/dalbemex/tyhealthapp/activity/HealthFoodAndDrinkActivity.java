/*
 * Shows the healthy eating screen from a fixed layout; when listeners are set it applies the
 * AppThemeBaby theme and sets the title, and the other hooks do nothing.
 */
package com.dalbemex.tyhealthapp.activity;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;

/**
 * 健康饮食
 */
public class HealthFoodAndDrinkActivity extends BaseActivity{
    @Override
    public int setLayout() {
        return R.layout.activity_health_food_and_drink;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle("健康饮食");
    }

    @Override
    public void underCreate() {

    }
}
