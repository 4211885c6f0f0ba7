/*
 * Shows the help and feedback screen from its layout alone; the find, listener and create hooks
 * are all empty.
 */
package com.dalbemex.tyhealthapp.activity;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;

/**
 * 帮助与反馈
 */
public class HelpAndFeedback extends BaseActivity{


    @Override
    public int setLayout() {
        return R.layout.activity_help_and_feedback;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void underCreate() {

    }
}
