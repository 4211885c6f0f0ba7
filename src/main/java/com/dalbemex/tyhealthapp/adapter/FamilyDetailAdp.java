/*
 * Backs a list or grid of family members, each cell showing an avatar and a display name, with an
 * optional trailing cell that shows an add icon. Callers pass data through refresh, which stores
 * the list, appends one blank placeholder when adding is allowed, and triggers a redraw. getCount
 * and getView then read the same list and flag, so getView treats the last position as the add
 * cell only while canAddMember is true.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.response.GetMembersContent;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FamilyDetailAdp extends BaseAdapter{

    private Context context;

    private List<GetMembersContent> memberList;

    /**
     * Set by refresh and read by getView; when true, the last list entry is the placeholder and is
     * drawn as the add icon rather than as a member.
     */
    boolean canAddMember;

    private String groupId;

    public FamilyDetailAdp(Context context) {
        this.context = context;

        memberList = new ArrayList<>();
    }

    /**
     * Replaces the list only when listMember is non-null, then appends the placeholder to
     * whichever list is held, which is the caller's own list when one was passed in. With a null
     * list the previous list is kept, so a repeated call with canAddMember true appends a further
     * placeholder.
     */
    public void refresh(List<GetMembersContent> listMember,String familyId,boolean canAddMember){

        if(listMember != null){
            memberList = listMember;
        }
        //添加按钮
        this.canAddMember = canAddMember;
        if(canAddMember){
            memberList.add(new GetMembersContent());
        }

        groupId = familyId;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return memberList.size();
    }

    @Override
    public GetMembersContent getItem(int position) {
        return memberList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        Holder holder;
        if(null==convertView){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_family_member,viewGroup,false);
            holder = new Holder();
            holder.img = (CircleImageView) convertView.findViewById(R.id.img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }

        GetMembersContent bean = memberList.get(position);
        // Reset on every bind because rows are recycled; without it, a view reused from an
        // unconfirmed member would keep that member's fill colour.
        holder.img.setFillColor(Color.TRANSPARENT);
        if (canAddMember){
            // Example: three members plus the placeholder give a count of 4, so position 3 is the
            // add cell and shows no name.
            if(position==memberList.size()-1){
                holder.img.setImageResource(R.mipmap.settled_icon1);
                holder.name.setText("");
            }else {
                //需要判断是不是电视用户，若是则显示电视图片
                if(!bean.isTvUser()){
                    // Gender is passed as 0 when it equals the MAN value and 1 otherwise;
                    // getGender and getSourceEnumId must be non-null here.
                    BitmapUtil.displayImageWithGender(bean.getProfileImgUrl(),
                           holder.img,
                            bean.getGender().equals(SexType.MAN.getSex())?0:1,false);
                    //sourceEnumId为PS_S_NO_CONFIRM的时候，按是否有登录账号设置不同的填充色
                    if(bean.getSourceEnumId().equals("PS_S_NO_CONFIRM")){
                        // PS_S_NO_CONFIRM members without a login id get one fill colour and those
                        // with one get the other; other source values keep the transparent fill.
                        if(TextUtils.isEmpty(bean.getUserLoginId())){
                            holder.img.setFillColor(ContextCompat.getColor(context, R.color.b3009dd9));
                        }else{
                            holder.img.setFillColor(ContextCompat.getColor(context, R.color.b3f39800));
                        }
                    }
                }else{
                    holder.img.setImageResource(R.mipmap.family_tv_icon);
                }
                holder.name.setText(bean.getFamilyCallName());
                // Display name priority is TV remark name, then remark name, then family call
                // name, then nickname; the first non-empty one replaces the text set just above.
                if(!TextUtils.isEmpty(bean.getTvRemarkName())){
                    holder.name.setText(bean.getTvRemarkName());
                }else if(!TextUtils.isEmpty(bean.getRemarkName())){
                    holder.name.setText(bean.getRemarkName());
                }else if(!TextUtils.isEmpty(bean.getFamilyCallName())){
                    holder.name.setText(bean.getFamilyCallName());
                }else {
                    holder.name.setText(bean.getNickname());
                }
            }
        }else {
            //需要判断是不是电视用户，若是则显示电视图片
            if(!bean.isTvUser()){
                // Same avatar and naming rules as the member branch above, applied at every
                // position because no placeholder exists when adding is off.
                BitmapUtil.displayImageWithGender(bean.getProfileImgUrl(),
                        holder.img,
                        bean.getGender().equals(SexType.MAN.getSex())?0:1,false);
                //sourceEnumId为PS_S_NO_CONFIRM的时候，按是否有登录账号设置不同的填充色
                if(bean.getSourceEnumId().equals("PS_S_NO_CONFIRM")){
                    if(TextUtils.isEmpty(bean.getUserLoginId())){
                        holder.img.setFillColor(ContextCompat.getColor(context, R.color.b3009dd9));
                    }else{
                        holder.img.setFillColor(ContextCompat.getColor(context, R.color.b3f39800));
                    }
                }
            }else{
                holder.img.setImageResource(R.mipmap.family_tv_icon);
            }
            if(!TextUtils.isEmpty(bean.getTvRemarkName())){
                holder.name.setText(bean.getTvRemarkName());
            }else if(!TextUtils.isEmpty(bean.getRemarkName())){
                holder.name.setText(bean.getRemarkName());
            }else if(!TextUtils.isEmpty(bean.getFamilyCallName())){
                holder.name.setText(bean.getFamilyCallName());
            }else {
                holder.name.setText(bean.getNickname());
            }
        }
        return convertView;
    }

    /**
     * Caches the two child views found at inflation so recycled rows skip findViewById.
     */
    private static class Holder{
        private CircleImageView img;
        private TextView name;
    }
}
