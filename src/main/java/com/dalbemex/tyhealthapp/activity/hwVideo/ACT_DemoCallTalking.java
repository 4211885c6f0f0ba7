/*
 * Runs the in-call screen for an active voice call. It takes the SDK's foreground call session and
 * shows the peer number, the speaker state and a duration counter that ticks once a second. Six
 * local broadcast receivers are registered in onCreate and removed in onDestroy. Each receiver
 * matches the session carried by a broadcast against either the stored call or a separate video
 * share session, then updates labels, opens the video-sharing or video-call screen, or finishes.
 * The button handlers act on the same callSession field. If onCreate finds no foreground session,
 * the activity finishes before any views, receivers or timer are set up.
 */
package com.dalbemex.tyhealthapp.activity.hwVideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbemex.tyhealthapp.R;
import com.huawei.rcs.call.CallApi;
import com.huawei.rcs.call.CallSession;
import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.system.SysApi;

import java.util.Timer;
import java.util.TimerTask;

public class ACT_DemoCallTalking extends Activity {
	private TextView txtCallState;
	private TextView txtCallDuration;
	private TextView txtNetworkQuality;

	private Button btnVShare;
	private Button btnAcceptVShare;
	private Button btnSpeaker;
	private Button btnMute;
	private Button btnHold;
	private TextView txtPeerNumber;

	private AlertDialog alertDialog;
	private Timer timer;
	/**
	 * Seconds elapsed since the session's occur date. It is seeded in startCallTimeTask,
	 * incremented on the Timer thread and read back on the main thread through handler.
	 */
	private int callTime;
	/**
	 * A no-argument Handler binds to the Looper of the thread that constructs the activity. Timer
	 * ticks use it to reach the views from that thread.
	 */
	private Handler handler;
	private CallSession callSession;
	
	/**
	 * Set either by an incoming invitation of type 2 or by onClick_VideoShare.
	 * callStatusChangedReceiver compares status broadcasts against it by reference to tell share
	 * events from main-call events.
	 */
	private CallSession videoShareCallsession = null;
	/**
	 * True only when this side sent the share invitation. It is passed to the sharing screen and
	 * decides whether the termination toast is shown.
	 */
	private boolean isVideoShareCaller = false;
	
	/**
	 * Local toggle flipped on each Mute click; it is never read back from the session.
	 */
	private boolean isMute = false;
	
	/**
	 * Intent extra keys put on the intent that starts ACT_CallVideoSharing.
	 */
	public static String PARAM_SESSION_ID = "PARAM_SESSION_ID";
	public static String PARAM_IS_CALLER = "PARAM_IS_CALLER";

	private final String TAG = "";

	public ACT_DemoCallTalking() {
		handler = new Handler();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_call_talking);

		// A null result means no call is in the foreground, so the activity closes without
		// touching any views or starting the timer.
		callSession = CallApi.getForegroudCallSession();
		if (null == callSession) {
			LogApi.d("V2OIP", "ACT_DemoCallTalking onCreate: no call is talking any more.");
			finish();
		} else {
			initViews();

			registerReceivers();

			// Started last because each tick writes to txtCallDuration, which initViews must have
			// looked up first.
			startCallTimeTask();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Stops broadcasts from reaching a destroyed activity. The dialog is then dismissed so its
		// window does not outlive the activity, and the timer is cancelled so it stops posting
		// updates.
		unRegisterReceivers();

		if (null != alertDialog) {
			alertDialog.dismiss();
			alertDialog = null;
		}

		stopCallTimeTask();
	}

	@SuppressLint("SetTextI18n")
	private void initViews() {
		btnSpeaker = (Button) this.findViewById(R.id.call_btn_speaker_talking);
		btnMute = (Button) this.findViewById(R.id.call_btn_mute_talking);
		btnHold = (Button) this.findViewById(R.id.call_btn_hold_talking);
		txtPeerNumber = (TextView) this.findViewById(R.id.call_txt_contact_num_talking);
		txtCallState = (TextView) this.findViewById(R.id.call_txt_call_state_talking);
		txtCallDuration = (TextView) this.findViewById(R.id.call_txt_call_time_talking);
		txtNetworkQuality = (TextView) this.findViewById(R.id.call_txt_qos_talking);
		
		btnVShare = (Button) this.findViewById(R.id.call_btn_video_share_talking);
		btnAcceptVShare = (Button) this.findViewById(R.id.call_btn_accept_video_share_talking);

		// The current speakerphone route is read rather than assumed off. The button text names
		// the action a click would take, so it reads "Speaker off" while the speaker is on.
		AudioManager audioManamger = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		boolean speakerState = audioManamger.isSpeakerphoneOn();
		txtCallState.setText(speakerState ? "Calling Speaker on" : "Calling");// set
																				// call
																				// state
		btnSpeaker.setText(speakerState ? "Speaker off" : "Speak On");// set
																		// call
																		// state

		txtPeerNumber.setText("Peer number: " + callSession.getPeer()
				.getNumber());
	}

