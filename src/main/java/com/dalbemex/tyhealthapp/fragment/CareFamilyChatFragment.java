/*
 * Shows the user's friends from the local database in a grid for family chat, with an icon and a
 * label that both open the add-friend screen. underCreate turns on the event bus, loads the list
 * and creates the adapter. The login-change handler later refreshes that same adapter, so it
 * depends on underCreate having run first. Tapping a member builds an intent for the single-chat
 * screen from that Friend's fields.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.Friend;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.NewSimpleAddFriendsActivity;
import com.dalbemex.tyhealthapp.activity.SingleChatActivity;
import com.dalbemex.tyhealthapp.adapter.CareFamilyChatAdapter;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.util.MyUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 
 * @Description 关爱家人聊天
 * @ClassName CareFamilyChatFragment
 * 
 */
public class CareFamilyChatFragment extends BaseFragment implements
		View.OnClickListener {

	private GridView gvMembers;
	/**
	 * Created once in underCreate and reused afterwards; both the event handler and the item click
	 * read from it.
	 */
	private CareFamilyChatAdapter mAdapter;
	private ImageView ivAddFriends;
	private TextView tvAddFriends;

	/**
	 * Code LoginStatusChange reloads the friend list from the local database into the existing
	 * adapter. The wait dialog covers the load.
	 */
	@Subscribe
	public void onEventMainThread(EventMsg event) {
		switch (event.getMsgCode()) {
		case EventBusCode.LoginStatusChange:
			showWaitDialog();
			// The three flags match the ones in underCreate, so the refreshed list comes from the
			// same query as the first load.
			List<Friend> newData = MyUtils.getInstance().getFriendsFromDb(
					true, true, false);
			mAdapter.refresh(newData);
			cancelWaitDialog();
			break;

		default:
			break;
		}
	}

	@Override
	protected void setContentView(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.fragment_care_family_chat,
				container, false);
	}

	@Override
	public void findView() {
		gvMembers = (GridView) rootView.findViewById(R.id.gvMembers);
		ivAddFriends = (ImageView) rootView.findViewById(R.id.ivAddFriends);
		tvAddFriends = (TextView) rootView.findViewById(R.id.tvAddFriends);
	}

	@Override
	public void setListener() {
		ivAddFriends.setOnClickListener(this);
		tvAddFriends.setOnClickListener(this);
		gvMembers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The friend is read from the adapter at the tapped position, so the intent always
				// reflects the most recently refreshed list.
				Friend content = mAdapter.getItem(position);
				Intent intent = new Intent(getActivity(),
						SingleChatActivity.class);
				// The display name is the last name followed by the first name with no separator;
				// for example, "X" and "Y" give "XY".
				intent.putExtra("userName",
						content.getLastName() + content.getFirstName());
				intent.putExtra("headImg", content.getProfileImgUrl());
				intent.putExtra("partyId", content.getPartyId());
				// For a TV user the partyId is sent as userLoginId and userType is "TV"; an app
				// user sends their own login id and "APP".
				intent.putExtra("userLoginId", content.isTvUser() ? content
						.getPartyId() : content.getUserLoginId());
				intent.putExtra("userType", content.isTvUser() ? "TV" : "APP");
				startActivity(intent);
			}
		});
	}

	@Override
	public void underCreate() {
		setOpenEventBus(true);
		List<Friend> list = MyUtils.getInstance().getFriendsFromDb(true, true,
				false);
		mAdapter = new CareFamilyChatAdapter(getActivity(), list);
		gvMembers.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the icon and the label fall through to the same start of the add-friend screen.
		case R.id.ivAddFriends:
		case R.id.tvAddFriends:
			startActivity(new Intent(getActivity(), NewSimpleAddFriendsActivity.class));
			break;

		default:
			break;
		}
	}

}
