/*
 * Shows a transparent popup for one family-tree member, with a head image and four action buttons.
 * onCreate binds and sizes the views, loads the avatar by gender, tints inactive members according
 * to whether they have a login id, and enables add-friends only for the current user's own node
 * and six-figure only for clickable members. Each tap dismisses the dialog and passes the stored
 * member to the matching TreeClickListener callback. The constructor only stores the member and
 * listener; the views exist only after onCreate has run.
 */
package com.dalbemex.tyhealthapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.model.NodeMember;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.Resolution;

public class TreeNavigationDialog extends Dialog implements
        View.OnClickListener {
    private NodeMember nodeMember;
    private TreeClickListener listener;
    private ImageView ivPersonalDetails;
    private ImageView ivFamilyHome;
    private ImageView ivSixFigure;
    private ImageView ivAddFriends;
    private CircleImageView ivHead;
    private ImageView ivBackground;

    public TreeNavigationDialog(Context context, NodeMember nodeMember, TreeClickListener listener) {
        super(context, R.style.transparent_dialog);
        // A tap outside closes the dialog without calling any listener method.
        setCanceledOnTouchOutside(true);
        this.nodeMember = nodeMember;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tree_navigation);
        ivPersonalDetails = (ImageView) findViewById(R.id.ivPersonalDetails);
        ivFamilyHome = (ImageView) findViewById(R.id.ivFamilyHome);
        ivSixFigure = (ImageView) findViewById(R.id.ivSixFigure);
        ivAddFriends = (ImageView) findViewById(R.id.ivAddFriends);
        ivHead = (CircleImageView) findViewById(R.id.ivHead);
        ivBackground = (ImageView) findViewById(R.id.ivBackground);

        Resolution.getInstance().setViewParms2(ivPersonalDetails, 210, 210);
        Resolution.getInstance().setViewParms2(ivFamilyHome, 210, 210);
        Resolution.getInstance().setViewParms2(ivSixFigure, 210, 210);
        Resolution.getInstance().setViewParms2(ivAddFriends, 210, 210);
        Resolution.getInstance().setViewParms2(ivHead, 100, 100);
        Resolution.getInstance().setViewParms2(ivBackground, 174, 174);

        // Gender maps to 0 for a man and to 1 for any other value, and getGender() must not be
        // null; the last flag is true for inactive members.
        BitmapUtil.displayImageWithGender(nodeMember.getImgUrl(), ivHead, nodeMember.getGender().equals(SexType.MAN.getSex()) ? 0 : 1, !nodeMember.isActiveUser());
        if (!nodeMember.isActiveUser()) {
            // Inactive members without a login id get one tint and those with a login id get
            // another; active members keep their default fill.
            if (TextUtils.isEmpty(nodeMember.getUserLoginId())) {
                ivHead.setFillColor(ContextCompat.getColor(getContext(), R.color.b3009dd9));
            } else {
                ivHead.setFillColor(ContextCompat.getColor(getContext(), R.color.b3f39800));
            }
        }
        // Requires a non-null party id and a logged-in user; the button is enabled only when this
        // node is that user.
        if (nodeMember.getPartyId().equals(CWGlobal.instance().getUser().getUSER_ID())) {
            ivAddFriends.setEnabled(true);
        } else {
            // A disabled view does not deliver clicks, so onAddFriends is never called for other
            // members.
            ivAddFriends.setEnabled(false);
        }
        if(nodeMember.isClickable()){
            ivSixFigure.setEnabled(true);
        } else {
            ivSixFigure.setEnabled(false);
        }
        ivPersonalDetails.setOnClickListener(this);
        ivFamilyHome.setOnClickListener(this);
        ivSixFigure.setOnClickListener(this);
        ivAddFriends.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Every tap dismisses the dialog first, whether or not a listener was supplied.
        this.dismiss();
        switch (v.getId()) {
            case R.id.ivSixFigure:
                // With a null listener, a tap only closes the dialog.
                if (listener != null) {
                    listener.onSixFigure(nodeMember);
                }
                break;
            case R.id.ivAddFriends:
                if (listener != null) {
                    listener.onAddFriends(nodeMember);
                }
                break;
            case R.id.ivPersonalDetails:
                if (listener != null) {
                    listener.onPersonalDetails(nodeMember);
                }
                break;
            case R.id.ivFamilyHome:
                if (listener != null) {
                    listener.onFamilyHome(nodeMember);
                }
                break;

        }
    }

    /**
     * Each callback receives the same member the dialog was constructed with.
     */
    public interface TreeClickListener {
        void onSixFigure(NodeMember nodeMember);

        void onAddFriends(NodeMember nodeMember);

        void onPersonalDetails(NodeMember nodeMember);

        void onFamilyHome(NodeMember nodeMember);
    }
}
