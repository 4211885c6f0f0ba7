/*
 * Binds a list of FamilyInfo records to list rows and sends taps on them to detail, dynamic, album
 * and address-update screens. Rows alternate between two layouts by position parity. Odd rows show
 * one to three members as fixed avatars and switch to a MemberInfoAdp grid for any other count.
 * Each row's background cycles through four images by its index. Tapping the location icon shows a
 * panel that a Reminder timer hides three seconds later. For the user's own family with no city,
 * the tap also opens an address picker. The picker's choice is sent with the family id stored in
 * mFamilyId, and a successful update is announced on EventBus.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.family.FamilyImageBean;
import com.dalbemex.base.model.family.FamilyInfo;
import com.dalbemex.base.model.family.MemberInfo;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.DynamicActivity;
import com.dalbemex.tyhealthapp.activity.EquipmentTVDetailActivity;
import com.dalbemex.tyhealthapp.activity.FamilyAlbumActivity;
import com.dalbemex.tyhealthapp.activity.FamilyDetailActivity;
import com.dalbemex.tyhealthapp.activity.NewPersonDetailActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.SelectAddressUtil;
import com.dalbemex.tyhealthapp.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**家庭圈适配器
 */

public class FamilyCircleAdapter extends BaseAdapter implements SelectAddressUtil.SelectListener, ResponseListener {

    /**
     * Used to inflate rows, resolve strings and colours, and start every activity launched from
     * this adapter.
     */
    Context mContext;
    /**
     * Starts empty so getCount returns 0 before the first refresh. refresh then replaces it with
     * the caller's list itself, so later changes the caller makes show up on the next redraw.
     */
    List<FamilyInfo> familyList;
    /**
     * Created on the first updateAddress call and reused for later address edits.
     */
    SelectAddressUtil util;
    List<FamilyImageBean> familyImgs;
    /**
     * Family whose address is being edited. The location-icon click writes it just before the
     * picker opens, and onSelect reads it when a choice arrives.
     */
    private String mFamilyId = "";

    public FamilyCircleAdapter(Context context) {
        this.mContext = context;
        this.familyList = new ArrayList<>();
    }

    /**
     * Keeps the list reference and redraws. Passing null makes the next getCount throw, because
     * familyList.size() is called without a check.
     */
    public void refresh(List<FamilyInfo> familys) {
        familyList = familys;
        notifyDataSetChanged();
    }

    public void setFamilyImgs(List<FamilyImageBean> familyImgs) {
        this.familyImgs = familyImgs;
    }

    @Override
    public int getCount() {
        return familyList.size();
    }

