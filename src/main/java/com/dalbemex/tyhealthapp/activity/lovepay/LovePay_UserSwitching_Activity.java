/*
 * Shows the user's friends plus a "自己" (self) entry so that one can be picked, and returns the
 * pick to the calling screen with result code 438. findView reads the previously chosen name from
 * the intent and starts the friend-list request. onSuccess filters the reply and checks the entry
 * whose display name matches that name, or self when there is none. It then sorts the entries by
 * sort letter and builds the adapter. A row click returns at once through the adapter callback,
 * while the back button or back key returns the friend that is still checked.
 */
package com.dalbemex.tyhealthapp.activity.lovepay;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.UseSwtchingModel;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.UserSwitchingAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.CharacterParser;
import com.dalbemex.tyhealthapp.util.MyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LovePay_UserSwitching_Activity extends BaseActivity implements ResponseListener, View.OnClickListener, UserSwitchingAdapter.Callback {
    UserSwitchingAdapter adapter = null;
    ImageView back;
    private ListView sortListView;
    /**
     * Display name of the earlier selection from the "useSwtchingModel" extra; null means self was
     * chosen. It is cleared to null after a result is set.
     */
    String name = null;

    @Override
    public int setLayout() {
        return R.layout.activity_aipay_userswitching;
    }


    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_first:

                Log.e("SDSASAFDSAbbbb", result);

                // Rebuilt on every reply, so a repeated response replaces the list and drops any
                // check marks set before.
                friends = new ArrayList<UseSwtchingModel>();

                JSONObject resultObject = JSON.parseObject(result);
                JSONArray jsonArray = JSON.parseArray("" + resultObject.getString("content"));
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject friendJson = jsonArray.getJSONObject(i);
                    UseSwtchingModel friendModel = new UseSwtchingModel();
                    // The remark name is read for every entry, but only entries that pass the
                    // filter below are kept.
                    friendModel.setTvRemarkName(friendJson.getString("tvRemarkName"));
                    // Keeps an entry only when tvUser is the text "false", sourceEnumId is not
                    // "PS_S_NO_CONFIRM" and deviceId is empty or missing.
                    if ("false".equals(friendJson.getString("tvUser")) && (!"PS_S_NO_CONFIRM".equals(friendJson.getString("sourceEnumId"))) && TextUtils.isEmpty(friendJson.getString("deviceId"))) {  //去除智能设备
                        friendModel.setInmageurl(friendJson.getString("profileImgUrl"));
                        // The display name is familyCallName followed by lastName and firstName in
                        // parentheses; for example "A", "B" and "C" give "A(BC)". The match below
                        // and setingresult use this form, not the remark name.
                        friendModel.setName(friendJson.getString("familyCallName") + "(" + friendJson.getString("lastName") + friendJson.getString("firstName") + ")");
                        friendModel.setPartyId(friendJson.getString("partyId"));
                        friendModel.setUserlogid(friendJson.getString("userLoginId"));
                        friendModel.setIscheck(false);
                        friends.add(friendModel);
                    }
                }
                UseSwtchingModel selfModel = new UseSwtchingModel();
                selfModel.setName("自己");
                selfModel.setInmageurl(CWGlobal.instance().getUser().HEAD_PORTRAIT);
                // With a stored name, self starts unchecked and the first friend whose display
                // name equals it is checked; if none match, no entry is checked.
                if (name != null) {
                    selfModel.setIscheck(false);
                    for (int i = 0; i < friends.size(); i++) {
                        if (friends.get(i).getName().equals(name)) {
                            friends.get(i).setIscheck(true);
                            break;
                        }
                    }
                } else {
                    selfModel.setIscheck(true);
                }
                // Self is added after the friends, so the match loop above never compares against
                // it.
                friends.add(selfModel);

                for (UseSwtchingModel friend : friends) {
                    friend.setSortLetters(MyUtils.getInstance().getSortLetter(friend.getName()));
                }
                // 根据a-z进行排序源数据
                Collections.sort(friends, new PyComparator());
                adapter = new UserSwitchingAdapter(friends, this, this);
                sortListView.setAdapter(adapter);
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {

    }

    @Override
    public void findView() {
        back = (ImageView) findViewById(R.id.aipayuserswitching_imgBack);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);

        Intent intent = getIntent();
        if (intent != null && intent.getStringExtra("useSwtchingModel") != null) {
            name = intent.getStringExtra("useSwtchingModel");
        } else {
            name = null;
        }
        // Started from findView after name is set, so the reply can use it; the list view is found
        // first because onSuccess sets its adapter.
        HttpRequest.getFriendList(false, false, false, R.id.req_code_first, this, this); //加载
    }

    @Override
    public void setListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key first stores the checked friend as the result, then finishes; super
            // still receives the event.
            setingresult();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aipayuserswitching_imgBack:
                setingresult();
                finish();
                break;

        }
    }

    //设置过渡传递数据
    private void setingresult() {
        // Before the reply arrives, friends is null and no result is set; the same holds when only
        // self or nobody is checked, so the caller gets no data.
        if (friends != null) {
            for (int i = 0; i < friends.size(); i++) {
                // The first checked entry other than self is returned with its display name,
                // unlike click, which prefers the remark name.
                if (friends.get(i).isIscheck() && !"自己".equals(friends.get(i).getName())) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("buyForgetName", friends.get(i).getName());
                    mIntent.putExtra("buyForinmageurl", friends.get(i).getInmageurl());
                    mIntent.putExtra("buyForPartyId", friends.get(i).getPartyId());
                    mIntent.putExtra("userLoginId", friends.get(i).getUserlogid());
                    setResult(438, mIntent);
                    name = null;
                    return;
                }
            }
            return;
        }
    }

    private List<UseSwtchingModel> getDatas(List<UseSwtchingModel> array) {
        List<UseSwtchingModel> datas = new ArrayList<UseSwtchingModel>();
        for (int i = 0; i < array.size(); i++) {
            UseSwtchingModel sortModel = new UseSwtchingModel();
            sortModel.setName(array.get(i).getName() + "");
            sortModel.setInmageurl(array.get(i).getInmageurl() + "");

            String sortString = CharacterParser.getInstance().getSelling(array.get(i) + "").substring(0, 1).toUpperCase();

            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString);
            } else {
                sortModel.setSortLetters("#");
            }
            datas.add(sortModel);
        }

        return datas;
    }

    //按首字母排序
    public class PyComparator implements Comparator<UseSwtchingModel> {
        @Override
        public int compare(UseSwtchingModel o1, UseSwtchingModel o2) {
            // Equal letters return 0; otherwise returns -1 when o1 is "@" or o2 is "#", and 1 in the
            // mirror case, so "@" goes first and "#" goes last; other letters compare alphabetically.
            if (o1.getSortLetters().equals(o2.getSortLetters())) {
                return 0;
            } else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
                return -1;
            } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
                return 1;
            } else {
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            }
        }
    }

    /**
     * Null until the friend-list reply arrives; rows exist only after that, so click can index it
     * directly.
     */
    private List<UseSwtchingModel> friends;

    @Override
    public void click(View v) {

        // The view tag is cast to Integer and used as an index into friends, so it must be the
        // row's position in this sorted list.
        if (friends.get((Integer) v.getTag()).getName().equals("自己")) {
            name = null;
            // Choosing self returns code 438 with no intent, so the caller receives no buyFor
            // extras.
            setResult(438, null);
            finish();
        } else {
            if (adapter != null) {
                // Moves the highlight before finishing; the result extras below are built from the
                // same index.
                adapter.setSelectedPosition((Integer) v.getTag());
                adapter.notifyDataSetChanged();
                Intent mIntent = new Intent();
                // 有备注名时优先使用备注名
                String buyForName = friends.get(((Integer) v.getTag())).getName();
                if (!TextUtils.isEmpty(friends.get(((Integer) v.getTag())).getTvRemarkName())) {
                    buyForName = friends.get(((Integer) v.getTag())).getTvRemarkName();
                }
                mIntent.putExtra("buyForgetName", buyForName);
                mIntent.putExtra("buyForinmageurl", friends.get(((Integer) v.getTag())).getInmageurl());
                mIntent.putExtra("buyForPartyId", friends.get(((Integer) v.getTag())).getPartyId());
                mIntent.putExtra("userLoginId", friends.get(((Integer) v.getTag())).getUserlogid());
                setResult(438, mIntent);
                name = null;
                finish();
            }
        }
    }


}
