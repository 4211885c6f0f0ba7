package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;

/**
 * Friends to pick one from (who a service or payment is for): FriendAdapter's rows without the
 * selection marks.
 */
public class ManAdapter extends FriendAdapter {

    public ManAdapter(Context context) {
        super(context);
        setIsAddFriends(true);
    }
}
