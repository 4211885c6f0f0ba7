/*
 * Shows a bottom-anchored popup listing friends, with a text field that narrows the list as the
 * user types. The full list is kept in friends and the displayed one in shownFriends.
 * afterTextChanged always replaces the adapter contents and shownFriends together, so a tapped row
 * position indexes the same list the adapter shows. Picking a row dismisses the popup and hands
 * that friend's party id and remark name to the listener, while show and onDismiss dim and restore
 * the host activity's alpha.
 */
package com.dalbemex.tyhealthapp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbemex.base.model.Friend;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.ManAdapter;
import com.dalbemex.tyhealthapp.util.MyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择人的弹窗
 */
public class SelectWhoWindow extends PopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener, AdapterView.OnItemClickListener,TextWatcher {
    private Context context;
    private View parent;
    SelectListener listener;
    TextView tvCancel;
    ListView lvPeople;
    ManAdapter adapter;
    /**
     * The caller's list itself is stored, not a copy, and search reads it on every filter change.
     */
    private List<Friend> friends;
    // 当前列表中显示的人（过滤后）
    private List<Friend> shownFriends;
    EditText etFilter;
    ImageView imgFilter;


    /**
     * init loads the list straight away, so friends has to be assigned before init is called, as
     * done here.
     */
    public SelectWhoWindow(Context context, View parent, List<Friend> friends,SelectListener listener) {
        this.context = context;
        this.parent = parent;
        this.friends=friends;
        this.listener = listener;
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.window_select_who, null, false);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // 设置弹出窗体可点击
        setFocusable(true);
        setContentView(view);
        //实例化一个透明的颜色
        ColorDrawable dw = new ColorDrawable(0x00000000);
        //设置弹出窗体的背景
        setBackgroundDrawable(dw);

        //设置弹出窗口的动画
        setAnimationStyle(R.style.popwin_anim_style);

        setOutsideTouchable(true);

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setOnDismissListener(this);

        tvCancel= (TextView) view.findViewById(R.id.tvCancle);
        lvPeople= (ListView) view.findViewById(R.id.lvPeople);
        etFilter= (EditText) view.findViewById(R.id.etFilter);
        imgFilter= (ImageView) view.findViewById(R.id.imgFilter);
        tvCancel.setOnClickListener(this);
        adapter=new ManAdapter(context);
        lvPeople.setAdapter(adapter);
        lvPeople.setOnItemClickListener(this);
        // Starts with the unfiltered list; shownFriends must be reassigned every time the adapter
        // is refreshed, or onItemClick would read a row from a different list than the one
        // displayed.
        adapter.refresh(friends);
        shownFriends=friends;
        etFilter.addTextChangedListener(this);

    }

    public void show(){
        if(!isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            MyUtils.getInstance().backgroundAlpha((Activity)context,0.7f);
        }
    }


    @Override
    public void onDismiss() {
        MyUtils.getInstance().backgroundAlpha((Activity)context,1f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvCancle:
                dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissing first restores the background alpha before the listener runs.
        dismiss();
        listener.onSelect(shownFriends.get(position).getPartyId(),shownFriends.get(position).getRemarkName());
    }

    /**
     * Both empty callbacks are required by TextWatcher; filtering happens only once the edit is
     * applied, in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming means input of only spaces counts as empty and brings back the full list; for
        // example "  li " is searched as "li".
        String content=etFilter.getText().toString().trim();
        if(content.length()>0) {
            List<Friend> friendList = search(content);
            adapter.refresh(friendList);
            shownFriends=friendList;
        }
        else{
            adapter.refresh(friends);
            shownFriends=friends;
        }
    }

    /**
     * Case-sensitive substring match against first name or login id, keeping the original order; a
     * friend is added once even if both fields match. No match yields an empty list, not the full
     * one.
     */
    private List<Friend> search(String content){
        List<Friend> result=new ArrayList<>();
        for(Friend friend: friends){
            if(friend.getFirstName().contains(content)||friend.getUserLoginId().contains(content)){
                result.add(friend);
            }
        }
        return result;
    }

    public interface SelectListener{
        void onSelect(String partyId,String remarkName);
    }

}
