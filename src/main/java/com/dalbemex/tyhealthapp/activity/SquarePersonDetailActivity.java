/*
 * Hosts a SquarePersonfragment full screen, passing it the PARTY_ID and HEAD_IMG extras as its
 * arguments.
 */
package com.dalbemex.tyhealthapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.util.MyUtils;

public class SquarePersonDetailActivity extends BaseActivity {
    String  partyId;
    String HEAD_IMG;
    @Override
    public int setLayout() {
        // Full-screen mode is applied while the layout id is being supplied.
        MyUtils.fullScreen(this);
        return R.layout.activity_mmsg;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void underCreate() {
        partyId=this.getIntent().getStringExtra("PARTY_ID");
        HEAD_IMG=this.getIntent().getStringExtra("HEAD_IMG");
        final FragmentManager fm = getSupportFragmentManager();
        final  FragmentTransaction ft = fm.beginTransaction();
        final  SquarePersonfragment fragment=new SquarePersonfragment();
        final Bundle bd=new Bundle();
        // The party id is passed to the fragment under the key "categoryId", while HEAD_IMG keeps
        // its own key.
        bd.putString("categoryId",partyId);
        bd.putString("HEAD_IMG",HEAD_IMG);
        fragment.setArguments(bd);
        // replace puts the fragment into the container with the id SquarePersonDetailActivity, and
        // commit schedules the transaction.
        ft.replace(R.id.SquarePersonDetailActivity, fragment);
        ft.commit();
    }
}
