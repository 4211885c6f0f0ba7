/*
 * Shows the user the relatives suggested for a person being added and sends the chosen ones along
 * with the add request. The JSON string in the "result" extra is parsed into parent pairs, shown
 * in a horizontal RecyclerView, and children, inflated one view each. Taps record choices as
 * indexes into those lists: mParentPosition for one pair and mChildPositionList for children.
 * getRelativeJson parses the same string again, turns the indexes into party ids and builds the
 * JSON that apply3 sends. A successful reply opens AddFriendsSuccessActivity and closes this
 * screen.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.model.OtherRelativeJsonNew;
import com.dalbemex.base.model.WithFatherAndMotherContent;
import com.dalbemex.base.response.AddFriendsResultResponse;
import com.dalbemex.base.response.GetAddFamilyMemberOtherList2Response;
import com.dalbemex.base.response.PersonDetailContent;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.SuggestParentsAdapter1;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SuggestRelationshipActivity extends BaseActivity implements
        View.OnClickListener, ResponseListener {
    private TextView tvParents, tvChilds;
    private LinearLayout layoutParent, layoutChilden;
    private Button btnNotAll, btnSubmit;
    /**
     * True while a pair is chosen through a radio button built by getSuggestParentView; while it
     * is set, a second pair cannot be chosen there.
     */
    private boolean misChecked;
    private RecyclerView recyclerView;
    private SuggestParentsAdapter1 mAdapter;
    /**
     * Index into parentList of the chosen parent pair, or -1 for none. It is written by the
     * RecyclerView click and by getSuggestParentView, and read by getRelativeJson.
     */
    private int mParentPosition = -1;
    /**
     * Indexes into the child list of the checked children, kept in the order they were tapped.
     * getRelativeJson maps them to party ids.
     */
    private List<Integer> mChildPositionList = new ArrayList();
    /**
     * Two sets of name, mobile and id taken from the intent extras: the plain set and the set with
     * the "2" suffix. Both go unchanged into every apply3 call.
     */
    String result, lastName, firstName, mobile, relatvieId, lastName2,
            firstName2, mobile2, relatvieId2;
    /**
     * The list shown by mAdapter. Each item's selected flag is what the adapter draws as chosen.
     */
    List<WithFatherAndMotherContent> parentList;
    AddFriendsResultResponse content;

    @Override
    public int setLayout() {
        return R.layout.suggest_relationship_activity;
    }

    @Override
    public void findView() {
        layoutChilden = (LinearLayout) findViewById(R.id.layoutChilden);
        btnNotAll = (Button) findViewById(R.id.btnNotAll);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        tvParents = (TextView) findViewById(R.id.tvParents);
        tvChilds = (TextView) findViewById(R.id.tvChilds);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        LinearLayoutManager ms = new LinearLayoutManager(this);
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);// 设置 recyclerview 布局方式为横向布局
        recyclerView.setLayoutManager(ms);
        mAdapter = new SuggestParentsAdapter1(this);
        recyclerView.setAdapter(mAdapter);

    }

    @Override
    public void setListener() {
        btnNotAll.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // Only one pair can be chosen at a time. Tapping the chosen item clears it, and tapping
        // another item first clears the one at mParentPosition. For example, with item 0 chosen,
        // tapping 2 leaves only 2 chosen with mParentPosition 2, and tapping 2 again sets it back
        // to -1.
        mAdapter.setOnItemClickListener(new SuggestParentsAdapter1.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (parentList.get(position).isSelected()) {
                    parentList.get(position).setSelected(false);
                    mParentPosition = -1;
                } else {
                    if (mParentPosition != -1) {
                        parentList.get(mParentPosition).setSelected(false);// 取消选中之前的item
                    }
                    parentList.get(position).setSelected(true);
                    mParentPosition = position;
                }
                // The whole list is redrawn because up to two items change their flag.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        Intent intent = getIntent();

        // The raw JSON is kept, because getRelativeJson parses it again on submit.
        result = intent.getStringExtra("result");
        lastName = intent.getStringExtra("lastName");
        firstName = intent.getStringExtra("firstName");
        mobile = intent.getStringExtra("mobile");
        relatvieId = intent.getStringExtra("relatvieId");

        lastName2 = intent.getStringExtra("lastName2");
        firstName2 = intent.getStringExtra("firstName2");
        mobile2 = intent.getStringExtra("mobile2");
        relatvieId2 = intent.getStringExtra("relatvieId2");
        // This value is replaced by the parsed reply in onSuccess.
        content = (AddFriendsResultResponse) intent
                .getSerializableExtra("content");
        initDatas(result);

    }

    /**
     * Depends on mAdapter and layoutChilden, which are set in findView, so findView must have run
     * before this. Each child view is created with its list index i, and that index is what its
     * click handler records.
     */
    private void initDatas(String result) {
        GetAddFamilyMemberOtherList2Response response = JSON.parseObject(
                result, GetAddFamilyMemberOtherList2Response.class);

        parentList = response.getContent().getParentList();

        mAdapter.refresh(parentList);

        List<PersonDetailContent> childList = response.getContent()
                .getChildList();
        for (int i = 0; i < childList.size(); i++) {
            layoutChilden.addView(getSuggestChildView(childList.get(i), i));
        }

        // INVISIBLE rather than GONE, so an empty section's heading keeps its space in the layout.
        if (parentList.size() == 0) {
            tvParents.setVisibility(View.INVISIBLE);
        }
        if (childList.size() == 0) {
            tvChilds.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 建议父母view
     */
    private View getSuggestParentView(final WithFatherAndMotherContent content,
                                      final int position) {
        View view = LayoutInflater.from(this).inflate(
                R.layout.fragment_suggest_parent, null, false);
        ImageView ivHead1 = (ImageView) view.findViewById(R.id.ivHead1);
        ImageView ivHead2 = (ImageView) view.findViewById(R.id.ivHead2);
        TextView ivName1 = (TextView) view.findViewById(R.id.ivName1);
        TextView ivName2 = (TextView) view.findViewById(R.id.ivName2);

        // A missing father or mother leaves that side's image and name as the layout has them.
        if (content.getFather() != null) {
            // The flag is true when the source id equals PS_S_NO_CONFIRM. It goes to
            // displayImageWithGender with gender code 0; the mother uses 1.
            boolean isFatherVir = content.getFather().getSourceEnumId()
                    .equals("PS_S_NO_CONFIRM");
            BitmapUtil.displayImageWithGender(content.getFather()
                    .getProfileImgUrl(), ivHead1, 0, isFatherVir);
            // Names are joined last name first, with no separator.
            ivName1.setText(content.getFather().getLastName()
                    + content.getFather().getFirstName());
        }
        if (content.getMother() != null) {

            boolean isMotherVir = content.getMother().getSourceEnumId()
                    .equals("PS_S_NO_CONFIRM");
            BitmapUtil.displayImageWithGender(content.getMother()
                    .getProfileImgUrl(), ivHead2, 1, isMotherVir);
            ivName2.setText(content.getMother().getLastName()
                    + content.getMother().getFirstName());

        }
        final ImageButton radioBtn = (ImageButton) view
                .findViewById(R.id.radioBtn);
        // The button has three outcomes. A selected button is cleared. An unselected one is
        // refused with a toast if another pair is already chosen. Otherwise it is selected and
        // records this pair's position.
        radioBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.isSelected()) {// 再次点击则变为未选中
                    radioBtn.setSelected(false);
                    misChecked = false;

                } else if (misChecked) {
                    ToastUtils.getInstance().showToast("只能选择一对父母,请先取消已选择父母");

                } else {
                    radioBtn.setSelected(true);
                    misChecked = true;
                    mParentPosition = position;
                }
            }
        });

        return view;
    }

    /**
     * 建议孩子view
     */
    private View getSuggestChildView(final PersonDetailContent content,
                                     final int position) {
        View view = LayoutInflater.from(this).inflate(
                R.layout.fragment_suggest_child, null, false);
        LinearLayout layoutBg = (LinearLayout) view
                .findViewById(R.id.layoutBg);
        ImageView ivHead = (ImageView) view.findViewById(R.id.ivHead);
        TextView tvName = (TextView) view.findViewById(R.id.tvName);

        // Any gender that does not equal SexType.MAN's value gets the woman background and image
        // code 1.
        if (content.getGender().equals(SexType.MAN.getSex())) {
            layoutBg.setBackgroundResource(R.drawable.man_bg);

        } else {
            layoutBg.setBackgroundResource(R.drawable.woman_bg);
        }

        boolean isVir = content.getSourceEnumId().equals("PS_S_NO_CONFIRM");
        BitmapUtil.displayImageWithGender(content.getProfileImgUrl(), ivHead,
                content.getGender().equals(SexType.MAN.getSex()) ? 0 : 1, isVir);
        tvName.setText(content.getLastName() + content.getFirstName());

        // The click toggles the radio button inside this child's view. A position is only added
        // while its button is unselected, so it appears in the list at most once.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ImageButton radioBtn = (ImageButton) v
                        .findViewById(R.id.radioBtn);
                if (radioBtn.isSelected()) {// 再次点击则变为未选中
                    radioBtn.setSelected(false);

                    // Since i is an int, remove(i) removes by index, which is the slot where the
                    // position was found, not the value.
                    for (int i = 0; i < mChildPositionList.size(); i++) {
                        if (position == mChildPositionList.get(i)) {
                            mChildPositionList.remove(i);

                        }
                    }
                } else {
                    radioBtn.setSelected(true);
                    mChildPositionList.add(position);
                }

            }
        });

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // getRelativeJson runs twice here, and each run parses result again. An empty
                // return means nothing was chosen, and "" is sent in its place.
                if (!TextUtils.isEmpty(getRelativeJson())) {

                    // Argument order is the first person's mobile, first name, last name and id,
                    // then the relatives JSON, then the same four for the second person. The reply
                    // comes back to onSuccess or onFailure under req_code_add_friend.
                    HttpRequest.apply3(mobile, firstName, lastName, relatvieId,
                            getRelativeJson(), mobile2, firstName2, lastName2,
                            relatvieId2, R.id.req_code_add_friend, this, this);
                } else {
                    HttpRequest.apply3(mobile, firstName, lastName, relatvieId,
                            "", mobile2, firstName2, lastName2, relatvieId2,
                            R.id.req_code_add_friend, this, this);
                }
                break;
            case R.id.btnNotAll:
                // None of the suggestions: the relative is added without them, and the success
                // screen opens as after a submit.
                HttpRequest.apply3(mobile, firstName, lastName, relatvieId, "", mobile2, firstName2, lastName2, relatvieId2,
                        R.id.req_code_add_friend, this, this);
                break;
            default:
                break;
        }

    }

    /**
     * Returns "" when no pair and no child is chosen. Otherwise it parses result afresh, so the
     * local lists shadow the field but keep the order the indexes were taken from. Only the parts
     * that were chosen are set on the OtherRelativeJsonNew.
     */
    private String getRelativeJson() {
        if (mParentPosition == -1 && mChildPositionList.size() <= 0) {
            return "";
        }
        OtherRelativeJsonNew json = new OtherRelativeJsonNew();

        GetAddFamilyMemberOtherList2Response response = JSON.parseObject(
                result, GetAddFamilyMemberOtherList2Response.class);

        List<WithFatherAndMotherContent> parentList = response.getContent()
                .getParentList();
        List<PersonDetailContent> childList = response.getContent()
                .getChildList();

        List<String> selectList = new ArrayList<String>();

        // Ids are collected in child-list order, not tap order. For example, mChildPositionList
        // [2, 0] gives son = [id of child 0, id of child 2].
        for (int i = 0; i < childList.size(); i++) {
            for (int j = 0; j < mChildPositionList.size(); j++) {
                // The Integer is unboxed before ==, so the positions are compared by value.
                if (mChildPositionList.get(j) == i) {

                    selectList.add(childList.get(i).getPartyId());
                }
            }
        }
        json.setSon(selectList);
        List<String> fatherSon = new ArrayList<String>();

        // A chosen pair adds its father's and mother's ids. It requires the pair to have both a
        // father and a mother; a missing one throws.
        if (-1 != mParentPosition) {
            fatherSon.add(parentList.get(mParentPosition).getFather()
                    .getPartyId());
            json.setFatherSon(fatherSon);
            List<String> motherSon = new ArrayList<String>();
            motherSon.add(parentList.get(mParentPosition).getMother()
                    .getPartyId());
            json.setMotherSon(motherSon);
        }

        // With no pair chosen, fatherSon and motherSon are never set on json, and only son is
        // filled.
        return JSON.toJSONString(json);
    }

    /**
     * Only req_code_add_friend is handled. The success screen gets the first person's name, joined
     * as lastName + firstName, and the parsed reply.
     */
    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_add_friend:
                content = JSON.parseObject(result, AddFriendsResultResponse.class);
                Intent sucIntent = new Intent(this, AddFriendsSuccessActivity.class);
                sucIntent.putExtra("name", lastName + firstName);
                sucIntent.putExtra("content", content);
                startActivity(sucIntent);

                ToastUtils.getInstance().showToast(
                        getString(R.string.tips_add_friend_succeed));
                finish();
                break;
        }
    }

    /**
     * A failed request does nothing, and the screen stays open with its choices.
     */
    @Override
    public void onFailure(int code, String msg) {
    }

}
