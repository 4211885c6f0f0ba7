/*
 * Draws one family tree member as a round head image with a name and an optional switch badge
 * behind it. The constructor inflates the layout, sizes the head and badge through Resolution, and
 * saves the head's layout params and the badge's initial visibility so that reload can return to
 * them. Callers set a NodeMember and then call reload, which writes the name, border and fill
 * colors, image and badge from that member.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.model.NodeMember;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.Resolution;

public class FamilyTreePerson extends FrameLayout {
    private CircleImageView ivHead;
    private ImageView ivBackground;
    private TextView tvName;

    private NodeMember nodeMember;
    private ViewGroup.LayoutParams headParams;
    private int backgroundVisibility;


    public FamilyTreePerson(Context context) {
        this(context, null);
    }


    public FamilyTreePerson(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_family_tree_person, this, true);
        ivHead = (CircleImageView) findViewById(R.id.ivHead);
        ivBackground = (ImageView) findViewById(R.id.ivBackground);
        tvName = (TextView) findViewById(R.id.tvName);
        Resolution.getInstance().setViewParms(ivBackground, 98, 80);
        Resolution.getInstance().setViewParms(ivHead, 80, 80);
        ivHead.setBorderWidth(8);
        // Saved originals. reload reapplies headParams each time so that a right-aligned layout
        // from an earlier clickable man does not stick, and it restores backgroundVisibility when
        // the member is not clickable.
        headParams = ivHead.getLayoutParams();
        backgroundVisibility = ivBackground.getVisibility();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (nodeMember != null) {
            tvName.setText(nodeMember.getPartyId());
        }
    }


    /**
     * Only stores the member; nothing on screen changes until reload is called.
     */
    public void setNodeMember(NodeMember nodeMember) {
        this.nodeMember = nodeMember;
    }

    public NodeMember getNodeMember() {
        return nodeMember;
    }

    public void reload() {
        if (nodeMember != null) {
            tvName.setText(nodeMember.getCallName());
            //设置头像边框颜色
            if (nodeMember.getGender().equals(SexType.MAN.getSex())) {
                ivHead.setBorderColor(Color.parseColor("#b2e1f4"));
                BitmapUtil.displayImage(nodeMember.getImgUrl(), ivHead, 1);

            } else {
                ivHead.setBorderColor(Color.parseColor("#ffb2b2"));
                BitmapUtil.displayImage(nodeMember.getImgUrl(), ivHead, 5);
            }
            // Fill color: inactive members get one tint when they have no login id and another
            // when they have one; active members get a transparent fill.
            if (!nodeMember.isActiveUser()) {
                if (TextUtils.isEmpty(nodeMember.getUserLoginId())) {
                    ivHead.setFillColor(ContextCompat.getColor(getContext(), R.color.b3009dd9));
                } else {
                    ivHead.setFillColor(ContextCompat.getColor(getContext(), R.color.b3f39800));
                }
            } else {
                ivHead.setFillColor(Color.TRANSPARENT);
            } //设置头像颜色结束
            ivHead.setLayoutParams(headParams);
            // A clickable man shows the left switch icon, with the head pinned right at a scaled
            // 80 by 80. Any other clickable member keeps the restored params and shows the right
            // icon.
            if(nodeMember.isClickable()) {
                ivBackground.setVisibility(View.VISIBLE);
                if (nodeMember.getGender().equals(SexType.MAN.getSex())) {
                    ivBackground.setImageResource(R.mipmap.switch_icon_left);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(Resolution.getInstance().getRateWidth(80),
                            Resolution.getInstance().getRateHeight(80));
                    lp.gravity = Gravity.RIGHT;
                    ivHead.setLayoutParams(lp);
                } else {
                    ivBackground.setImageResource(R.mipmap.switch_icon_right);

                }

            } else {
                ivBackground.setVisibility(backgroundVisibility);
            }
        }
        invalidate();
    }
}