	private void stopCallTimeTask() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private void startCallTimeTask() {
		timer = new Timer();

		// Integer division truncates. For example, a session that began 65,400 ms ago gives 65,
		// and the first tick one second later shows 66.
		callTime = (int) ((System.currentTimeMillis() - callSession
				.getOccurDate()) / 1000);
		// The first run comes after a 1000 ms delay, then every 1000 ms. The increment happens on
		// the Timer thread, and the setText is posted through handler so the view is changed on
		// its own thread.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				callTime++;
				handler.post(new Runnable() {
					public void run() {
						txtCallDuration.setText(SysApi.PhoneUtils.getCallDurationTime(callTime));
					}
				});
			}
		}, 1000, 1000);
	}

	// ============================================ call receivers
	// ==============================================//
	private void registerReceivers() {
		// LocalBroadcastManager delivers only in-process broadcasts. Registration uses the
		// application context's instance, and unRegisterReceivers must use the same instance for
		// removal to match.
		LocalBroadcastManager.getInstance(this.getApplicationContext())
				.registerReceiver(callInvitationReciever,
						new IntentFilter("com.huawei.rcs.call.INVITATION"));
		LocalBroadcastManager.getInstance(this.getApplicationContext())
				.registerReceiver(callStatusChangedReceiver,
						new IntentFilter("com.huawei.rcs.call.STATUS_CHANGED"));
		LocalBroadcastManager.getInstance(this.getApplicationContext())
				.registerReceiver(callTypeChangeInvitationReceiver,
						new IntentFilter("com.huawei.rcs.call.TYPE_CHANGE_INVITATION"));
		LocalBroadcastManager.getInstance(this.getApplicationContext())
				.registerReceiver(callTypeChangedReceiver,
						new IntentFilter("com.huawei.rcs.call.TYPE_CHANGED"));
		LocalBroadcastManager.getInstance(this.getApplicationContext())
				.registerReceiver(callTypeChangeRejectedReceiver,
						new IntentFilter("com.huawei.rcs.call.TYPE_CHANGE_REJECTED"));
		LocalBroadcastManager.getInstance(this.getApplicationContext())
				.registerReceiver(callQosReportReceiver,
						new IntentFilter("com.huawei.rcs.call.QOS_REPORT"));
	}

	private void unRegisterReceivers() {
		LocalBroadcastManager.getInstance(this.getApplicationContext())
				.unregisterReceiver(callInvitationReciever);
		LocalBroadcastManager.getInstance(this.getApplicationContext())
				.unregisterReceiver(callStatusChangedReceiver);
		LocalBroadcastManager.getInstance(this.getApplicationContext())
				.unregisterReceiver(callTypeChangeInvitationReceiver);
		LocalBroadcastManager.getInstance(this.getApplicationContext())
				.unregisterReceiver(callTypeChangedReceiver);
		LocalBroadcastManager.getInstance(this.getApplicationContext())
				.unregisterReceiver(callTypeChangeRejectedReceiver);
		LocalBroadcastManager.getInstance(this.getApplicationContext())
				.unregisterReceiver(callQosReportReceiver);
	}

	private BroadcastReceiver callInvitationReciever = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// Only a video share invitation replaces the stored session and swaps the buttons.
			CallSession session = (CallSession) intent
					.getSerializableExtra("call_session");
			if (null != session) {
				// type 2: video share session
				if (2 == session.getType()) {
					videoShareCallsession = session;
					btnVShare.setVisibility(View.GONE);
					btnAcceptVShare.setVisibility(View.VISIBLE);

					isVideoShareCaller = false;

					Toast.makeText(
							ACT_DemoCallTalking.this,
							"A Video Share Invitation Incoming",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	private BroadcastReceiver callStatusChangedReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			CallSession session = (CallSession) intent
					.getSerializableExtra("call_session");
			// The share session is checked first, by reference. Otherwise the main call is checked
			// with equals, and broadcasts for any other session are ignored.
			if (videoShareCallsession == session) {
				int newStatus = intent.getIntExtra("new_status", 0);
				switch (newStatus) {
				// Status 3 on the share session only shows a toast.
				case 3: {
					Toast.makeText(getApplicationContext(),
							"Video Share Seesion is Alerting", Toast.LENGTH_LONG)
							.show();
				}
					break;
				// Status 4 on the share session opens ACT_CallVideoSharing with request code 0. It
				// passes the session id and whether this side initiated; onActivityResult adds
				// nothing beyond the superclass.
				case 4: {
					Intent newIntent = new Intent(ACT_DemoCallTalking.this, ACT_CallVideoSharing.class);
					newIntent.putExtra(PARAM_SESSION_ID, session.getSessionId());
					newIntent.putExtra(PARAM_IS_CALLER, isVideoShareCaller);
					startActivityForResult(newIntent, 0);
				}
					break;
				// Status 0 on the share session shows a toast only on the initiating side. On both
				// sides it restores the share button in place of the accept button.
				case 0: {
					if (isVideoShareCaller) {
						Toast.makeText(getApplicationContext(),
								"Video Share Seesion is terminated",
								Toast.LENGTH_LONG).show();
					}

					btnAcceptVShare.setVisibility(View.GONE);
					btnVShare.setVisibility(View.VISIBLE);
				}
					break;
				default:
					break;
				}
			} else if (callSession.equals(session)) {
				int newStatus = intent.getIntExtra("new_status", 0);
				switch (newStatus) {
				// Status 4 resets the label and re-enables Hold, which status 6 disables.
				case 4: {
					txtCallState.setText("Calling");// set call state
					btnHold.setText("Hold");
					btnHold.setEnabled(true);
				}
					break;
				case 5: {
					txtCallState.setText("Calling hold");// set call state
					btnHold.setText("Unhold");
				}
					break;
				case 6: {
					txtCallState.setText("Calling held");// set call state
					btnHold.setEnabled(false);
				}
					break;
				// Status 0 on the main call closes the screen, and onDestroy then does the
				// cleanup.
				case 0:
					finish();
					break;
				default:
					break;
				}
			}
		}
	};

	private BroadcastReceiver callTypeChangeInvitationReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			CallSession session = (CallSession) intent
					.getSerializableExtra("call_session");
			// Each invitation for the main call builds a fresh accept/reject dialog. Both buttons
			// clear alertDialog after answering.
			if (callSession.equals(session)) {
				AlertDialog.Builder dl = new AlertDialog.Builder(
						ACT_DemoCallTalking.this);
				dl.setTitle("Add Video Invitation");
				dl.setMessage("The other party is inviting a video call, accept or not?");
				dl.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callSession.acceptAddVideo();
						alertDialog.dismiss();
						alertDialog = null;
					}
				});
				dl.setNegativeButton("Reject", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						callSession.rejectAddVideo();
						alertDialog.dismiss();
						alertDialog = null;
					}
				});

				// Any earlier dialog is dismissed before the field is replaced, so at most one
				// invitation dialog is tracked and shown.
				if (null != alertDialog) {
					alertDialog.dismiss();
				}
				alertDialog = dl.create();
				alertDialog.show();
			}
		}
	};

	private BroadcastReceiver callTypeChangedReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			CallSession session = (CallSession) intent
					.getSerializableExtra("call_session");
			if (callSession.equals(session)) {
				// A missing extra yields -1, which fails the type check, so nothing happens.
				int newType = intent.getIntExtra("new_type", -1);
				// type 1: video call
				if (1 == newType) {
					// Type 1 replaces this screen with ACT_DemoCallTalkingVideo. finish removes
					// this screen from the back stack.
					Intent newIntent = new Intent(ACT_DemoCallTalking.this,
							ACT_DemoCallTalkingVideo.class);
					startActivity(newIntent);
					finish();
				}
			}
		}
	};

	private BroadcastReceiver callTypeChangeRejectedReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			CallSession session = (CallSession) intent
					.getSerializableExtra("call_session");
			if (callSession.equals(session)) {
				Toast.makeText(getApplicationContext(),
						"You invitation is rejected", Toast.LENGTH_LONG).show();
			}
		}
	};

	private BroadcastReceiver callQosReportReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			CallSession session = (CallSession) intent
					.getSerializableExtra("call_session");
			if (callSession.equals(session)) {
				// A missing extra defaults to 1 and shows "Normal". Values outside 0 to 2 leave
				// the label unchanged.
				int quality = intent.getIntExtra("call_qos", 1);
				switch (quality) {
				case 0: {
					txtNetworkQuality.setText("Network quality: Good");
				}
					break;
				case 1: {
					txtNetworkQuality.setText("Network quality: Normal");
				}
					break;
				case 2: {
					txtNetworkQuality.setText("Network quality: Bad");
				}
					break;
				default:
					break;
				}
			}
		}
	};

	// ============================================ call buttons clicks
	// ==============================================//
	public void onClick_VideoShare(View v) {
		// The flag is set before the share is initiated, so later status broadcasts for the
		// returned session treat this side as the caller. The button visibility is not changed
		// here.
		isVideoShareCaller = true;
		videoShareCallsession = CallApi.initiateVideoShare(callSession.getPeer()
				.getNumber());
		Toast.makeText(getApplicationContext(),
				"Send the video share invitation,waiting for peer accept...",
				Toast.LENGTH_LONG).show();
	}

	public void onClick_acceptVideoShare(View v) {
		// The session is null until an invitation has been stored or a share has been sent, and in
		// that case the click does nothing.
		if (null != videoShareCallsession) {
			videoShareCallsession.acceptVideoShare();
		}
	}
	
	public void onClick_TermVideoShare(View v) {
		if (null != videoShareCallsession) {
			// The toast is shown even when no share session exists.
			videoShareCallsession.termVideoShare();
		}
		Toast.makeText(this,
				"You rejected the video sharing request",
				Toast.LENGTH_LONG).show();
		
	}

	public void onClick_Speaker(View v) {
		AudioManager audioManamger = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		// Inverts the current route instead of keeping a flag, then sets the same labels as
		// initViews.
		boolean speakerState = !audioManamger.isSpeakerphoneOn();
		audioManamger.setSpeakerphoneOn(speakerState);
		txtCallState.setText(speakerState ? "Calling Speaker on" : "Calling");// set
																				// call
																				// state
		btnSpeaker.setText(speakerState ? "Speaker off" : "Speak On");// set
																		// call
																		// state
	}

	public void onClick_Mute(View v) {
		// Mute and speaker share txtCallState, so a "Calling Speaker on" label is overwritten
		// here.
		isMute = !isMute;

		if (isMute) {
			callSession.mute();
			txtCallState.setText("Calling mute");
			btnMute.setText("Cancel Mute");
		} else {
			callSession.unMute();
			txtCallState.setText("Calling");
			btnMute.setText("Mute");
		}
	}

	public void onClick_AddVideo(View v) {
		// When the session reports it cannot add video, the click does nothing and gives no
		// feedback. The peer's answer arrives through callTypeChangedReceiver or
		// callTypeChangeRejectedReceiver.
		if (callSession.isAbleToAddVideo()) {
			callSession.addVideo();
			Toast.makeText(getApplicationContext(),
					"Sent the invitation, waiting for peer accepting...",
					Toast.LENGTH_LONG).show();
		}
	}

	public void onClick_End(View v) {
		// This only asks the session to end. The screen itself closes in callStatusChangedReceiver
		// when status 0 arrives for this call.
		callSession.terminate();
	}

	public void onClick_Hold(View v) {
		// Hold is tried before unhold. The label changes immediately, and later status broadcasts
		// for this call may set it again.
		if (callSession.isAbleToHold()) {
			callSession.hold();
			txtCallState.setText("Calling hold");
			btnHold.setText("Unhold");
		} else if (callSession.isAbleToUnhold()) {
			callSession.unHold();
			txtCallState.setText("Calling");
			btnHold.setText("Hold");
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       super.onActivityResult(requestCode, resultCode, data);
    }
}
