/*
 * Shows a "measuring, please wait" dialog that closes in one of two ways. Either some other part
 * of the app broadcasts STOP_MEASURE_DIALOG_ACTION, or the user confirms in a second dialog, which
 * also sends HttpRequest.completeOldManInfo with the stored qrCode. init, called from onCreate,
 * registers the broadcast receiver and installs a dismiss listener that unregisters it. Every way
 * the dialog is dismissed therefore goes through that same unregister call. The dialog is its own
 * ResponseListener for the request, but both callbacks are empty, so the result changes nothing on
 * screen.
 */
package com.dalbemex.tyhealthapp.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;

public class MeasureAlertView extends Dialog implements ResponseListener {
	private String title;
	private String message;
	/**
	 * Passed unchanged as the first argument of the end-of-measurement request; nothing here
	 * checks it for null.
	 */
	String qrCode = null;
	Context context;
	/**
	 * Any broadcast with this action string closes the dialog; it is matched by the IntentFilter
	 * registered in init.
	 */
	public static final String STOP_MEASURE_DIALOG_ACTION = "DISMISS_STOP_MEASURE_DIALOG";

	DismissDialogReceiver receiver;

	public MeasureAlertView(Context context, String qrCode) {
		super(context, R.style.UIAlertViewStyle);
		this.context = context;
		this.qrCode = qrCode;
		// The title is fixed and non-empty, so the branch in init that hides tvTitle for an empty
		// title is never taken for dialogs built here.
		this.title = "温馨提示";
		this.message = "正在为您测量，请稍后...";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	public void init() {
		receiver = new DismissDialogReceiver();
		// Registered on the same context that the dismiss listener later uses to unregister, so
		// both calls refer to one registration.
		context.registerReceiver(receiver, new IntentFilter(
				STOP_MEASURE_DIALOG_ACTION));
		// Outside taps are ignored; the cancelable flag is left at its default.
		setCanceledOnTouchOutside(false);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Runs for every dismissal, including the one started by the broadcast receiver,
				// so the receiver does not stay registered after the dialog closes.
				context.unregisterReceiver(receiver);
			}
		});
		View view = LayoutInflater.from(context).inflate(
				R.layout.health_alert_view, null);
		setContentView(view);
		TextView tvMessage = (TextView) view.findViewById(R.id.tvMessage);
		TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		Button btnFinish = (Button) view.findViewById(R.id.tvBtnClose);

		if ("".equals(title)) {
			tvTitle.setVisibility(View.GONE);
		} else {
			tvTitle.setText(title);
		}

		tvMessage.setText(message);
		btnFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The close button does not end the measurement directly. It opens a confirmation
				// dialog, and only its right button (doRight) continues.
				UIAlertView dialog = new UIAlertView(context, context
						.getResources().getString(R.string.kindly_reminder),
						"确认结束测量吗", context.getResources().getString(
								R.string.cancel), context.getResources()
								.getString(R.string.confirm));
				dialog.show();
				dialog.setClicklistener(new UIAlertView.ClickListenerInterface() {
					@Override
					public void doRight() {
						dismiss();
						// The measuring dialog is dismissed, and its receiver released, before the
						// request is sent with status 1.
						HttpRequest.completeOldManInfo(qrCode, 1, MeasureAlertView.this, context);
					}
				});
			}
		});

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics();
		// Width is 80% of the screen width truncated to int; for example, a 1080 px wide screen
		// gives 864 px.
		lp.width = (int) (d.widthPixels * 0.8);
		dialogWindow.setAttributes(lp);
	}

	private class DismissDialogReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Calls the outer dialog's dismiss, which triggers the dismiss listener and so
			// unregisters this same receiver.
			dismiss();
		}

	}

	/**
	 * Success and failure of the end-of-measurement request are not acted on.
	 */
	@Override
	public void onSuccess(int requestCode, String responseInfo) {

	}

	@Override
	public void onFailure(int requestCode, String errorInfo) {

	}
}
