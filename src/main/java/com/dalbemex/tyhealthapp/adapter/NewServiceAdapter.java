/*
 * Supplies a ViewPager with one page per service item, each showing the item's image and title.
 * refresh swaps in the new list, drops the old pages and inflates all the new ones at once.
 * getCount, instantiateItem and destroyItem then work by position on the prebuilt viewList.
 * Tapping an image opens one of two service screens, chosen by the item's bizType and bizid.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbemex.base.model.tuijian.Content;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.service.NewServicesALL_Activity;
import com.dalbemex.tyhealthapp.activity.service.PsychologicalConsultationActivity;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.view.SelectableRoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class NewServiceAdapter extends PagerAdapter {

    private Context context;
    private List<Content> serviceDetailImgs;
    private List<View> viewList = new ArrayList<>();

    public NewServiceAdapter(Context context) {
        this.context = context;
        serviceDetailImgs = new ArrayList<>();
    }

    /**
     * imgs must be non-null, because initViews reads its size straight away.
     */
    public void refresh(List<Content> imgs) {
        this.serviceDetailImgs = imgs;
        viewList.clear();
        initViews();
        this.notifyDataSetChanged();
    }

    private void initViews() {
        for (int i = 0; i < serviceDetailImgs.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_news_services, null);
            SelectableRoundedImageView imageView = (SelectableRoundedImageView) view.findViewById(R.id.services_ad_img);
            TextView title = (TextView) view.findViewById(R.id.services_ad_title);
            BitmapUtil.displayImage(serviceDetailImgs.get(i).getImg(), imageView, 0);
            title.setText(serviceDetailImgs.get(i).getTitle());
            // The index stored as the tag is read back in the click handler, which looks the item
            // up in serviceDetailImgs at tap time.
            imageView.setTag(i);
            viewList.add(view);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only items whose bizType is FSMD_SHOP_OTHER react to a tap; others do
                    // nothing. getBizType and getBizid must be non-null here, since equals is
                    // called on them.
                    if (serviceDetailImgs.get((Integer) view.getTag()).getBizType().equals("FSMD_SHOP_OTHER")) {
                        // This one fixed bizid opens the consultation screen with the bizid as
                        // categoryId. Any other bizid opens the all-services screen with the
                        // item's title and bizid.
                        if (serviceDetailImgs.get((Integer) view.getTag()).getBizid().equals("100000000003")) {
                            Intent intent = new Intent(context, PsychologicalConsultationActivity.class);
                            intent.putExtra("categoryId", serviceDetailImgs.get((Integer)view.getTag()).getBizid());
                            context.startActivity(intent);
                        }else {
                            Intent intent = new Intent(context, NewServicesALL_Activity.class);
                            intent.putExtra("name", serviceDetailImgs.get((Integer)view.getTag()).getTitle());
                            intent.putExtra("categoryId", serviceDetailImgs.get((Integer)view.getTag()).getBizid());
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pages are built ahead of time in initViews, so this only attaches the stored view and
        // returns it as the page key, which isViewFromObject compares by identity.
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewList.get(position));
    }
}
