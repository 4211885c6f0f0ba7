/*
 * Shows a service screen inside a container, or a not-logged-in text when no user is signed in.
 * underCreate checks login, sets the visibility of the two views and puts one of two child
 * fragments into the container, chosen by whether the user's role string is "normal". The fragment
 * turns on the event bus in onCreate, and a login-status event repeats the same check.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.MyUtils;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.Subscribe;

public class BoutiqueServiceFragment extends BaseFragment {

	@ViewInject(id = R.id.layoutContainer)
	FrameLayout layoutContainer;
	@ViewInject(id = R.id.tvNoLogin)
	TextView tvNoLogin;

	@Override
	protected void setContentView(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.frag_boutique_service, container,
				false);
	}

	@Override
	public void findView() {

	}

	@Override
	public void setListener() {

	}

	@Subscribe
	public void onEventMainThread(EventMsg event) {
		switch (event.getMsgCode()) {
		// Message code LoginStatusChange re-runs underCreate, so the login check and the role
		// choice are redone and the container content is rebuilt.
		case EventBusCode.LoginStatusChange:
			underCreate();
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Enables event-bus delivery, so that onEventMainThread receives login-status changes for
		// this fragment.
		setOpenEventBus(true);
	}

	@Override
	public void underCreate() {
		if (MyUtils.getInstance().checkIsLogin(getContext(), false)) {
			tvNoLogin.setVisibility(View.GONE);
			layoutContainer.setVisibility(View.VISIBLE);
			// Only the exact role string "normal" selects ServiceFragment; every other role,
			// including one that differs only in case, selects ServiceFragment1.
			if (CWGlobal.instance().getUser().getUserRole().equals("normal")) {
				ServiceFragment fragment = new ServiceFragment();
				FragmentManager fm = getChildFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				// replace removes whatever child fragment is already in the container, so repeated
				// login events swap the content rather than stacking fragments.
				ft.replace(R.id.layoutContainer, fragment);
				// commitAllowingStateLoss lets the swap run even after the host has saved its
				// state, for example when an event arrives in the background; the change may then
				// be missing after a restore.
				ft.commitAllowingStateLoss();
			} else {
				ServiceFragment1 fragment = new ServiceFragment1();
				FragmentManager fm = getChildFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.replace(R.id.layoutContainer, fragment);
				ft.commitAllowingStateLoss();
			}
		} else {
			tvNoLogin.setVisibility(View.VISIBLE);
			layoutContainer.setVisibility(View.GONE);
		}
	}

}
