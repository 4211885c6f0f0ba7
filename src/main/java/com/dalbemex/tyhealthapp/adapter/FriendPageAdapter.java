/*
 * Builds one page per friend up front, each showing an avatar and a family call name, and keeps
 * the pages in viewList. instantiateItem and destroyItem attach and detach those same cached
 * views. startAnimation highlights the page at a given position and shrinks and greys all the
 * others. getCount reads list.size() live, while the pages are built only once in the constructor.
 * The two stay in step only while the list keeps the size it had then.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.dalbemex.base.model.Friend;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FriendPageAdapter extends PagerAdapter {

    private List<Friend> list;
    private List<View> viewList;
    private Context context;

    public FriendPageAdapter(Context context, List<Friend> attentionFriends) {
        this.context = context;
        this.list = attentionFriends;
        viewList = new ArrayList<>();
        initViews();
    }

    /**
     * Each animation is loaded once per call and shared by the views it is started on. A position
     * outside the range leaves every page in the small style.
     */
    public void startAnimation(int position) {
        Animation animationBig = AnimationUtils.loadAnimation(context,
                R.anim.my_scale_action);
        Animation animationSmall = AnimationUtils.loadAnimation(context,
                R.anim.my_scale_small);

        for (int i = 0; i < viewList.size(); i++) {
            View view = viewList.get(i);
            CircleImageView imageView = (CircleImageView) view.findViewById(R.id.img);
            TextView textView = (TextView) view.findViewById(R.id.text);
            if (i == position) {
                imageView.startAnimation(animationBig);
                imageView.setBorderColor(ContextCompat.getColor(context, R.color.c00c7e5));
                // 12sp for the focused page and 8sp for the others, converted to pixels by
                // Resolution and applied in pixel units.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Resolution.getInstance().sp2px(12));
                textView.setTextColor(ContextCompat.getColor(context, R.color.c454545));
            } else {
                imageView.startAnimation(animationSmall);
                imageView.setBorderColor(ContextCompat.getColor(context, R.color.ceaeaea));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Resolution.getInstance().sp2px(8));
                textView.setTextColor(ContextCompat.getColor(context, R.color.gray));
            }
        }
    }

    private void initViews() {
        viewList.clear();
        for (int i = 0; i < list.size(); i++) {
            // Inflated without a parent, because the pager container attaches the view later in
            // instantiateItem.
            View view = LayoutInflater.from(context).inflate(R.layout.frag_account_vp_item, null);
            CircleImageView imageView = (CircleImageView) view.findViewById(R.id.img);
            TextView textView = (TextView) view.findViewById(R.id.text);
            BitmapUtil.displayImage(list.get(i).getProfileImgUrl(), imageView, 1);
            textView.setText(list.get(i).getFamilyCallName());

            viewList.add(view);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in viewList so a later instantiateItem can re-add it.
        container.removeView(viewList.get(position));
    }
}
