/*
 * Supplies a ViewPager of news banner pages, each with a title image and headline, which opens a
 * web page for that news item when tapped. initViews builds every page up front and tags each view
 * with a Bundle holding the News object, its page URL and its index. One shared clickListener
 * reads that Bundle back and starts WebActivity. refresh and refreshLike both rebuild all pages,
 * and getItemPosition then makes the pager drop and re-create the pages it holds.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.News;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.WebActivity;
import com.dalbemex.tyhealthapp.net.HttpInterfaceRequest;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.CWGlobal;

import java.util.ArrayList;
import java.util.List;

public class NewsAdVpAdapter extends PagerAdapter {

    private Context context;
    private List<News> serviceDetailImgs;
    private List<View> viewList = new ArrayList<>();
    private AdvPageAdapter advPageAdapter;

    /**
     * Shared by every page. It relies on each view's tag being the Bundle set in initViews.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Bundle bundle = (Bundle) view.getTag();
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("NEWS_BEAN", bundle.getSerializable("NEWS_BEAN"));
            intent.putExtra("url", bundle.getString("url"));
            intent.putExtra("POSITION", bundle.getInt("POSITION"));
            intent.putExtra("head_news", true);
            context.startActivity(intent);
        }
    };

    public NewsAdVpAdapter(Context context) {
        this.context = context;
        serviceDetailImgs = new ArrayList<>();
        // The list is empty at this point, so the adapter starts with no pages.
        initViews();
    }

    /**
     * imgs must be non-null, because initViews reads its size.
     */
    public void refresh(List<News> imgs) {
        serviceDetailImgs = imgs;
        viewList.clear();
        initViews();
        notifyDataSetChanged();
    }

    /**
     * Flips the favourite flag of the item at pos, which must be in range, then rebuilds every
     * page so the pager shows the change.
     */
    public void refreshLike(int pos) {
        serviceDetailImgs.get(pos).setHasFavorite(!serviceDetailImgs.get(pos).isHasFavorite());
        viewList.clear();
        initViews();
        notifyDataSetChanged();
    }

    private void initViews() {
        for (int i = 0; i < serviceDetailImgs.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_news_ad_vp, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.ad_img);
            TextView title = (TextView) view.findViewById(R.id.ad_title);
            News bean = serviceDetailImgs.get(i);
            // Building stops at the first null item. For items a, null, b, only a's page exists
            // and getCount returns 1.
            if (bean != null) {
                BitmapUtil.displayImage(bean.getTitleImageUrl(), imageView, 0);
                title.setText(bean.getNewsTitle());
                Bundle bundle = new Bundle();
                bundle.putSerializable("NEWS_BEAN", bean);
                // The URL joins the API domain, the news id, and the current user's TOKEN as
                // sessionID. A user must therefore be set in CWGlobal whenever pages are built.
                bundle.putString("url", HttpInterfaceRequest.getApiDomain() + "/news/page?reqseq=1&fontColor=black&newsId=" + bean.getNewsId() + "&sessionID=" + CWGlobal.instance().getUser().TOKEN);
                bundle.putInt("POSITION", i);
                view.setTag(bundle);
                view.setOnClickListener(clickListener);
            } else {
                break;
            }
            viewList.add(view);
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
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page object it is given rather than looking one up by position. After a
        // rebuild, viewList holds new views while the pager still holds the old ones.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the ViewPager that no page it holds is still valid, so after
        // notifyDataSetChanged it destroys them and instantiates the rebuilt ones.
        return POSITION_NONE;
    }
}