    @Override
    public FamilyInfo getItem(int position) {
        return familyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Even positions get type 0 and odd positions get type 1, so position 3 gives type 1. The list
     * only recycles a row into a slot of the same type, so a recycled row always has the layout
     * that matches its parity.
     */
    @Override
    public int getItemViewType(int position) {
        return position % 2 == 0 ? 0 : 1;
    }

    /**
     * Must equal the number of distinct values getItemViewType returns, which is 0 and 1.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // Inflates only when there is no recycled view. Type 0 uses item_family_circle and type 1
        // uses item_family_circle_left.
        if (convertView == null) {
            int type = getItemViewType(position);

            if (type == 0) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_family_circle, parent, false);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_family_circle_left, parent,
                        false);
            }
            // Caches every child lookup once per inflated row, so later rebinds skip findViewById.
            holder = new ViewHolder();
            holder.ivFamily = (ImageView) convertView.findViewById(R.id.ivFamily);
            holder.gvMembers = (GridView) convertView.findViewById(R.id.gvMembers);

            holder.tvPopMsg = (TextView) convertView.findViewById(R.id.tvPopMsg);
            holder.lyNewMsg = (LinearLayout) convertView.findViewById(R.id.lyNewMsg);
            holder.lyPop = (LinearLayout) convertView.findViewById(R.id.lyPop);
            holder.lyPosition = (LinearLayout) convertView.findViewById(R.id.lyPosition);
            holder.imgFamilyBack = (ImageView) convertView.findViewById(R.id.imgFamilyBack);
            holder.ivNewMsg = (ImageView) convertView.findViewById(R.id.ivNewMsg);
            holder.ivPosition = (ImageView) convertView.findViewById(R.id.ivPosition);
            holder.rlMembers = (RelativeLayout) convertView.findViewById(R.id.rlMembers);
            holder.tvPosition = (TextView) convertView.findViewById(R.id.tvPosition);
            holder.ivImg1 = (CircleImageView) convertView.findViewById(R.id.ivImg1);
            holder.ivImg2 = (CircleImageView) convertView.findViewById(R.id.ivImg2);
            holder.ivImg3 = (CircleImageView) convertView.findViewById(R.id.ivImg3);
            holder.tvName1 = (TextView) convertView.findViewById(R.id.tvName1);
            holder.tvName2 = (TextView) convertView.findViewById(R.id.tvName2);
            holder.tvName3 = (TextView) convertView.findViewById(R.id.tvName3);
            // Default house image set once at creation. Each bind below then replaces it with
            // displayImage of the family's house URL.
            holder.ivFamily.setImageResource(R.mipmap.house_two);

            // Each inflated row owns one member adapter, reused across rebinds. Its data is
            // replaced by refresh at the end of getView.
            holder.memberAdapter = new MemberInfoAdp(mContext);
            holder.gvMembers.setAdapter(holder.memberAdapter);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Stores the current position as the item's tag. The background choice below reads it
        // back, so the tag always matches the index this row was last bound at.
        familyList.get(position).setTag(position);
        final FamilyInfo familyInfo = familyList.get(position);
        // Shows the city text first. It is then overwritten with no_address whenever the city id
        // is empty, even if a city name is present.
        holder.tvPosition.setText(mContext.getString(R.string.family_address) + ":"+ familyInfo.getCity());
        if (TextUtils.isEmpty(familyInfo.getCityId())) {
            holder.tvPosition.setText(mContext.getText(R.string.no_address));
        }
        //设置成员头像展示
        if (getItemViewType(position) != 0) {
            // Only odd rows lay out members here. Even rows leave the avatars and grid as their
            // layout inflated them. One member goes into ivImg1.
            if (familyInfo.getMembers().size() == 1) {
                // TV users get a fixed icon with a transparent fill. Everyone else is loaded with
                // gender code 0 for SexType.MAN and 1 otherwise. The last argument is true when
                // the source enum id equals PS_S_NO_CONFIRM. Both getSourceEnumId and getGender
                // are compared with equals, so a null value there throws.
                if (familyInfo.getMembers().get(0).isTvUser()) {
                    holder.ivImg1.setImageResource(R.mipmap.family_tv_icon);
                    holder.ivImg1.setFillColor(ContextCompat.getColor(mContext, R.color.transparent));
                } else {
                    boolean bInvisible = familyInfo.getMembers().get(0).getSourceEnumId().equals("PS_S_NO_CONFIRM");
                    if (familyInfo.getMembers().get(0).getGender().equals(SexType.MAN.getSex())) {
                        BitmapUtil.displayImageWithGender(familyInfo.getMembers().get(0).getProfileImgUrl(), holder.ivImg1, 0, bInvisible);
                    } else {
                        BitmapUtil.displayImageWithGender(familyInfo.getMembers().get(0).getProfileImgUrl(), holder.ivImg1, 1, bInvisible);
                    }
                }
                MemberInfo memberInfo = familyInfo.getMembers().get(0);
                // The label prefers the TV remark name and falls back to the family call name when
                // the remark is empty. The same rule is used for every avatar and in the grid
                // click.
                String name1 = TextUtils.isEmpty(memberInfo.getTvRemarkName()) ? memberInfo.getFamilyCallName() : memberInfo.getTvRemarkName();

                holder.tvName1.setText(name1);

                // Every avatar, label and the grid get an explicit visibility on each bind. A
                // recycled row may have shown a different member count before.
                holder.ivImg1.setVisibility(View.VISIBLE);
                holder.tvName1.setVisibility(View.VISIBLE);
                holder.ivImg2.setVisibility(View.GONE);
                holder.tvName2.setVisibility(View.GONE);
                holder.ivImg3.setVisibility(View.GONE);
                holder.tvName3.setVisibility(View.GONE);
                holder.gvMembers.setVisibility(View.GONE);

                // The listener is re-created on every bind so it captures this row's familyInfo
                // rather than the one the recycled view last showed.
                holder.ivImg1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("DIANJI", "DIANJI0");
                        goPersonDetailActivity(familyInfo, 0);
                    }
                });

            } else if (familyInfo.getMembers().size() == 2) {
                // With two members the order is reversed. Member 0 goes into ivImg2 and member 1
                // into ivImg1, and the click indices below follow the same mapping.
                if (familyInfo.getMembers().get(0).isTvUser()) {
                    holder.ivImg2.setImageResource(R.mipmap.family_tv_icon);
                    holder.ivImg2.setFillColor(ContextCompat.getColor(mContext, R.color.transparent));
                } else {
                    boolean bInvisible = familyInfo.getMembers().get(0).getSourceEnumId().equals("PS_S_NO_CONFIRM");
                    if (familyInfo.getMembers().get(0).getGender().equals(SexType.MAN.getSex())) {
                        BitmapUtil.displayImageWithGender(familyInfo.getMembers().get(0).getProfileImgUrl(), holder.ivImg2, 0, bInvisible);
                    } else {
                        BitmapUtil.displayImageWithGender(familyInfo.getMembers().get(0).getProfileImgUrl(), holder.ivImg2, 1, bInvisible);
                    }
                }
                if (familyInfo.getMembers().get(1).isTvUser()) {
                    holder.ivImg1.setImageResource(R.mipmap.family_tv_icon);
                    holder.ivImg1.setFillColor(ContextCompat.getColor(mContext, R.color.transparent));
                } else {
                    boolean bInvisible = familyInfo.getMembers().get(1).getSourceEnumId().equals("PS_S_NO_CONFIRM");
                    if (familyInfo.getMembers().get(1).getGender().equals(SexType.MAN.getSex())) {
                        BitmapUtil.displayImageWithGender(familyInfo.getMembers().get(1).getProfileImgUrl(), holder.ivImg1, 0, bInvisible);
                    } else {
                        BitmapUtil.displayImageWithGender(familyInfo.getMembers().get(1).getProfileImgUrl(), holder.ivImg1, 1, bInvisible);
                    }
                }

                String name1, name2;
                MemberInfo memberInfo1 = familyInfo.getMembers().get(1);
                MemberInfo memberInfo2 = familyInfo.getMembers().get(0);

                name1 = TextUtils.isEmpty(memberInfo1.getTvRemarkName()) ? memberInfo1.getFamilyCallName() : memberInfo1.getTvRemarkName();
                name2 = TextUtils.isEmpty(memberInfo2.getTvRemarkName()) ? memberInfo2.getFamilyCallName() : memberInfo2.getTvRemarkName();
                holder.tvName1.setText(name1);
                holder.tvName2.setText(name2);

                holder.ivImg1.setVisibility(View.VISIBLE);
                holder.tvName1.setVisibility(View.VISIBLE);
                holder.ivImg2.setVisibility(View.VISIBLE);
                holder.tvName2.setVisibility(View.VISIBLE);
                holder.ivImg3.setVisibility(View.GONE);
                holder.tvName3.setVisibility(View.GONE);
                holder.gvMembers.setVisibility(View.GONE);
                // Tapping ivImg1 opens member 1, and tapping ivImg2 opens member 0. This matches
                // the reversed placement above.
                holder.ivImg1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("DIANJI","DIANJI1");
                        goPersonDetailActivity(familyInfo,1);
                    }
                });
                holder.ivImg2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("DIANJI","DIANJI0");
                        goPersonDetailActivity(familyInfo,0);
                    }
                });
            } else if (familyInfo.getMembers().size() == 3) {
                // With three members, member 0 goes into ivImg3, member 1 into ivImg2 and member 2
                // into ivImg1. So ivImg1 always holds the last member in the list.
                if (familyInfo.getMembers().get(0).isTvUser()) {
                    holder.ivImg3.setImageResource(R.mipmap.family_tv_icon);
                    holder.ivImg3.setFillColor(ContextCompat.getColor(mContext, R.color.transparent));
                } else {
                    boolean bInvisible = familyInfo.getMembers().get(0).getSourceEnumId().equals("PS_S_NO_CONFIRM");
                    if (familyInfo.getMembers().get(0).getGender().equals(SexType.MAN.getSex())) {
                        BitmapUtil.displayImageWithGender(familyInfo.getMembers().get(0).getProfileImgUrl(), holder.ivImg3, 0, bInvisible);
                    } else {
                        BitmapUtil.displayImageWithGender(familyInfo.getMembers().get(0).getProfileImgUrl(), holder.ivImg3, 1, bInvisible);
                    }
                }
                if (familyInfo.getMembers().get(1).isTvUser()) {
                    holder.ivImg2.setImageResource(R.mipmap.family_tv_icon);
                    holder.ivImg2.setFillColor(ContextCompat.getColor(mContext, R.color.transparent));
                } else {
                    boolean bInvisible = familyInfo.getMembers().get(1).getSourceEnumId().equals("PS_S_NO_CONFIRM");
                    if (familyInfo.getMembers().get(1).getGender().equals(SexType.MAN.getSex())) {
                        BitmapUtil.displayImageWithGender(familyInfo.getMembers().get(1).getProfileImgUrl(), holder.ivImg2, 0, bInvisible);
                    } else {
                        BitmapUtil.displayImageWithGender(familyInfo.getMembers().get(1).getProfileImgUrl(), holder.ivImg2, 1, bInvisible);
                    }
                }
                if (familyInfo.getMembers().get(2).isTvUser()) {
                    holder.ivImg1.setImageResource(R.mipmap.family_tv_icon);
                    holder.ivImg1.setFillColor(ContextCompat.getColor(mContext, R.color.transparent));
                } else {
                    boolean bInvisible = familyInfo.getMembers().get(2).getSourceEnumId().equals("PS_S_NO_CONFIRM");
                    if (familyInfo.getMembers().get(2).getGender().equals(SexType.MAN.getSex())) {
                        BitmapUtil.displayImageWithGender(familyInfo.getMembers().get(2).getProfileImgUrl(), holder.ivImg1, 0, bInvisible);
                    } else {
                        BitmapUtil.displayImageWithGender(familyInfo.getMembers().get(2).getProfileImgUrl(), holder.ivImg1, 1, bInvisible);
                    }
                }

                String name1, name2, name3;

                MemberInfo memberInfo1 = familyInfo.getMembers().get(2);
                name1 = TextUtils.isEmpty(memberInfo1.getTvRemarkName()) ? memberInfo1.getFamilyCallName() : memberInfo1.getTvRemarkName();

                MemberInfo memberInfo2 = familyInfo.getMembers().get(1);
                name2 = TextUtils.isEmpty(memberInfo2.getTvRemarkName()) ? memberInfo2.getFamilyCallName() : memberInfo2.getTvRemarkName();

                MemberInfo memberInfo3 = familyInfo.getMembers().get(0);
                name3 = TextUtils.isEmpty(memberInfo3.getTvRemarkName()) ? memberInfo3.getFamilyCallName() : memberInfo3.getTvRemarkName();

                holder.tvName1.setText(name1);
                holder.tvName2.setText(name2);
                holder.tvName3.setText(name3);
                holder.ivImg1.setVisibility(View.VISIBLE);
                holder.tvName1.setVisibility(View.VISIBLE);
                holder.ivImg2.setVisibility(View.VISIBLE);
                holder.tvName2.setVisibility(View.VISIBLE);
                holder.ivImg3.setVisibility(View.VISIBLE);
                holder.tvName3.setVisibility(View.VISIBLE);
                holder.gvMembers.setVisibility(View.GONE);
                // Click indices mirror the placement: ivImg1 opens member 2, ivImg2 opens member 1
                // and ivImg3 opens member 0.
                holder.ivImg1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("DIANJI","DIANJI2");
                        goPersonDetailActivity(familyInfo,2);
                    }
                });
                holder.ivImg2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("DIANJI","DIANJI1");
                        goPersonDetailActivity(familyInfo,1);
                    }
                });
                holder.ivImg3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("DIANJI","DIANJI0");
                        goPersonDetailActivity(familyInfo,0);
                    }
                });
            } else {
                // Zero members or four and more hide all three avatars and show the grid instead.
                // With zero members the grid is given an empty list at the end of getView.
                holder.ivImg1.setVisibility(View.GONE);
                holder.tvName1.setVisibility(View.GONE);
                holder.ivImg2.setVisibility(View.GONE);
                holder.tvName2.setVisibility(View.GONE);
                holder.ivImg3.setVisibility(View.GONE);
                holder.tvName3.setVisibility(View.GONE);
                holder.gvMembers.setVisibility(View.VISIBLE);
            }
        }


        // The tag equals the position, so the four branches cycle the road backgrounds. For
        // example, position 6 gives 6 % 4 = 2 and picks road_background_three_icon. Every branch
        // also loads the house image with mode 2 and re-attaches the row's member adapter to the
        // grid.
        if (familyList.get(position).getTag() % 4 == 0) {
            holder.imgFamilyBack.setImageResource(R.mipmap.road_background_one_icon);
            BitmapUtil.displayImage(familyInfo.getHouseImgUrl(), holder.ivFamily, 2);
            holder.gvMembers.setAdapter(holder.memberAdapter);
        }
        if (familyList.get(position).getTag() % 4 == 1) {
            holder.imgFamilyBack.setImageResource(R.mipmap.road_background_two_icon);
            BitmapUtil.displayImage(familyInfo.getHouseImgUrl(), holder.ivFamily, 2);
            holder.gvMembers.setAdapter(holder.memberAdapter);
        }
        if (familyList.get(position).getTag() % 4 == 2) {
            holder.imgFamilyBack.setImageResource(R.mipmap.road_background_three_icon);
            BitmapUtil.displayImage(familyInfo.getHouseImgUrl(), holder.ivFamily, 2);
            holder.gvMembers.setAdapter(holder.memberAdapter);
        }
        if (familyList.get(position).getTag() % 4 == 3) {
            holder.imgFamilyBack.setImageResource(R.mipmap.road_background_four_icon);
            BitmapUtil.displayImage(familyInfo.getHouseImgUrl(), holder.ivFamily, 2);
            holder.gvMembers.setAdapter(holder.memberAdapter);
        }

        // The grid shows this family's member list, so the clicked position indexes getMembers()
        // directly. TV members open the equipment screen with the remark-or-call-name label.
        // Others open the person screen with user_type set to useronly.
        holder.gvMembers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                MemberInfo memberInfo = familyInfo.getMembers().get(position);
                if (familyInfo.getMembers().get(position).isTvUser()) {
                    String name = TextUtils.isEmpty(memberInfo.getTvRemarkName()) ? memberInfo.getFamilyCallName() : memberInfo.getTvRemarkName();
                    Intent intent = new Intent(mContext, EquipmentTVDetailActivity.class);
                    intent.putExtra("PARTY_ID", memberInfo.getPartyId());
                    intent.putExtra("userLoginId", memberInfo.getUserLoginId());
                    intent.putExtra("family_id", familyInfo.getFamilyId());
                    intent.putExtra("name", name);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, NewPersonDetailActivity.class);
                    intent.putExtra("PARTY_ID", memberInfo.getPartyId());
                    intent.putExtra("HEAD_IMG", memberInfo.getProfileImgUrl());
                    intent.putExtra("family_id", familyInfo.getFamilyId());
                    intent.putExtra("user_type", "useronly");
                    mContext.startActivity(intent);
                }
            }
        });

        // Opens the family detail screen. customImgUrl is added as an extra only when it is
        // non-empty, so the receiver sees it missing rather than blank.
        holder.ivFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FamilyDetailActivity.class);
                intent.putExtra("familyId", familyInfo.getFamilyId());
                intent.putExtra("myFamily", familyInfo.isMyFamily());
                if(!TextUtils.isEmpty(familyInfo.getCustomImgUrl())) {
                    intent.putExtra("customImgUrl", familyInfo.getCustomImgUrl());
                }
                mContext.startActivity(intent);
            }
        });

        // Shows the position panel and switches the icon to its active image. A new Reminder
        // reverts both after 3 seconds. getView never touches lyPosition, so the redraw from
        // notifyDataSetChanged does not hide the panel early.
        holder.ivPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.lyPosition.setVisibility(View.VISIBLE);
                holder.ivPosition.setImageResource(R.mipmap.location_yes_icon);
                new Reminder(mContext, 3, holder.lyPosition, holder.ivPosition);

                notifyDataSetChanged();
                // The address picker opens only for the user's own family that has no city id.
                // mFamilyId is assigned before the picker is shown so that onSelect sends the
                // right family.
                if (TextUtils.isEmpty(familyInfo.getCityId()) && familyInfo.isMyFamily()) {
                    mFamilyId = familyInfo.getFamilyId();
                    updateAddress();
                }


            }
        });
        // The latest member event takes priority over the latest album picture. The poster name is
        // built as last name followed by first name. The flag passed to setListener picks the
        // screen: 1 opens the dynamic feed and 2 opens the family album. With neither present,
        // both bubbles are hidden.
        if (familyInfo.getLastFamilyMemeberEvent() != null) {
            holder.lyNewMsg.setVisibility(View.VISIBLE);
            holder.lyPop.setVisibility(View.VISIBLE);
            String name = familyInfo.getLastFamilyMemeberEvent().getLastName() + familyInfo.getLastFamilyMemeberEvent().getFirstName();
            holder.tvPopMsg.setText(name + mContext.getResources().getString(R.string.posted_a_dynamic));
            setListener(holder.lyPop, familyInfo, 1);
            BitmapUtil.displayImage(familyInfo.getLastFamilyMemeberEvent().getCreaterImgUrl(), holder.ivNewMsg, 1);
        } else if (familyInfo.getLastFamilyPicture() != null) {
            holder.lyNewMsg.setVisibility(View.VISIBLE);
            holder.lyPop.setVisibility(View.VISIBLE);
            String name = familyInfo.getLastFamilyPicture().getCreateUserName();
            holder.tvPopMsg.setText(name + mContext.getResources().getString(R.string.update_family_album));
            setListener(holder.lyPop, familyInfo, 2);
            BitmapUtil.displayImage(familyInfo.getLastFamilyPicture().getCreateUserPhoto(), holder.ivNewMsg, 1);
        } else {
            holder.lyNewMsg.setVisibility(View.GONE);
            holder.lyPop.setVisibility(View.GONE);
        }
        // Runs for both row types. It feeds the current member list to the grid's adapter,
        // including on odd rows where the grid is hidden.
        holder.memberAdapter.refresh(familyInfo.getMembers());
        return convertView;
    }

    /**
     * Builds the picker on first use with this adapter as its SelectListener, then shows it. The
     * chosen address comes back through onSelect.
     */
    private void updateAddress() {
        if (util == null) {
            util = new SelectAddressUtil(mContext, this, 0);
        }
        util.show();
    }
    /**
     * position is an index into familyInfo's member list, not a list-row position. Unlike the grid
     * click, it passes the family call name directly as name and adds no user_type extra.
     */
    private void goPersonDetailActivity(FamilyInfo familyInfo,int position){
        Log.e("DIANJI","DIANJIELE");
        if (familyInfo.getMembers().get(position).isTvUser()) {
            Intent intent = new Intent(mContext, EquipmentTVDetailActivity.class);
            intent.putExtra("PARTY_ID", familyInfo.getMembers().get(position).getPartyId());
            intent.putExtra("family_id", familyInfo.getFamilyId());
            intent.putExtra("userLoginId", familyInfo.getMembers().get(position).getUserLoginId());
            intent.putExtra("name", familyInfo.getMembers().get(position).getFamilyCallName());
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, NewPersonDetailActivity.class);
            intent.putExtra("PARTY_ID", familyInfo.getMembers().get(position).getPartyId());
            intent.putExtra("HEAD_IMG", familyInfo.getMembers().get(position).getProfileImgUrl());
            intent.putExtra("family_id", familyInfo.getFamilyId());
            mContext.startActivity(intent);
        }
    }
    /**
     * flag 1 opens DynamicActivity and flag 2 opens FamilyAlbumActivity, both with the family id
     * and ownership. Tapping hides the bubble, which stays hidden until the next getView sets it
     * visible again because an event or picture is still present.
     */
    private void setListener(final LinearLayout layout, final FamilyInfo familyInfo, final int flag) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                if (flag == 1) {
                    intent = new Intent(mContext, DynamicActivity.class);
                } else if (flag == 2) {
                    intent = new Intent(mContext, FamilyAlbumActivity.class);
                }
                intent.putExtra("familyId", familyInfo.getFamilyId());
                intent.putExtra("IsMyFamily", familyInfo.isMyFamily());
                mContext.startActivity(intent);
                layout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends the picked province, city and county ids for the family stored in mFamilyId. This
     * adapter is passed as the ResponseListener, so the reply comes back to onSuccess or onFailure
     * under req_code_update_family_address.
     */
    @Override
    public void onSelect(String proviceId, String cityId, String countyId, String selectAddress) {
        HttpRequest.updateFamilyAddress(mFamilyId, proviceId, cityId, countyId,
                R.id.req_code_update_family_address, this, this);
    }

    /**
     * Holds the child views of one inflated row, kept as the row's tag so recycled rows skip
     * lookups. The three numbered avatar and label pairs are filled in reverse member order.
     */
    static class ViewHolder {
        ImageView ivFamily;
        GridView gvMembers;

        TextView tvPopMsg;
        LinearLayout lyPop;
        LinearLayout lyNewMsg;
        ImageView ivNewMsg;
        ImageView imgFamilyBack;
        MemberInfoAdp memberAdapter;

        LinearLayout lyPosition;
        ImageView ivPosition;
        RelativeLayout rlMembers;
        TextView tvPosition;
        CircleImageView ivImg1, ivImg2, ivImg3;
        TextView tvName1, tvName2, tvName3;
    }

    /**
     * Has no waiting indicator, so the address update runs without visible progress.
     */
    @Override
    public void showWait(boolean isWait) {

    }

    /**
     * A successful address update posts an UpdateFamilyGroup EventMsg on the default bus. The
     * adapter does not reload its own data, so any refresh is left to subscribers of that event.
     * Other request ids are ignored.
     */
    @Override
    public void onSuccess(int reqId, String response) {
        switch (reqId) {
            case R.id.req_code_update_family_address:
                EventMsg eventMsg = new EventMsg();
                eventMsg.setMsgCode(EventBusCode.UpdateFamilyGroup);
                EventBus.getDefault().post(eventMsg);
                break;
        }
    }

    /**
     * Failures are dropped, so a failed address update leaves the row showing no_address.
     */
    @Override
    public void onFailure(int reqId, String errString) {

    }

    /**
     * Runs a one-shot revert of the position panel after a delay of seconds × 1000 milliseconds,
     * so the 3 passed by the location click gives 3000 ms. Each tap creates its own Reminder and
     * its own Timer.
     */
    public class Reminder {
        LinearLayout lyPosition;
        ImageView ivPosition;
        Context mContext;
        Timer timer;
        public Reminder(Context context, int seconds, LinearLayout lyPosition, ImageView ivPosition) {
            timer = new Timer();
            this.lyPosition = lyPosition;
            this.ivPosition = ivPosition;
            mContext = context;
            timer.schedule(new RemindTask(), seconds * 1000);
        }

        /**
         * Runs on the Timer's background thread. It therefore only posts a message to the handler
         * and does not touch views itself. It then cancels the timer so the thread ends after this
         * single run.
         */
        class RemindTask extends TimerTask {
            public void run() {
                //使用handle让主线程去更新界面
                mHandler.sendEmptyMessage(1);
                timer.cancel();
            }
        }

        /**
         * The no-argument Handler binds to the Looper of the thread that creates the Reminder.
         * Here that is the UI thread running the click listener, so handleMessage can safely
         * change views.
         */
        private Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 1 hides the panel and restores the plain location icon, undoing what the
                // location click set.
                switch (msg.what) {
                    case 1:
                        lyPosition.setVisibility(View.GONE);
                        ivPosition.setImageResource(R.mipmap.location_icon);
                        break;
                }
            }
        };
    }

}
